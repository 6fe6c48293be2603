// Stand-in replacement server for the app's gone backend: every endpoint, each reply computed from the data and the request.
package stubserver;

import static stubserver.Json.list;
import static stubserver.Json.obj;
import static stubserver.Json.objs;
import static stubserver.Json.str;
import static stubserver.Store.fullName;
import static stubserver.Store.photo;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * The endpoints, by the last path segment of the URL. JSON replies are returned as maps/lists
 * (written with every string that starts with "/img/" made absolute on this server); MemberTimeline
 * and MemberLinks give XML, AppUserGeo plain text. See protocol.md (P1..P21, Q1..Q8) for the app side.
 */
final class Api {
    /** A non-JSON reply. */
    static final class Raw {
        final String type;
        final String text;

        Raw(String type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    private final Store st;
    /** Makes "/img/..." paths absolute URLs on this server. */
    private final UnaryOperator<String> urls;
    /** The request's headers (the app sends DeviceID and Lang on some calls). */
    private Map<String, String> headers = Collections.emptyMap();

    Api(Store store, UnaryOperator<String> urls) {
        this.st = store;
        this.urls = urls;
    }

    /** The reply for endpoint name, or null for an unknown name. Callers hold the store's lock. */
    Object handle(String name, Map<String, Object> b, Map<String, String> headers) {
        this.headers = headers;
        switch (name.toLowerCase()) {
            case "countrieslist": return countriesList(b);
            case "memberslist": return membersList(b);
            case "mediaitemlist": return mediaItemList(b);
            case "fetchmedia":
            case "profilesection": return maWcf(b);
            case "getsmstatistics": return smStatistics(b);
            case "getsmstatisticsbyid": return smStatisticsById(b);
            case "randomad": return randomAd(b);
            case "friendcontactbydevice": return friendContacts(b);
            case "deletesolrdata": return deleteNews(b);
            case "savesmta": return saveScore(b);
            case "createpersonbysm": return createPersonBySm(b);
            case "deleteperson": return deletePerson(b);
            case "detailsbyid": return detailsById(b);
            case "categorizedalbumslist": return albums(b);
            case "family": return family(b);
            case "membertimeline": return timeline(b);
            case "memberlinks": return memberLinks(b);
            case "appusergeo": return appUserGeo(b);
            case "votecandidate": return vote(b);
            case "candidatesvotes": return candidatesVotes(b);
            case "checkversion": return checkVersion(b);
            case "candidateslist": return candidatesList(b);
            case "searchmembers": return searchMembers(b);
            case "createpersonbycontact": return createPersonByContact(b);
            case "synccontacts": return syncContacts(b);
            case "publicopinion": return publicOpinion(b);
            case "todaycounts": return todayCounts(b);
            default: return null;
        }
    }

    // =====================================================================================
    // P1 CountriesList: elections (Flag 0), groups of an election (Flag 1-4), Wizarati cards (P1c)
    // =====================================================================================

    private Object countriesList(Map<String, Object> b) {
        boolean wizarati = (b.containsKey("MODE") || b.containsKey("AUTOID") || b.containsKey("NO_OF_RECORDS"))
                && s(b, "CategoryID").isEmpty();
        if (wizarati) {
            return wizarati(b);
        }
        String flag = s(b, "Flag");
        if (flag.isEmpty() || flag.equals("0")) {
            return electionsList(b);
        }
        return groupsList(b, flag);
    }

    /** P1a: every election, the current one first. */
    private Object electionsList(Map<String, Object> b) {
        String search = s(b, "search").toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : st.elections) {
            if (!search.isEmpty() && !(str(e.get("Name")) + " " + str(e.get("Name_Ar"))).toLowerCase().contains(search)) {
                continue;
            }
            rows.add(m("CategoryID", e.get("CategoryID"), "Name", e.get("Name"), "Name_Ar", e.get("Name_Ar"),
                    "ID", e.get("ID"), "Img", e.get("Img"), "Img_Ar", e.get("Img_Ar"), "Desc", e.get("Desc"),
                    "Desc_Ar", e.get("Desc_Ar"), "DOB", e.get("DOB")));
        }
        return m("MohafazatList", page(rows, num(s(b, "Page"), 1), num(s(b, "PageSize"), 0)));
    }

    /** P1b: governorates (1), parties (2), sects (3) or lists (4) of one election; Filter = district. */
    private Object groupsList(Map<String, Object> b, String flag) {
        Map<String, Object> e = st.election(s(b, "CategoryID"), s(b, "ParentGroupID"));
        int kind = num(flag, 0);
        if (e == null || kind < 1 || kind > 4) {
            return m("MohafazatList", new ArrayList<>());
        }
        boolean ar = ar(b);
        Set<String> scope = scope(s(b, "Filter"));
        String search = s(b, "search").toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : st.groupsOf(e, kind)) {
            Map<String, Object> r = groupRecord(g, scope, ar, b);
            if (scope != null && kind >= 3 && r.get("ForeignCount").equals("0") && r.get("Count").equals("0")) {
                continue; // nothing of this sect/list in the chosen district
            }
            if (!search.isEmpty() && !(str(r.get("Name")) + " " + str(r.get("Name_Ar"))).toLowerCase().contains(search)) {
                continue;
            }
            rows.add(r);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!st.districtsOf(e).isEmpty()) {
            List<Object> ds = new ArrayList<>();
            ds.add(m("Id", "0", "Name", st.labels.get("allDistricts"), "Name_AR", st.labels.get("allDistricts_Ar")));
            for (Map<String, Object> d : st.districtsOf(e)) {
                ds.add(m("Id", d.get("Id"), "Name", d.get("Name"), "Name_AR", d.get("Name_AR")));
            }
            reply.put("Filters", m("Districts", ds));
        }
        reply.put("MohafazatList", page(rows, num(s(b, "Page"), 1), num(s(b, "PageSize"), 0)));
        return reply;
    }

    /** The districts an id stands for: a district itself, or a governorate's districts; null = no filter. */
    private Set<String> scope(String id) {
        if (id.isEmpty() || id.equals("0")) {
            return null;
        }
        Set<String> set = new LinkedHashSet<>();
        if (st.districts.containsKey(id)) {
            set.add(id);
        } else {
            for (Map<String, Object> d : st.districts.values()) {
                if (str(d.get("gov")).equals(id)) {
                    set.add(str(d.get("Id")));
                }
            }
        }
        return set;
    }

