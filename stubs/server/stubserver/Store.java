// Stand-in replacement server for the app's gone backend: its data (files in stubs/data) and what the app has sent.
package stubserver;

import static stubserver.Json.obj;
import static stubserver.Json.objs;
import static stubserver.Json.str;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data read from the data directory, indexed by id, plus the state the app changes: votes per
 * device and candidate, "my contacts" links per device, synced address books, deleted news,
 * sentiment scores and device registrations. State lives in memory only.
 */
final class Store {
    /** Group kinds as the app's Flag numbers them: 1 governorates, 2 parties, 3 sects, 4 lists. */
    static final String[] KINDS = {"", "govs", "parties", "sects", "lists"};
    /** The candidate field holding the group id of each kind. */
    static final String[] FIELDS = {"", "gov", "party", "sect", "list"};

    final Map<String, Object> labels;
    final Map<String, Object> app;
    final List<Map<String, Object>> elections;
    final Map<String, Map<String, Object>> electionByCat = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> groups = new HashMap<>();
    final Map<String, Map<String, Object>> districts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    final List<Map<String, Object>> candidates = new ArrayList<>();
    final List<Map<String, Object>> news;
    final Map<String, Map<String, Object>> newsById = new HashMap<>();
    final Map<String, Map<String, Object>> sources = new LinkedHashMap<>();
    final Map<String, Object> profiles;
    final Map<String, Object> opinions;

    // ---- what the app sent
    final Map<String, Map<String, String>> votes = new HashMap<>();              // device -> member -> "1" yes / "0" no
    final Map<String, List<Map<String, String>>> links = new LinkedHashMap<>();  // device -> {Frd_ID, member, status}
    final Map<String, List<Map<String, Object>>> addressBooks = new HashMap<>(); // device -> {name, phone}
    final Map<String, Map<String, String>> devices = new HashMap<>();            // device -> what it told us
    final Set<String> deletedNews = new HashSet<>();
    final Map<String, String> scores = new HashMap<>();                          // news id -> SENT_SCORE
    int nextPersonId = 9501;
    int nextLinkId = 901;

    Store(Path dir) throws IOException {
        Map<String, Object> el = read(dir, "elections.json");
        labels = obj(el.get("labels"));
        elections = objs(el.get("elections"));
        for (Map<String, Object> e : elections) {
            String cat = str(e.get("CategoryID"));
            electionByCat.put(cat, e);
            for (int k = 1; k <= 4; k++) {
                for (Map<String, Object> g : objs(e.get(KINDS[k]))) {
                    g.put("_kind", k);
                    g.put("_cat", cat);
                    groups.put(str(g.get("ID")), g);
                }
            }
            for (Map<String, Object> d : objs(e.get("districts"))) {
                d.put("_cat", cat);
                districts.put(str(d.get("Id")), d);
            }
        }
        Map<String, Object> people = read(dir, "candidates.json");
        for (Map<String, Object> c : objs(people.get("candidates"))) {
            candidates.add(c);
            members.put(str(c.get("id")), c);
        }
        for (Map<String, Object> p : objs(people.get("people"))) {
            members.put(str(p.get("id")), p);
        }
        news = objs(read(dir, "news.json").get("news"));
        for (Map<String, Object> n : news) {
            newsById.put(str(n.get("id")), n);
        }
        Map<String, Object> prof = read(dir, "profiles.json");
        profiles = obj(prof.get("profiles"));
        opinions = obj(prof.get("opinions"));
        app = read(dir, "app.json");
        for (Map<String, Object> s : objs(app.get("sources"))) {
            sources.put(str(s.get("no")), s);
        }
        for (Map<String, Object> l : objs(app.get("contacts"))) {
            Map<String, String> link = new LinkedHashMap<>();
            link.put("Frd_ID", str(l.get("id")));
            link.put("member", str(l.get("member")));
            link.put("status", str(l.get("status")));
            links.computeIfAbsent(str(l.get("device")), k -> new ArrayList<>()).add(link);
        }
    }