    /** One group record with every key CountriesListTask / CountriesLoadTask / MembersListTask read; counts computed. */
    private Map<String, Object> groupRecord(Map<String, Object> g, Set<String> scope, boolean ar, Map<String, Object> b) {
        int kind = Store.kind(g);
        String id = str(g.get("ID"));
        Map<String, Object> e = st.electionOf(g);
        List<Map<String, Object>> ms = new ArrayList<>();
        for (Map<String, Object> c : st.candidatesOf(e)) {
            if (str(c.get(Store.FIELDS[kind])).equals(id) && (scope == null || scope.contains(str(c.get("dist"))))) {
                ms.add(c);
            }
        }
        int male = 0;
        Set<String> runIn = new LinkedHashSet<>();   // districts its candidates run in
        Set<String> seats = new LinkedHashSet<>();   // district+sect seats its candidates run for
        for (Map<String, Object> c : ms) {
            male += str(c.get("g")).equals("1") ? 1 : 0;
            runIn.add(str(c.get("dist")));
            seats.add(str(c.get("dist")) + "/" + str(c.get("sect")));
        }
        String count;
        String local = "";
        String defaultIds = "";
        List<String> where = new ArrayList<>();       // district ids for the Cities text
        if (kind == 1) {
            int seatSum = 0;
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> d : st.districtsOf(e)) {
                if (str(d.get("gov")).equals(id) && (scope == null || scope.contains(str(d.get("Id"))))) {
                    ids.add(str(d.get("Id")));
                    for (Object n : obj(d.get("seats")).values()) {
                        seatSum += num(str(n), 0);
                    }
                }
            }
            where.addAll(ids);
            count = "" + ids.size();
            local = "" + seatSum;
            defaultIds = String.join(",", ids);
        } else if (kind == 3) {
            int seatSum = 0;
            for (Map<String, Object> d : st.districtsOf(e)) {
                int n = num(str(obj(d.get("seats")).get(id)), 0);
                if (n > 0 && (scope == null || scope.contains(str(d.get("Id"))))) {
                    seatSum += n;
                    where.add(str(d.get("Id")));
                }
            }
            count = "" + seatSum;
        } else {
            where.addAll(runIn);
            count = kind == 2 ? "" + runIn.size() : "" + seats.size();
        }
        String cities = names(where, false);
        String citiesAr = names(where, true);
        String dob = g.containsKey("DOB") ? str(g.get(ar && g.containsKey("DOB_Ar") ? "DOB_Ar" : "DOB"))
                : str(g.get(ar ? "Desc_Ar" : "Desc"));
        Map<String, Object> l = st.labels;
        return m("ID", id, "Name", g.get("Name"), "Name_Ar", g.get("Name_Ar"), "Cities", cities, "Cities_Ar", citiesAr,
                "Desc", g.get("Desc"), "Desc_Ar", g.get("Desc_Ar"), "DOB", dob,
                "Img", g.containsKey("Img") ? g.get("Img") : "/img/g" + id + ".png",
                "Count", count, "LocalCount", local, "ForeignCount", "" + ms.size(),
                "lblDistrict", l.get("lblDistrict"), "lblDistrict_Ar", l.get("lblDistrict_Ar"),
                "lblSeat", l.get("lblSeat"), "lblSeat_Ar", l.get("lblSeat_Ar"),
                "lblCandidate", l.get("lblCandidate"), "lblCandidate_Ar", l.get("lblCandidate_Ar"),
                "lblStateFilter", l.get("lblStateFilter"), "lblStateFilter_Ar", l.get("lblStateFilter_Ar"),
                "SUMMARY_1", kind == 4 ? (ar ? citiesAr : cities) : "",
                "DefaultListId", defaultIds, "visible", "1", "APPID", s(b, "APPID"), "APPNAME", "", "USERNAME", "",
                "GroupID", "114", "CategoryID", e.get("CategoryID"),
                "SubTitle", str(g.get("SubTitle")), "SubTitle_Ar", str(g.get("SubTitle_Ar")),
                "MaleCount", "" + male, "FemaleCount", "" + (ms.size() - male),
                "Color", g.containsKey("Color") ? g.get("Color") : "#1E4D8C",
                "TextColor", g.containsKey("TextColor") ? g.get("TextColor") : "#FFFFFF",
                "ParentGroupID", e.get("ID"));
    }

    private String names(List<String> ids, boolean ar) {
        List<String> l = new ArrayList<>();
        for (String id : ids) {
            l.add(st.nameOf(id, ar));
        }
        return String.join(ar ? "، " : ", ", l);
    }

    /** P1c: Wizarati cards of the election marked "wizarati": Flag 1 lists, 2 constituencies (governorates), 3 sects. */
    private Object wizarati(Map<String, Object> b) {
        Map<String, Object> e = null;
        for (Map<String, Object> x : st.elections) {
            if (str(x.get("wizarati")).equals("1")) {
                e = x;
            }
        }
        int[] kinds = {0, 4, 1, 3};
        int flag = num(s(b, "Flag"), 0);
        List<Object> rows = new ArrayList<>();
        if (e != null && flag >= 1 && flag <= 3) {
            boolean ar = ar(b);
            String search = s(b, "search").toLowerCase();
            for (Map<String, Object> g : st.groupsOf(e, kinds[flag])) {
                Map<String, Object> r = groupRecord(g, null, ar, b);
                r.put("DefaultListId", g.get("ID")); // each card opens the candidates of its own group (MembersList)
                if (flag == 2) { // a constituency opens one page per list running in it
                    Set<String> lists = new LinkedHashSet<>();
                    for (Map<String, Object> c : st.candidatesOf(e)) {
                        if (str(c.get("gov")).equals(str(g.get("ID")))) {
                            lists.add(str(c.get("list")));
                        }
                    }
                    r.put("DefaultListId", String.join(",", lists));
                }
                if (search.isEmpty() || (str(r.get("Name")) + " " + str(r.get("Name_Ar"))).toLowerCase().contains(search)) {
                    rows.add(r);
                }
            }
        }
        return m("MohafazatList", after(rows, "ID", s(b, "NEXT_ID"), num(s(b, "NO_OF_RECORDS"), 20)));
    }

    // =====================================================================================
    // P2 MembersList (Wizarati candidates of one group)
    // =====================================================================================

    private Object membersList(Map<String, Object> b) {
        Map<String, Object> g = st.groups.get(s(b, "Filter"));
        List<Object> header = new ArrayList<>();
        List<Object> rows = new ArrayList<>();
        if (g != null) {
            boolean ar = ar(b);
            header.add(groupRecord(g, null, ar, b));
            String search = s(b, "search").toLowerCase();
            for (Map<String, Object> c : st.candidatesOf(st.electionOf(g))) {
                if (!str(c.get(Store.FIELDS[Store.kind(g)])).equals(str(g.get("ID")))
                        || !search.isEmpty() && !(fullName(c, false) + " " + fullName(c, true)).toLowerCase().contains(search)) {
                    continue;
                }
                rows.add(m("Age", age(c, ar), "Contact_ID", str(c.get("contact")), "Is_Active", active(c),
                        "MemberID", c.get("id"), "Member_FName", c.get("fn"), "Member_FName_AR", c.get("fnAr"),
                        "Member_LName", c.get("ln"), "Member_LName_AR", c.get("lnAr"), "Member_Photo", photo(c),
                        "Positions", seat(c, ar)));
            }
        }
        int total = rows.size();
        return m("countriesList", m("MohafazatList", header), "Info", m("Records", "" + total),
                "memberList", page(rows, num(s(b, "Page"), 1), num(s(b, "PageSize"), 0)));
    }

    // =====================================================================================
    // News: P3 MediaItemList (legacy cursor paging), P4 FetchMedia, P18 ProfileSection
    // =====================================================================================

    private Object mediaItemList(Map<String, Object> b) {
        boolean ar = ar(b);
        List<Map<String, Object>> items = filterTypes(st.newsOf(s(b, "AUTOID")), s(b, "SM_TYPE"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : items) {
            rows.add(legacyItem(n, ar));
        }
        String next = s(b, "MODE").equals("2") ? s(b, "NEXT_ID") : "0";
        return m("Info", m("NREC", "" + items.size()), "mediaList", after(rows, "ID", next, num(s(b, "NO_OF_RECORDS"), 20)));
    }

    private List<Map<String, Object>> filterTypes(List<Map<String, Object>> items, String types) {
        if (types.trim().isEmpty()) {
            return items;
        }
        Set<String> set = new LinkedHashSet<>();
        for (String t : types.split(",")) {
            set.add(t.trim());
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> n : items) {
            if (set.contains(str(n.get("t")))) {
                l.add(n);
            }
        }
        return l;
    }

    private String postDate(Map<String, Object> n) {
        return st.date(n) + " " + str(n.get("h"));
    }

    private String author(Map<String, Object> n) {
        Map<String, Object> mem = st.members.get(str(n.get("m")));
        return n.containsKey("dn") ? str(n.get("dn")) : mem == null ? "" : fullName(mem, false);
    }

    private String authorPic(Map<String, Object> n) {
        Map<String, Object> mem = st.members.get(str(n.get("m")));
        if (n.containsKey("pp")) {
            return str(n.get("pp"));
        }
        return str(n.get("own")).equals("1") && mem != null ? photo(mem) : "/img/sm" + str(n.get("t")) + ".png";
    }

    /** FetchMedia item (P4). SCORE is the stored -5..5 score. */
    private Map<String, Object> mediaItem(Map<String, Object> n) {
        String id = str(n.get("id"));
        return m("AUTO_ID", n.get("m"), "UNIQUEID", id, "SM_TYPE", n.get("t"), "SCORE", st.score(n),
                "CHANNEL_NAME", n.containsKey("ch") ? n.get("ch") : author(n), "SCREEN_NAME", str(n.get("sn")),
                "DISPLAY_NAME", author(n), "POST_DATE", postDate(n), "POST", str(n.get("post")),
                "TITLE", str(n.get("title")), "RET_COUNT", n.containsKey("rt") ? str(n.get("rt")) : "0",
                "PROFILE_PIC", authorPic(n), "PICTURES", str(n.get("pic")), "POST_URL", str(n.get("url")),
                "POST_ID_INT", id, "POST_ID_EXT", "ext-" + id,
                "SM_TITLE", str(obj(st.sources.get(str(n.get("t")))).get("title")));
    }

    /** MediaItemList item (P3). SENT_SCORE is the sign (1/0/-1), SENT_SCORE2 the -5..5 score. */
    private Map<String, Object> legacyItem(Map<String, Object> n, boolean ar) {
        String id = str(n.get("id"));
        int score = num(st.score(n), 0);
        Map<String, Object> l = st.labels;
        List<Object> rts = new ArrayList<>();
        for (Object r : list(n.get("rts"))) {
            rts.add(m("screen", r, "created_AT", postDate(n)));
        }
        String pic = str(n.get("pic"));
        return m("AUTO_ID", n.get("m"), "CHANNEL_NAME", n.containsKey("ch") ? n.get("ch") : author(n),
                "CNT", n.containsKey("rt") ? str(n.get("rt")) : "0", "ID", id, "INT_URL", str(n.get("url")),
                "LBL_CNT", l.get(ar ? "lblRetweets_Ar" : "lblRetweets"), "LBL_CNT_AR", l.get("lblRetweets_Ar"),
                "LBL_CNT_EN", l.get("lblRetweets"),
                "LBL_ORIGINAL_TWEET_ACC", l.get(ar ? "lblOriginal_Ar" : "lblOriginal"),
                "LBL_ORIGINAL_TWEET_ACC_AR", l.get("lblOriginal_Ar"), "LBL_ORIGINAL_TWEET_ACC_EN", l.get("lblOriginal"),
                "LBL_SCREEN_NAMES", l.get(ar ? "lblRetweetedBy_Ar" : "lblRetweetedBy"),
                "LBL_SCREEN_NAMES_AR", l.get("lblRetweetedBy_Ar"), "LBL_SCREEN_NAMES_EN", l.get("lblRetweetedBy"),
                "LBL_SHARE", l.get(ar ? "lblShare_Ar" : "lblShare"), "LBL_SHARE_AR", l.get("lblShare_Ar"),
                "LBL_SHARE_EN", l.get("lblShare"), "LOGO", authorPic(n), "MAIN_NAME", author(n),
                "ORG_CREATED_AT", postDate(n), "ORIGINAL_TWEET_ACC", str(n.get("orig")),
                "PIC_URL", pic, "POST", str(n.get("post")), "POST_DATE", postDate(n), "POST_ID", "ext-" + id,
                "SCREEN", str(n.get("sn")), "SCREEN_NAMES_OBJ", rts, "SRC_ID", "ext-" + id, "SM_TYPE", n.get("t"),
                "SENT_SCORE2", "" + score, "SENT_SCORE", "" + Integer.signum(score),
                "TIME_STAMP", "" + st.date(n).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "TITLE", str(n.get("title")), "TYPE_NO", str(obj(st.sources.get(str(n.get("t")))).get("row")),
                "UNIQUE_ID", id, "URL", str(n.get("url")).isEmpty() ? pic : str(n.get("url")));
    }

    /** FetchMedia and ProfileSection share one envelope: Service_Flag NEWS = news, else a profile section. */
    private Object maWcf(Map<String, Object> b) {
        Map<String, String> crit = criterias(b);
        String flag = s(b, "Service_Flag");
        if (flag.isEmpty()) {
            flag = crit.getOrDefault("Service_Flag", "");
        }
        if (flag.equalsIgnoreCase("NEWS")) {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> n : filterTypes(st.newsOf(crit.getOrDefault("AUTO_ID", s(b, "AutoID"))),
                    crit.getOrDefault("SM_TYPE", ""))) {
                rows.add(mediaItem(n));
            }
            return m("Result", json(page(rows, num(crit.get("page"), 1), num(crit.get("rows"), 20))));
        }
        String id = s(b, "AutoID");
        if (id.isEmpty()) {
            id = crit.getOrDefault("AUTO_ID", "");
        }
        List<Object> rows = section(id, flag.toUpperCase(), crit);
        return m("Result", rows == null || rows.isEmpty() ? "{}" : json(rows));
    }

    /** P18 rows of one Service_Flag section; null for an unknown member or flag. */
    private List<Object> section(String id, String flag, Map<String, String> crit) {
        Map<String, Object> mem = st.members.get(id);
        if (mem == null) {
            return null;
        }
        boolean ar = headerAr();
        Map<String, Object> p = st.profile(id);
        List<Object> rows = new ArrayList<>();
        switch (flag) {
            case "INFO": {
                List<Object> cats = new ArrayList<>();
                for (Object c : list(p.get(ar && p.containsKey("categoriesAr") ? "categoriesAr" : "categories"))) {
                    cats.add(m("NAME", c));
                }
                Map<String, Object> gov = st.groups.get(str(mem.get("gov")));
                Map<String, Object> dist = st.districts.get(str(mem.get("dist")));
                rows.add(m("M_STATUS", active(mem), "PROFILE_PIC", photo(mem), "FULL_NAME", fullName(mem, ar),
                        "FULL_NAME_EN", fullName(mem, false), "FULL_NAME_AR", fullName(mem, true),
                        "AGE", str(mem.get("age")), "BIRTH_PLACE", lang(p, "bp", ar), "CATEGORY", cats,
                        "KNOWNAS", lang(p, "knownAs", ar), "DOB", str(p.get("dob")), "CITIZEN", lang(p, "citizen", ar),
                        "STATE_NAME", gov == null ? "" : gov.get("Name"), "STATE_NAME_AR", gov == null ? "" : gov.get("Name_Ar"),
                        "DISTRICT_NAME", dist == null ? "" : dist.get("Name"),
                        "DISTRICT_NAME_AR", dist == null ? "" : dist.get("Name_AR"),
                        "GENDER", str(mem.get("g")), "RELIGION", lang(p, "religion", ar),
                        "SUMMARY", lang(p, "summary", ar)));
                break;
            }
            case "PHOTO": {
                for (Object u : list(p.get("photos"))) {
                    rows.add(m("PIC_URL", u));
                }
                return page(rows, num(crit.get("page"), 1), num(crit.get("rows"), 0));
            }
            case "FAMILY":
            case "RELATIVE":
                for (Map<String, Object> r : objs(p.get("relations"))) {
                    Map<String, Object> o = st.members.get(str(r.get("id")));
                    if (o != null && str(r.get("kind")).equalsIgnoreCase(flag)) {
                        rows.add(m("ID", o.get("id"), "PROFILE_PIC", photo(o), "FIRST_NAME", o.get(ar ? "fnAr" : "fn"),
                                "LAST_NAME", o.get(ar ? "lnAr" : "ln"), "GENDER", str(o.get("g")),
                                "FULL_NAME", fullName(o, ar), "INC_DESC", lang(r, "rel", ar)));
                    }
                }
                break;
            case "BOORD_MEMBER":
            case "SHAREHOLDER":
                for (Map<String, Object> r : objs(p.get("boards"))) {
                    boolean shares = !str(r.get("shares")).isEmpty();
                    if (flag.equals("SHAREHOLDER") && !shares || flag.equals("BOORD_MEMBER") && str(r.get("role")).isEmpty()) {
                        continue;
                    }
                    Map<String, Object> row = m("ORG_AUTO_ID", r.get("orgId"), "IMAGE_URL", "/img/org" + str(r.get("orgId")) + ".png",
                            "BIRTH_O_YEAR", str(r.get("founded")), "FIRST_NAME", mem.get(ar ? "fnAr" : "fn"),
                            "LAST_NAME", mem.get(ar ? "lnAr" : "ln"), "FIRST_ORG_NAME", r.get("org"),
                            "FIRST_ORG_NAME_AR", r.get("orgAr"),
                            "INC_DESC", flag.equals("SHAREHOLDER") ? (ar ? "مساهم" : "Shareholder") : lang(r, "role", ar));
                    if (flag.equals("SHAREHOLDER")) {
                        row.put("shares", str(r.get("shares")));
                    }
                    rows.add(row);
                }
                break;
            case "INVESRTOR":
            case "DONOR":
                for (Map<String, Object> r : objs(p.get(flag.equals("DONOR") ? "donations" : "investments"))) {
                    rows.add(m("T_COMPANY_NAME", lang(r, "company", ar), "AMOUNT", str(r.get("amount")), "FROM_DATE", str(r.get("date"))));
                }
                break;
            case "ADVISOR":
                for (Map<String, Object> r : objs(p.get("advisor"))) {
                    rows.add(m("JOB_TITLE", lang(r, "title", ar), "INSTITUTE", lang(r, "institute", ar),
                            "FROM_DATE", str(r.get("date")), "CITY", str(r.get("city"))));
                }
                break;
            case "COMMITTEE":
                for (Map<String, Object> r : objs(p.get("committees"))) {
                    rows.add(m("CO_NAME_EN", lang(r, "name", ar), "COUNTRY_NAME", str(r.get("country"))));
                }
                break;
            case "BACKGROUND":
                for (Map<String, Object> r : objs(p.get("background"))) {
                    rows.add(m("JOB_TITLE", lang(r, "title", ar), "INSTITUTE", lang(r, "org", ar), "INSTITUTE_ID", r.get("orgId"),
                            "FROM_DATE", str(r.get("from")), "TO_DATE", str(r.get("to")), "COUNTRY", str(r.get("country")),
                            "CITY", str(r.get("city")), "BACK_TYPE", r.get("type")));
                }
                break;
            case "SOURCE":
                for (Map<String, Object> r : objs(p.get("links"))) {
                    rows.add(m("MODULE_TYPE_DESC", r.get("label"), "MODULE_URL", str(r.get("base")),
                            "MODULE_TYPE", r.get("type"), "SCREEN_NAME", str(r.get("screen"))));
                }
                break;
            case "DOCUMENTS":
                for (Map<String, Object> r : objs(p.get("documents"))) {
                    rows.add(m("DOC_NAME", lang(r, "name", ar), "DOC_URL", r.get("url")));
                }
                break;
            default:
                return null;
        }
        return rows;
    }

    // =====================================================================================
    // P5 / P6 statistics: today's news items of a member by source, and by account for 2 / 45
    // =====================================================================================

    private Object smStatistics(Map<String, Object> b) {
        boolean ar = ar(b);
        String id = s(b, "AUTOID");
        List<Map<String, Object>> today = st.todayNews(id);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> src : st.sources.values()) {
            int n = filterTypes(today, str(src.get("no"))).size();
            if (n > 0) {
                rows.add(m("Icon", "/img/sm" + str(src.get("no")) + ".png", "SMPercentage", percent(n, today.size()),
                        "SMTitle", lang(src, "title", ar), "autoID", id, "smCount", "" + n, "smNo", src.get("no")));
            }
        }
        return m("Total", "" + today.size(), "smCount", rows);
    }

    private Object smStatisticsById(Map<String, Object> b) {
        String id = s(b, "AUTOID");
        List<Map<String, Object>> items = filterTypes(st.todayNews(id), s(b, "SM_TYPE"));
        Map<String, List<Map<String, Object>>> byAccount = new LinkedHashMap<>();
        for (Map<String, Object> n : items) {
            byAccount.computeIfAbsent(str(n.get("sn")), k -> new ArrayList<>()).add(n);
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byAccount.entrySet()) {
            rows.add(m("Icon", authorPic(e.getValue().get(0)), "SMPercentage", percent(e.getValue().size(), items.size()),
                    "SMTitle", "@" + e.getKey(), "autoID", id, "smCount", "" + e.getValue().size(), "smNo", s(b, "SM_TYPE")));
        }
        return m("smCount", rows);
    }

    private static String percent(int n, int total) {
        return (total == 0 ? 0 : Math.round(n * 100f / total)) + "%";
    }

    // =====================================================================================
    // Devices: P7 RandomAd, P19 AppUserGeo, Q1 CheckVersion
    // =====================================================================================

    private Object randomAd(Map<String, Object> b) {
        Map<String, String> d = st.device(dev(b));
        d.put("name", s(b, "DeviceName"));
        d.put("adId", s(b, "AdId"));
        d.put("category", s(b, "CategoryID"));
        d.put("registered", java.time.Instant.now().toString());
        Map<String, Object> e = st.electionByCat.get(s(b, "CategoryID"));
        String ad = e == null ? "" : str(e.get("ad"));
        return m("Flag", ad.isEmpty() ? "null" : ad);
    }

    /** Plain text: the id of the governorate nearest to Latitude/Longitude (of the device's election when known). */
    private Object appUserGeo(Map<String, Object> b) {
        Map<String, String> d = st.device(dev(b));
        d.put("lat", s(b, "Latitude"));
        d.put("lon", s(b, "Longitude"));
        d.put("city", s(b, "City"));
        d.put("country", s(b, "Country"));
        Map<String, Object> only = st.electionByCat.get(d.getOrDefault("category", ""));
        String best = "";
        double bestDist = Double.MAX_VALUE;
        double lat = dbl(s(b, "Latitude"));
        double lon = dbl(s(b, "Longitude"));
        String city = s(b, "City").toLowerCase();
        for (Map<String, Object> e : st.elections) {
            if (only != null && only != e) {
                continue;
            }
            for (Map<String, Object> g : st.groupsOf(e, 1)) {
                if (!Double.isNaN(lat) && !Double.isNaN(lon) && !(lat == 0 && lon == 0)) {
                    double dy = dbl(str(g.get("lat"))) - lat;
                    double dx = (dbl(str(g.get("lon"))) - lon) * Math.cos(Math.toRadians(lat));
                    if (dx * dx + dy * dy < bestDist) {
                        bestDist = dx * dx + dy * dy;
                        best = str(g.get("ID"));
                    }
                } else if (!city.isEmpty() && best.isEmpty()
                        && (str(g.get("Name")).toLowerCase().contains(city) || str(g.get("Name_Ar")).contains(city))) {
                    best = str(g.get("ID"));
                }
            }
        }
        d.put("stateId", best);
        return new Raw("text/plain; charset=utf-8", best);
    }

    /** Q1: [remote value tag, update tag] for the first objList entry. */
    private Object checkVersion(Map<String, Object> b) {
        Map<String, String> d = st.device(s(b, "DeviceID"));
        d.put("name", s(b, "DeviceName"));
        List<Map<String, Object>> asked = objs(b.get("objList"));
        Map<String, Object> one = asked.isEmpty() ? new LinkedHashMap<>() : asked.get(0);
        d.put("appVersion", str(one.get("Vers")));
        Map<String, Object> srv = obj(obj(st.app.get("versions")).get(str(one.get("SrvId"))));
        Object remote = srv.get("remote");
        String remoteText = remote == null ? "" : remote instanceof String ? (String) remote : json(remote);
        String current = str(srv.get("version"));
        boolean older = !current.isEmpty() && compareVersions(str(one.get("Vers")), current) < 0;
        List<Object> tags = new ArrayList<>();
        tags.add(m("key", remoteText.isEmpty() ? "0" : "1", "value", remoteText));
        tags.add(m("key", older ? "1" : "0", "value", current));
        return m("Result", tags);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? num(x[k].replaceAll("\\D", ""), 0) : 0;
            int q = k < y.length ? num(y[k].replaceAll("\\D", ""), 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // =====================================================================================
    // Admin news actions: P9 DeleteSolrData, P10 SaveSMTA
    // =====================================================================================

    private Object deleteNews(Map<String, Object> b) {
        Map<String, Object> n = st.newsById.get(s(b, "ID"));
        boolean ok = n != null && !st.deletedNews.contains(str(n.get("id")))
                && (s(b, "AutoId").isEmpty() || s(b, "AutoId").equals(str(n.get("m"))));
        if (ok) {
            st.deletedNews.add(str(n.get("id")));
        }
        return m("ErrorDesc", ok ? "success" : "Record not found");
    }

    private Object saveScore(Map<String, Object> b) {
        Map<String, Object> n = findNews(s(b, "ID"));
        if (n == null) {
            n = findNews(s(b, "SRC_ID"));
        }
        List<Map<String, Object>> rows = objs(b.get("meRows"));
        if (n == null || rows.isEmpty() || st.deletedNews.contains(str(n.get("id")))) {
            return m("Result", "False", "ErrorDesc", "Record not found");
        }
        int score = Math.max(-5, Math.min(5, num(str(rows.get(0).get("SENT_SCORE")), 0)));
        st.scores.put(str(n.get("id")), "" + score);
        return m("Result", "True", "ErrorDesc", "", "ID", n.get("id"), "SENT_SCORE", "" + score);
    }

    private Map<String, Object> findNews(String id) {
        return st.newsById.get(id.startsWith("ext-") ? id.substring(4) : id);
    }

    // =====================================================================================
    // My contacts: P8, P11, P12, Q4, Q5
    // =====================================================================================

    private Object friendContacts(Map<String, Object> b) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> l : st.linksOf(dev(b))) {
            Map<String, Object> p = st.members.get(l.get("member"));
            if (p == null) {
                continue;
            }
            boolean pending = l.get("status").equals("0");
            rows.add(m("Frd_ID", l.get("Frd_ID"), "Frd_AUTOID", p.get("id"), "Fullname", fullName(p, false),
                    "Frd_STATUS", l.get("status"), "Frd_STATUS_DESC", pending ? "Pending Verification" : "Verified",
                    "PicUrl", photo(p)));
        }
        return m("FriendsContacts", rows);
    }

    /** P11: Mode 1 Facebook, 2 Twitter, 3 Instagram + Criteria screen name. A known account links its member, verified. */
    private Object createPersonBySm(Map<String, Object> b) {
        String screen = s(b, "Criteria").trim().replaceFirst("^@", "");
        String mode = s(b, "Mode");
        if (!screen.matches("[A-Za-z0-9_.]{2,40}") || !mode.matches("[123]")) {
            return m("AutoId", "null", "FullName", "", "PictureUrl", "");
        }
        Map<String, Object> known = null;
        for (Map<String, Object> mem : st.members.values()) {
            for (Map<String, Object> l : objs(st.profile(str(mem.get("id"))).get("links"))) {
                if (str(l.get("type")).equals(mode) && str(l.get("screen")).equalsIgnoreCase(screen)) {
                    known = mem;
                }
            }
            if (mode.equals("2") && str(mem.get("tw")).equalsIgnoreCase(screen)) {
                known = mem;
            }
        }
        if (known == null) {
            known = newPerson("@" + screen, "", "", "");
            known.put("handle" + mode, screen);
        }
        return addLink(dev(b), known, known.containsKey("cat") ? "1" : "0");
    }

    /** Q4: an address-book contact; a phone of a known member links that member, verified; else a new pending person. */
    private Object createPersonByContact(Map<String, Object> b) {
        List<Map<String, Object>> items = objs(b.get("contactItem"));
        if (items.isEmpty()) {
            return m("AutoId", "null", "FullName", "", "PictureUrl", "");
        }
        Map<String, Object> c = items.get(0);
        String given = str(c.get("givenName")).trim();
        String last = str(c.get("lastName")).trim();
        List<String> phones = new ArrayList<>();
        for (Map<String, Object> p : objs(c.get("phoneNumbers"))) {
            if (!digits(str(p.get("Value"))).isEmpty()) {
                phones.add(digits(str(p.get("Value"))));
            }
        }
        if (given.isEmpty() && last.isEmpty() && phones.isEmpty()) {
            return m("AutoId", "null", "FullName", "", "PictureUrl", "");
        }
        Map<String, Object> known = null;
        for (Map<String, Object> mem : st.members.values()) {
            String phone = digits(str(mem.get("phone")));
            if (!phone.isEmpty() && phones.contains(phone)) {
                known = mem;
            }
        }
        if (known == null) {
            known = newPerson(given, last, phones.isEmpty() ? "" : phones.get(0), str(c.get("identifier")));
        }
        return addLink(dev(b), known, known.containsKey("cat") ? "1" : "0");
    }

    private Map<String, Object> newPerson(String first, String last, String phone, String source) {
        Map<String, Object> p = m("id", "" + st.nextPersonId++, "fn", first, "fnAr", first, "ln", last, "lnAr", last,
                "g", "1", "phone", phone, "photo", "/img/person.png", "source", source);
        st.members.put(str(p.get("id")), p);
        return p;
    }

    private Object addLink(String device, Map<String, Object> person, String status) {
        List<Map<String, String>> mine = st.linksOf(device);
        boolean linked = false;
        for (Map<String, String> l : mine) {
            linked |= l.get("member").equals(str(person.get("id")));
        }
        if (!linked) {
            Map<String, String> l = new LinkedHashMap<>();
            l.put("Frd_ID", "" + st.nextLinkId++);
            l.put("member", str(person.get("id")));
            l.put("status", status);
            mine.add(l);
        }
        return m("AutoId", person.get("id"), "FullName", fullName(person, false), "PictureUrl", photo(person));
    }

    private Object deletePerson(Map<String, Object> b) {
        boolean removed = st.linksOf(dev(b)).removeIf(l -> l.get("Frd_ID").equals(s(b, "Criteria")));
        return m("Result", removed ? "True" : "False", "ErrorDesc", removed ? "success" : "Contact not found");
    }

    /**
     * Q5 SyncContacts: the device's address book {DEVICENO, contacts:[{name, phone}]}, kept per device
     * (merged by phone + name). Reply {"Result":"True","Count":"<contacts kept>","ErrorDesc":"success"}
     * (app.tasks.ContactsLoadTask checks ErrorDesc).
     */
    private Object syncContacts(Map<String, Object> b) {
        String device = dev(b);
        if (device.isEmpty()) {
            return m("Result", "False", "Count", "0", "ErrorDesc", "Unknown device");
        }
        List<Map<String, Object>> book = st.addressBooks.computeIfAbsent(device, k -> new ArrayList<>());
        for (Map<String, Object> c : objs(b.get("contacts"))) {
            String key = digits(str(c.get("phone"))) + "|" + str(c.get("name")).trim();
            book.removeIf(x -> (digits(str(x.get("phone"))) + "|" + str(x.get("name")).trim()).equals(key));
            book.add(m("name", str(c.get("name")).trim(), "phone", str(c.get("phone")).trim()));
        }
        return m("Result", "True", "Count", "" + book.size(), "ErrorDesc", "success");
    }

    private static String digits(String v) {
        return v.replaceAll("\\D", "");
    }

    // =====================================================================================
    // Legacy profile: P13 DetailsById, P14 albums, P15 Family, P16 MemberTimeline, P17 MemberLinks
    // =====================================================================================

    private static final String[][] ZODIAC = {{"Capricorn", "الجدي"}, {"Aquarius", "الدلو"}, {"Pisces", "الحوت"},
            {"Aries", "الحمل"}, {"Taurus", "الثور"}, {"Gemini", "الجوزاء"}, {"Cancer", "السرطان"}, {"Leo", "الأسد"},
            {"Virgo", "العذراء"}, {"Libra", "الميزان"}, {"Scorpio", "العقرب"}, {"Sagittarius", "القوس"}};
    private static final int[] ZODIAC_CUT = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    static String[] zodiac(String dob) {
        try {
            LocalDate d = LocalDate.parse(dob);
            int k = d.getDayOfMonth() < ZODIAC_CUT[d.getMonthValue() - 1] ? d.getMonthValue() - 1 : d.getMonthValue();
            return ZODIAC[k % 12];
        } catch (RuntimeException e) {
            return new String[]{"", ""};
        }
    }

    private Object detailsById(Map<String, Object> b) {
        String id = s(b, "AutoID");
        Map<String, Object> mem = st.members.get(id);
        if (mem == null) {
            return m("ServiceResponse", m("RequestResult", m("Result", false, "ErrorDesc", "Member not found")));
        }
        boolean ar = ar(b);
        Map<String, Object> p = st.profile(id);
        String dob = str(p.get("dob"));
        String[] z = zodiac(dob);
        Map<String, Object> f = obj(p.get("followers"));
        int week = 0;
        for (Map<String, Object> n : st.newsOf(id)) {
            week += num(str(n.get("d")), -99) > -7 && str(n.get("own")).equals("1") && str(n.get("t")).equals("2") ? 1 : 0;
        }
        List<String> cats = new ArrayList<>();
        for (Object c : list(p.get(ar && p.containsKey("categoriesAr") ? "categoriesAr" : "categories"))) {
            cats.add(str(c));
        }
        String status = str(mem.get("status"));
        Map<String, Object> d = m("IS_PROFILE_PRIVATE", "0", "ALL_CAT", String.join(", ", cats),
                "SUB_CAT", lang(p, "position", ar), "M_ID", id, "FN", mem.get(ar ? "fnAr" : "fn"), "LN", mem.get(ar ? "lnAr" : "ln"),
                "GN", str(mem.get("g")), "MB", dob.length() >= 7 ? dob.substring(5, 7) : "", "DB", z[0], "BD", dob,
                "BP", lang(p, "bp", ar), "DDAY", "", "DM", "", "DD", "", "DP", "", "IMG_URL", photo(mem), "TH_URL", photo(mem),
                "UP_DATE", LocalDate.now().toString(), "AUTO_ID", id, "SUM", lang(p, "summary", ar), "ISDEAD", "0",
                "EMAIL1", str(p.get("email")), "IS_E1_VIS", p.containsKey("email") ? "1" : "0", "EMAIL2", "", "IS_E2_VIS", "0",
                "MOBILE_PHONE_NO", str(mem.get("phone")), "IS_M_VIS", "0", "HOME_PHONE_NO", "", "IS_H_VIS", "0",
                "OFFICE_PHONE_NO", "", "IS_O_VIS", "0", "HOME_ADDRESS", "", "IS_HA_VIS", "0", "OTHER_ADDRESS", "",
                "JOB_TITLE", lang(p, "position", ar), "JOB_DESC", lang(p, "desc", ar), "AGE", age(mem, ar),
                "ZODIACIMG", z[0].isEmpty() ? "" : "/img/zodiac_" + z[0].toLowerCase() + ".png", "ZODIAC", z[ar ? 1 : 0],
                "STATUS_IMG", "/img/status" + status + ".png",
                "STATUS", status.equals("0") ? (ar ? "منسحب" : "Withdrawn") : status.equals("2") ? (ar ? "فائز" : "Winner") : (ar ? "مرشح" : "Candidate"),
                "TW_IMG", "/img/sm2.png", "IPH_IMG", "/img/phone.png", "IPH", "", "FOLLOWER_IMG", "/img/followers.png",
                "FOLLOWER", str(f.get("tw")), "INST_IMG", "/img/sm3.png", "INST", str(f.get("inst")), "FB_IMG", "/img/sm1.png",
                "FB_LIKES", str(f.get("fb")), "HDR_IMG", "/img/header.png", "FTR_IMG", "/img/footer.png", "CONFIG", "",
                "TW_FOLLOWER", str(f.get("tw")), "INST_FOLLOWER", str(f.get("inst")), "FB_LIKE", str(f.get("fb")),
                "TW_PER_DAY", "" + Math.round(week / 7.0));
        return m("ServiceResponse", m("RequestResult", m("Result", true, "ErrorDesc", ""), "DETAILS", m("DETAIL", d)));
    }

    private Object albums(Map<String, Object> b) {
        String id = s(b, "AutoID");
        List<Object> rows = new ArrayList<>();
        int k = 0;
        for (Object u : list(st.profile(id).get("photos"))) {
            k++;
            rows.add(m("ID", id + "0" + k, "RowNumber", "" + k, "THUMB", u, "IMAGE", u, "ORD", "" + k,
                    "CREATION_DATE", LocalDate.now().minusDays(30L * k).toString()));
        }
        return m("RECORDS", m("RECORD", rows));
    }

    private Object family(Map<String, Object> b) {
        String id = s(b, "AutoID");
        if (!st.members.containsKey(id)) {
            return m("ServiceResponse", m("RequestResult", m("Result", false, "ErrorDesc", "Member not found")));
        }
        boolean ar = ar(b);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : objs(st.profile(id).get("relations"))) {
            Map<String, Object> o = st.members.get(str(r.get("id")));
            if (o != null) {
                rows.add(m("FN", o.get(ar ? "fnAr" : "fn"), "GEN", str(o.get("g")).equals("1") ? "1" : "2", "ID", o.get("id"),
                        "IMG", photo(o), "INC", lang(r, "rel", ar), "LN", o.get(ar ? "lnAr" : "ln")));
            }
        }
        return m("ServiceResponse", m("RequestResult", m("Result", true, "ErrorDesc", ""), "MyFamilyList", m("MyFamily", rows)));
    }

    /** P16: Source "Experience" / "Education" (background rows) or "Parties" (party memberships). */
    private Object timeline(Map<String, Object> b) {
        String id = s(b, "AutoID");
        String source = s(b, "Source").toLowerCase();
        Map<String, Object> mem = st.members.get(id);
        if (mem == null) {
            return xmlError("Member not found");
        }
        boolean ar = ar(b);
        Map<String, Object> p = st.profile(id);
        List<Map<String, Object>> recs = new ArrayList<>();
        if (source.startsWith("part")) {
            for (Map<String, Object> r : objs(p.get("parties"))) {
                Map<String, Object> g = st.groups.get(str(r.get("party")));
                recs.add(m("PARTY_NAME_AR", g == null ? "" : g.get("Name_Ar"), "T_COMPANY_NAME", g == null ? "" : g.get("Name"),
                        "T_JOB_TITLE", lang(r, "role", ar), "IMG", g == null ? "" : "/img/g" + str(g.get("ID")) + ".png",
                        "F_YEAR", str(r.get("year"))));
            }
        } else if (source.startsWith("exp") || source.startsWith("edu")) {
            String type = source.startsWith("exp") ? "EXPERIENCE" : "EDUCATION";
            int k = 0;
            for (Map<String, Object> r : objs(p.get("background"))) {
                if (!str(r.get("type")).equals(type)) {
                    continue;
                }
                k++;
                String to = str(r.get("to"));
                boolean open = !to.matches("\\d{4}");
                recs.add(m("rw", "" + k, "T_ID", id + "-" + type.charAt(0) + k, "T_DATE_YEAR", str(r.get("from")),
                        "T_DATE_MONTH", "1", "T_DATE_DAY", "1", "T_DESC", lang(r, "title", ar), "COUNTRY_NAME", str(r.get("country")),
                        "T_CITY", str(r.get("city")), "T_LOCATION", str(r.get("city")) + ", " + str(r.get("country")),
                        "P_AUTO_ID", id, "L_AR", str(r.get("titleAr")), "T_ID1", "" + k, "T_COMPANY_NAME", lang(r, "org", ar),
                        "T_JOB_TITLE", lang(r, "title", ar), "T_DATE_TYPE", "1", "CO_ID", str(r.get("orgId")),
                        "COUNTRY_ID", str(obj(st.electionOf(mem)).get("ID")), "STATE", str(r.get("city")),
                        "T_DATE_TYPE_T", open ? "" : "1", "T_DATE_YEAR_T", open ? "" : to, "T_DATE_MONTH_T", open ? "" : "12",
                        "T_DATE_DAY_T", open ? "" : "31", "FIRST_NAME", mem.get(ar ? "fnAr" : "fn"), "LAST_NAME", mem.get(ar ? "lnAr" : "ln"),
                        "F_ID", str(r.get("orgId")), "DESC_EN1", str(r.get("title")), "L_EN1", str(r.get("org")), "P_F_ID", "",
                        "T_SUMMARY", lang(r, "summary", ar), "GENDER_ID", str(mem.get("g")), "L_ID", type.equals("EXPERIENCE") ? "1" : "2",
                        "T_UNIT", "", "DESC_EN2", str(r.get("org")), "PDV_REC_ID", "", "WEBSITE", str(r.get("web")),
                        "CAT_ID", type.equals("EXPERIENCE") ? "1" : "2"));
            }
        } else {
            return xmlError("Unknown Source");
        }
        return xml(recs);
    }

    private Object memberLinks(Map<String, Object> b) {
        String id = s(b, "AutoID");
        if (!st.members.containsKey(id)) {
            return xmlError("Member not found");
        }
        List<Map<String, Object>> recs = new ArrayList<>();
        for (Map<String, Object> r : objs(st.profile(id).get("links"))) {
            String base = str(r.get("base"));
            String screen = str(r.get("screen"));
            recs.add(m("SCREEN_NAME", screen.isEmpty() ? base : base + "/" + screen, "MODULE_ID", r.get("type"),
                    "IMAGE_PATH", base, "DESC_EN_SMS", r.get("label"), "L_EN", r.get("label")));
        }
        return xml(recs);
    }

    private Raw xml(List<Map<String, Object>> records) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><Result>True</Result><RECORDS>");
        for (Map<String, Object> r : records) {
            x.append("<RECORD>");
            for (Map.Entry<String, Object> e : r.entrySet()) {
                x.append('<').append(e.getKey()).append('>').append(esc(urls.apply(str(e.getValue()))))
                        .append("</").append(e.getKey()).append('>');
            }
            x.append("</RECORD>");
        }
        return new Raw("text/xml; charset=utf-8", x.append("</RECORDS></Response>").toString());
    }

    private static Raw xmlError(String desc) {
        return new Raw("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><Result>False</Result><ErrorDesc>"
                + esc(desc) + "</ErrorDesc></Response>");
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // =====================================================================================
    // Candidates and votes: P20 VoteCandidate, P21 CandidatesVotes, Q2 CandidatesList, Q3 SearchMembers
    // =====================================================================================

    /** P20: MODE "1" yes / "0" no by DEVICENO for AUTO_ID; a second vote replaces the first. */
    private Object vote(Map<String, Object> b) {
        String id = s(b, "AUTO_ID").isEmpty() ? s(b, "AUTOID") : s(b, "AUTO_ID");
        Map<String, Object> c = st.members.get(id);
        String mode = s(b, "MODE");
        if (c == null || !c.containsKey("cat")) {
            return m("ERROR_DESCRIPTION", "Candidate not found");
        }
        if (!mode.equals("1") && !mode.equals("0")) {
            return m("ERROR_DESCRIPTION", "Invalid vote");
        }
        if (dev(b).isEmpty()) {
            return m("ERROR_DESCRIPTION", "Unknown device");
        }
        if (str(c.get("status")).equals("0")) {
            return m("ERROR_DESCRIPTION", "The candidate has withdrawn");
        }
        st.votes.computeIfAbsent(dev(b), k -> new LinkedHashMap<>()).put(id, mode);
        int[] yn = st.voteCounts(id);
        return m("ERROR_DESCRIPTION", "The vote was submitted successfully", "AUTO_ID", id,
                "CNT_YES", "" + yn[0], "CNT_NO", "" + yn[1]);
    }

    /**
     * One candidate row. P21 (CandidatesVotes, read by MemberVotesAdapter): AUTO_ID, FIRST_NAME,
     * FIRST_NAME_1, LAST_NAME, LAST_NAME_1, IMAGE_URL, AGE, AGE_AR, Is_Active, Contact_ID, Positions,
     * Status, isVoted, SUMMARY_1, CNT_YES, CNT_NO, Fav (boolean). Q2 (CandidatesList, read by
     * app.tasks.JsonPostTask) adds CanVote, NEWS_COUNT and SUMMARY, and carries CNT_YES / CNT_NO only
     * for an election with voting (without them the row shows SUMMARY instead of vote thumbs).
     */
    private Map<String, Object> candidateRow(Map<String, Object> c, String device, boolean ar, boolean q2) {
        String id = str(c.get("id"));
        int[] yn = st.voteCounts(id);
        int total = yn[0] + yn[1];
        Map<String, Object> e = st.electionOf(c);
        boolean voting = e != null && str(e.get("voting")).equals("1");
        Map<String, Object> row = m("AUTO_ID", id, "FIRST_NAME", c.get("fn"), "FIRST_NAME_1", c.get("fnAr"), "LAST_NAME", c.get("ln"),
                "LAST_NAME_1", c.get("lnAr"), "IMAGE_URL", photo(c), "AGE", age(c, false), "AGE_AR", age(c, true),
                "Is_Active", active(c), "Contact_ID", str(c.get("contact")), "Positions", seat(c, ar),
                "Status", str(c.get("status")), "isVoted", st.hasVoted(device, id) ? "1" : "0",
                "SUMMARY_1", total == 0 ? "" : (ar ? "مجموع الأصوات: " : "Total votes: ") + total,
                "CNT_YES", "" + yn[0], "CNT_NO", "" + yn[1], "Fav", false);
        if (q2) {
            row.remove("Fav");
            if (!voting) {
                row.remove("CNT_YES");
                row.remove("CNT_NO");
            }
            row.put("CanVote", voting && !str(c.get("status")).equals("0") ? "1" : "0");
            row.put("NEWS_COUNT", "" + st.todayNews(id).size());
            row.put("SUMMARY", st.nameOf(str(c.get("party")), ar));
        }
        return row;
    }

    /** P21: candidates of the election with at least one vote, most votes first, Page/PageSize. Reply {"Result":[rows]}. */
    private Object candidatesVotes(Map<String, Object> b) {
        Map<String, Object> e = st.election(s(b, "CategoryID"), s(b, "ParentGroupID"));
        List<Map<String, Object>> voted = new ArrayList<>();
        if (e != null) {
            for (Map<String, Object> c : st.candidatesOf(e)) {
                int[] yn = st.voteCounts(str(c.get("id")));
                if (yn[0] + yn[1] > 0) {
                    voted.add(c);
                }
            }
        }
        voted.sort((x, y) -> {
            int[] a = st.voteCounts(str(x.get("id")));
            int[] z = st.voteCounts(str(y.get("id")));
            return Integer.compare(z[0] + z[1], a[0] + a[1]);
        });
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : voted) {
            rows.add(candidateRow(c, dev(b), ar(b), false));
        }
        return m("Result", page(rows, num(s(b, "Page"), 1), num(s(b, "PageSize"), 30)));
    }

    /**
     * Q2 CandidatesList. Request: HomeActivity.loadCandidates / MemberListFragment.loadMembers body
     * (CategoryID, ParentGroupID, Flag, Filter = group id or "", filters = [{mode, val}], Page, PageSize,
     * Lang, DEVICENO, search).
     * Reply (as app.tasks.JsonPostTask parses it): {"Result":[candidateRow...],
     *         "Districts":["<name of each DefaultListId id of the Filter group, in order, in Lang>",...],
     *         "Records":"<total before paging>"}
     * Filter = a group id keeps that group's candidates (of its kind: governorate / party / sect / list);
     * a filters entry keeps candidates whose district (mode 1, 5), party (2), sect (3) or list (4) is val
     * (a governorate id given as val means all its districts); an empty val is ignored.
     */
    private Object candidatesList(Map<String, Object> b) {
        Map<String, Object> e = st.election(s(b, "CategoryID"), s(b, "ParentGroupID"));
        if (e == null) {
            return m("Result", new ArrayList<>(), "Districts", new ArrayList<>(), "Records", "0");
        }
        boolean ar = ar(b);
        List<Map<String, Object>> cs = st.candidatesOf(e);
        String filter = s(b, "Filter");
        Map<String, Object> g = st.groups.get(filter);
        if (!filter.isEmpty()) {
            cs = keep(cs, st.fieldOf(filter), filter);
        }
        String[] modeField = {"", "dist", "party", "sect", "list", "dist"};
        for (Map<String, Object> f : objs(b.get("filters"))) {
            String val = str(f.get("val"));
            int mode = num(str(f.get("mode")), 0);
            if (val.isEmpty() || val.equals("0") || val.equals("null")) {
                continue;
            }
            String field = st.fieldOf(val);
            cs = keep(cs, field != null ? field : mode >= 1 && mode <= 5 ? modeField[mode] : "?", val);
        }
        String search = s(b, "search").toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : cs) {
            if (search.isEmpty() || (fullName(c, false) + " " + fullName(c, true)).toLowerCase().contains(search)) {
                rows.add(candidateRow(c, dev(b), ar, true));
            }
        }
        List<Object> tags = new ArrayList<>();
        if (g != null) {
            Map<String, Object> rec = groupRecord(g, null, ar, b);
            for (String id : str(rec.get("DefaultListId")).split(",")) {
                if (!id.isEmpty()) {
                    tags.add(st.nameOf(id, ar));
                }
            }
        }
        return m("Result", page(rows, num(s(b, "Page"), 1), num(s(b, "PageSize"), 0)), "Districts", tags, "Records", "" + rows.size());
    }

    /** Candidates whose field is id; field "gov" also matches through the district when a governorate id is given. */
    private List<Map<String, Object>> keep(List<Map<String, Object>> cs, String field, String id) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : cs) {
            if (field != null && str(c.get(field)).equals(id)) {
                l.add(c);
            }
        }
        return l;
    }

    /**
     * Q3 SearchMembers. Request: {"Criterias":[{"Field":"page"|"rows"|"SEARCH_KEY"|"COUNTRY_ID"|...,"Value":..}]}.
     * Reply (as app.tasks.MemberSearchTask parses it): {"Result":[{"AUTO_ID","NAME","IMAGE_URL",
     *        "AGE" ("52 Years" or "-"),"COUNTRY" (HTML)}],"Total":"<matches>"}
     * SEARCH_KEY matches (case-insensitively) the English or Arabic full name or known-as name of the
     * candidates of the election whose country ID is COUNTRY_ID (any election when empty); page / rows
     * page the matches. The body has no Lang: an Arabic SEARCH_KEY gives Arabic NAME / AGE / COUNTRY.
     */
    private Object searchMembers(Map<String, Object> b) {
        Map<String, String> crit = criterias(b);
        String key = crit.getOrDefault("SEARCH_KEY", s(b, "SEARCH_KEY")).trim().toLowerCase();
        String country = crit.getOrDefault("COUNTRY_ID", "");
        boolean ar = key.matches(".*[\\u0600-\\u06FF].*") || headerAr();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : st.candidates) {
            Map<String, Object> e = st.electionOf(c);
            if (!country.isEmpty() && !country.equals(str(e.get("ID")))) {
                continue;
            }
            Map<String, Object> p = st.profile(str(c.get("id")));
            String names = (fullName(c, false) + " " + fullName(c, true) + " " + str(p.get("knownAs")) + " "
                    + str(p.get("knownAsAr"))).toLowerCase();
            if (!key.isEmpty() && !names.contains(key)) {
                continue;
            }
            String age = age(c, ar);
            rows.add(m("AUTO_ID", c.get("id"), "NAME", fullName(c, ar), "IMAGE_URL", photo(c),
                    "AGE", age.equals("null") ? "-" : age,
                    "COUNTRY", "<b>" + e.get(ar ? "Name_Ar" : "Name") + "</b> - " + st.nameOf(str(c.get("gov")), ar)));
        }
        return m("Result", page(rows, num(crit.get("page"), 1), num(crit.get("rows"), 20)), "Total", "" + rows.size());
    }

    // =====================================================================================
    // Q7 PublicOpinion, Q8 TodayCounts
    // =====================================================================================

    /**
     * Q7 PublicOpinion. Request: {"AutoID":"<member id>","Lang":"en|ar"}.
     * Reply (as app.core.tasks.OpinionsTask parses it, which prepends the title row itself):
     * {"Result":[{"Type","Label","Value","Category","Positive","Text","Image","MemberID"}]} where Type
     * "1" header (Label + Value; Category "0" swaps them), "2" sub-header (Label + Positive
     * "true"/"false" thumb), "3" item (Image photo URL or "null", Label name, Text quote, MemberID opened
     * on tap, "" when not a member), "4" separator. The two headers are computed: votes (yes / no of
     * all devices) and news sentiment (scored items up / down); the groups come from profiles.json.
     */
    private Object publicOpinion(Map<String, Object> b) {
        String id = s(b, "AutoID");
        Map<String, Object> mem = st.members.get(id);
        List<Object> rows = new ArrayList<>();
        if (mem != null) {
            boolean ar = ar(b);
            int[] yn = st.voteCounts(id);
            rows.add(opinion("1", ar ? "التصويت" : "Votes", (ar ? "نعم " : "Yes ") + yn[0] + " / " + (ar ? "لا " : "No ") + yn[1],
                    "1", "true", "", "null", ""));
            int up = 0;
            int down = 0;
            for (Map<String, Object> n : st.newsOf(id)) {
                int sc = num(st.score(n), 0);
                up += sc > 0 ? 1 : 0;
                down += sc < 0 ? 1 : 0;
            }
            rows.add(opinion("1", (ar ? "إيجابي " : "Positive ") + up + " / " + (ar ? "سلبي " : "Negative ") + down,
                    ar ? "المشاعر في الأخبار" : "News sentiment", "0", up >= down ? "true" : "false", "", "null", ""));
            for (Map<String, Object> grp : objs(st.opinions.get(id))) {
                rows.add(opinion("4", "", "", "1", "true", "", "null", ""));
                rows.add(opinion("2", lang(grp, "title", ar), "", "1", str(grp.get("positive")), "", "null", ""));
                for (Map<String, Object> it : objs(grp.get("items"))) {
                    Map<String, Object> by = st.members.get(str(it.get("by")));
                    rows.add(opinion("3", by != null ? fullName(by, ar) : lang(it, "name", ar), "", "1", str(grp.get("positive")),
                            lang(it, "text", ar), by != null ? photo(by) : "null", by != null ? str(by.get("id")) : ""));
                }
            }
        }
        return m("Result", rows);
    }

    private static Map<String, Object> opinion(String type, String label, String value, String category, String positive,
                                               String text, String image, String member) {
        return m("Type", type, "Label", label, "Value", value, "Category", category, "Positive", positive, "Text", text,
                "Image", image, "MemberID", member);
    }

    /** Q8: {"Result":[{"name":"<member id>","nameAr":"<news items dated today>"}]} for every candidate (of CategoryID when sent). */
    private Object todayCounts(Map<String, Object> b) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : st.candidates) {
            if (s(b, "CategoryID").isEmpty() || s(b, "CategoryID").equals(str(c.get("cat")))) {
                rows.add(m("name", c.get("id"), "nameAr", "" + st.todayNews(str(c.get("id"))).size()));
            }
        }
        return m("Result", rows);
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            map.put((String) kv[k], kv[k + 1] instanceof Number ? str(kv[k + 1]) : kv[k + 1]);
        }
        return map;
    }

    /** The first of the keys present in the body, as text. */
    static String s(Map<String, Object> b, String... keys) {
        for (String k : keys) {
            if (b.get(k) != null) {
                return str(b.get(k)).trim();
            }
        }
        return "";
    }

    static int num(String v, int def) {
        try {
            return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Page n (from 1) of size rows; size 0 or less = everything. */
    static List<Object> page(List<Object> rows, int n, int size) {
        if (size <= 0) {
            return n <= 1 ? rows : new ArrayList<>();
        }
        int from = Math.max(0, (n - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Up to size rows after the row whose key equals cursor ("" / "0" = from the start). */
    @SuppressWarnings("unchecked")
    static List<Object> after(List<Object> rows, String key, String cursor, int size) {
        int from = 0;
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            from = rows.size();
            for (int k = 0; k < rows.size(); k++) {
                if (str(((Map<String, Object>) rows.get(k)).get(key)).equals(cursor)) {
                    from = k + 1;
                }
            }
        }
        return new ArrayList<>(rows.subList(from, size <= 0 ? rows.size() : Math.min(rows.size(), from + size)));
    }

    static Map<String, String> criterias(Map<String, Object> b) {
        Map<String, String> c = new LinkedHashMap<>();
        for (Map<String, Object> f : objs(b.get("Criterias"))) {
            c.put(str(f.get("Field")), str(f.get("Value")).trim());
        }
        return c;
    }

    /** Text of a JSON value, with image paths made absolute. */
    String write(Object o) {
        return Json.write(o, urls);
    }

    private String json(Object o) {
        return Json.write(o, urls);
    }

    private boolean ar(Map<String, Object> b) {
        String lang = s(b, "Lang");
        return lang.isEmpty() ? headerAr() : lang.equalsIgnoreCase("ar");
    }

    private boolean headerAr() {
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && h.getKey().equalsIgnoreCase("Lang")) {
                return h.getValue().equalsIgnoreCase("ar");
            }
        }
        return false;
    }

    /** The device id under any of the names the app uses, or the DeviceID header. */
    private String dev(Map<String, Object> b) {
        String d = s(b, "DEVICENO", "DeviceID", "DeviceId", "USER_ID");
        if (d.isEmpty()) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey() != null && h.getKey().equalsIgnoreCase("DeviceID")) {
                    d = h.getValue();
                }
            }
        }
        return d;
    }

    private static String lang(Map<String, Object> o, String key, boolean ar) {
        return ar && o.get(key + "Ar") != null ? str(o.get(key + "Ar")) : str(o.get(key));
    }

    private static String age(Map<String, Object> c, boolean ar) {
        String a = str(c.get("age"));
        return a.isEmpty() ? "null" : ar ? a + " سنة" : a + " Years";
    }

    private static String active(Map<String, Object> c) {
        return str(c.get("status")).equals("0") ? "0" : "1";
    }

    /** Seat text: the candidate's own, the election's default, or "<sect> - <district>". */
    private String seat(Map<String, Object> c, boolean ar) {
        if (c.containsKey("seat")) {
            return lang(c, "seat", ar);
        }
        Map<String, Object> e = st.electionOf(c);
        if (e != null && e.containsKey("seat")) {
            return lang(e, "seat", ar);
        }
        String sect = st.nameOf(str(c.get("sect")), ar);
        String dist = st.nameOf(str(c.get("dist")), ar);
        return sect.isEmpty() ? dist : sect + " - " + dist;
    }
}