    private static Map<String, Object> read(Path dir, String name) throws IOException {
        return obj(Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)));
    }

    // ---- elections and groups

    /** The election of that category (and country id, when one is given; by country alone without a category); null when none. */
    Map<String, Object> election(String cat, String country) {
        if (cat.isEmpty()) {
            for (Map<String, Object> x : elections) {
                if (!country.isEmpty() && country.equals(str(x.get("ID")))) {
                    return x;
                }
            }
        }
        Map<String, Object> e = electionByCat.get(cat);
        if (e != null && !country.isEmpty() && !country.equals(str(e.get("ID")))) {
            return null;
        }
        return e;
    }

    static int kind(Map<String, Object> g) {
        return ((Number) g.get("_kind")).intValue();
    }

    List<Map<String, Object>> groupsOf(Map<String, Object> e, int kind) {
        return objs(e.get(KINDS[kind]));
    }

    List<Map<String, Object>> districtsOf(Map<String, Object> e) {
        return objs(e.get("districts"));
    }

    List<Map<String, Object>> candidatesOf(Map<String, Object> e) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : candidates) {
            if (str(c.get("cat")).equals(str(e.get("CategoryID")))) {
                l.add(c);
            }
        }
        return l;
    }

    Map<String, Object> electionOf(Map<String, Object> memberOrGroup) {
        Object cat = memberOrGroup.containsKey("_cat") ? memberOrGroup.get("_cat") : memberOrGroup.get("cat");
        return electionByCat.get(str(cat));
    }

    /** The candidate field an id belongs to: "dist" for a district, the group's field, or null. */
    String fieldOf(String id) {
        if (districts.containsKey(id)) {
            return "dist";
        }
        Map<String, Object> g = groups.get(id);
        return g == null ? null : FIELDS[kind(g)];
    }

    /** Display name of a group or district id in the language asked; "" when unknown. */
    String nameOf(String id, boolean ar) {
        Map<String, Object> g = groups.get(id);
        if (g != null) {
            return str(g.get(ar ? "Name_Ar" : "Name"));
        }
        Map<String, Object> d = districts.get(id);
        return d == null ? "" : str(d.get(ar ? "Name_AR" : "Name"));
    }

    // ---- members

    static String fullName(Map<String, Object> m, boolean ar) {
        return (str(m.get(ar ? "fnAr" : "fn")) + " " + str(m.get(ar ? "lnAr" : "ln"))).trim();
    }

    static String photo(Map<String, Object> m) {
        return m.containsKey("photo") ? str(m.get("photo")) : "/img/m" + str(m.get("id")) + ".png";
    }

    Map<String, Object> profile(String id) {
        return obj(profiles.get(id));
    }

    // ---- news

    LocalDate date(Map<String, Object> n) {
        return LocalDate.now().plusDays(Long.parseLong(str(n.get("d"))));
    }

    /** The member's news items that are not deleted, newest first. */
    List<Map<String, Object>> newsOf(String member) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> n : news) {
            if (str(n.get("m")).equals(member) && !deletedNews.contains(str(n.get("id")))) {
                l.add(n);
            }
        }
        l.sort(Comparator.<Map<String, Object>>comparingLong(n -> Long.parseLong(str(n.get("d"))))
                .thenComparing(n -> str(n.get("h")))
                .thenComparingLong(n -> Long.parseLong(str(n.get("id")))).reversed());
        return l;
    }

    List<Map<String, Object>> todayNews(String member) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> n : newsOf(member)) {
            if (date(n).equals(LocalDate.now())) {
                l.add(n);
            }
        }
        return l;
    }

    /** The item's sentiment score (-5..5): the one the app saved, else the data's. */
    String score(Map<String, Object> n) {
        String id = str(n.get("id"));
        return scores.containsKey(id) ? scores.get(id) : str(n.get("s"));
    }

    // ---- votes and contacts

    /** {yes, no} votes of all devices for the member. */
    int[] voteCounts(String member) {
        int[] yn = new int[2];
        for (Map<String, String> byMember : votes.values()) {
            String mode = byMember.get(member);
            if ("1".equals(mode)) {
                yn[0]++;
            } else if ("0".equals(mode)) {
                yn[1]++;
            }
        }
        return yn;
    }

    boolean hasVoted(String device, String member) {
        Map<String, String> byMember = votes.get(device);
        return byMember != null && byMember.containsKey(member);
    }

    List<Map<String, String>> linksOf(String device) {
        return links.computeIfAbsent(device, k -> new ArrayList<>());
    }

    Map<String, String> device(String id) {
        return devices.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }
}
