/*
 * Robolectric tests that drive the older screens against a local stub HTTP server: the intro
 * pager, the tabbed lists screen, the candidate pager, a member's news feed with paging and type
 * filters, and the news detail with admin scoring, deletion and retweeter lookup. The inherited
 * `server` field is shared state: every test gets a server freshly started on the stubs/data
 * folder, and `serveNews` swaps in a server on an edited temporary copy of that folder. Most
 * screens load asynchronously, so the tests poll with `waitFor` before reading rows. `row` and
 * `text` read rows by binding them off screen.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fennolor.omati.Intro.IntroActivity;
import com.google.android.material.tabs.TabLayout;
import com.softech.mycandidate.R;

import app.model.ProfileItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Issue 9: the older flow — intro, voting lists, candidate pages, the older news feed. */
public class OlderFlowTest extends AppTestBase {

    /** Each test starts from the stub's own data (deletions, scores and contacts are kept by the server). */
    @Before
    public void freshServer() {
        // The replacement listens on the same port 8089, so the running server is stopped before
        // the new one is started.
        server.stop();
        server = new StubServer(Paths.get("stubs/data")).start(8089);
    }

    /** The row at the position, bound by the list's adapter once the list has that many rows. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Polls until the adapter holds more than `position` items, so the position is in range
        // before it is bound.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is created for the item's own view type and bound outside the list's layout,
        // so a row can be read or clicked without scrolling it on screen. Each call builds a new
        // holder, so two calls for the same position give two separate views.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Fails with a NullPointerException if no view has the id, and with a ClassCastException if
     * that view is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void introPagesToContinueWhichOpensVotingLists() {
        // Six intro pages are expected, so the last index is 5. The start button must stay hidden
        // while the test jumps through every page, and appear only once delayed main-looper work
        // has run.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> !app().getTabs().isEmpty());
        ViewPager pager = intro.findViewById(R.id.viewPager);
        TextView start = intro.findViewById(R.id.startbtn);
        int last = pager.getAdapter().getCount() - 1;
        assertEquals(5, last);
        for (int i = 0; i <= last; i++) {
            // `false` switches pages without smooth scrolling, so the change happens at once.
            pager.setCurrentItem(i, false);
            assertNotEquals(View.VISIBLE, start.getVisibility());
        }
        // Runs main-looper tasks posted up to 500 ms ahead, which is when the button is expected
        // to become visible.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Continue", start.getText().toString());
        start.performClick();
        assertEquals(WizaratiCountryActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void votingListsOpenCandidatePagesAndFavourites() {
        // The launch screens must run in this order so that both today's counts and the tabs are
        // loaded before the lists screen opens.
        Robolectric.buildActivity(SplashActivity.class).setup();   // the launch loads today's counts
        Robolectric.buildActivity(IntroActivity.class).setup();   // its version check brings the tabs
        waitFor(() -> !app().getTabs().isEmpty());
        WizaratiCountryActivity wiz = Robolectric.buildActivity(WizaratiCountryActivity.class).setup().get();
        TabLayout tabs = wiz.findViewById(R.id.strip);
        assertEquals(3, tabs.getTabCount());
        // Tab index 1 is the second of the three tabs.
        assertEquals("Constituencies", text(tabs.getTabAt(1).getCustomView(), R.id.tab_text1));
        RecyclerView cards = wiz.findViewById(R.id.countries_recyclerveiw);
        assertEquals("Together for the Capital", text(row(cards, 1), R.id.name));
        // Row 0 of the cards is the favourites card, and row 1 holds the first real list.
        View favourites = row(cards, 0);
        assertEquals("My Favourites", text(favourites, R.id.favtext));
        favourites.performClick();
        assertEquals(MyListActivity.class.getName(), shadowOf(wiz).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(1).select();
        // The cards reload asynchronously after a tab is selected, so the check rebinds row 1 on
        // every poll until the new name appears.
        waitFor(() -> "Capital".equals(text(row(cards, 1), R.id.name)));
        row(cards, 1).performClick();
        Intent open = shadowOf(wiz).getNextStartedActivity();
        assertEquals(ListCandidatesActivity.class.getName(), open.getComponent().getClassName());
        // Two ids separated by a comma lead to two pager pages on the candidate screen, as the
        // count of 2 below shows.
        assertEquals("1501,1503", open.getStringExtra("filterids"));

        ListCandidatesActivity candidates = Robolectric.buildActivity(ListCandidatesActivity.class, open).setup().get();
        ViewPager pager = candidates.findViewById(R.id.viewpager_candidates);
        assertEquals(2, pager.getAdapter().getCount());
        // isShown is false if the view or any ancestor is not visible, so this holds however the
        // loading image is hidden.
        assertTrue(!candidates.findViewById(R.id.loadingimg).isShown());
        assertEquals("Capital", text(candidates.findViewById(android.R.id.content), R.id.title_text));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        RecyclerView first = ((Fragment) pages.getItem(0)).getView().findViewById(R.id.pager_recyclerview);
        RecyclerView second = ((Fragment) pages.getItem(1)).getView().findViewById(R.id.pager_recyclerview);
        assertEquals("Karim Haddad", text(row(first, 1), R.id.name));
        assertEquals("Today’s Feeds (4)", text(row(first, 1), R.id.news_status));
        assertEquals("Samir Nasser", text(row(second, 1), R.id.name));
        // A member row is tapped only after the disclosure has been marked shown, and it is
        // expected to open the feed with the member's id.
        app().markDialogShown();   // with the contacts disclosure behind, a member opens his feed
        row(first, 1).performClick();
        Intent feed = shadowOf(candidates).getNextStartedActivity();
        assertEquals(MemberNewsActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("101", feed.getStringExtra("memberid"));
    }

    @Test
    public void sectCardSendsItsTextsAndOpensOnePage() {
        // The third tab (index 2) shows a card whose intent carries a single id, "1401". With one
        // id the candidate pager has one page and the page indicator is GONE.
        Robolectric.buildActivity(IntroActivity.class).setup();
        waitFor(() -> !app().getTabs().isEmpty());
        WizaratiCountryActivity wiz = Robolectric.buildActivity(WizaratiCountryActivity.class).setup().get();
        ((TabLayout) wiz.findViewById(R.id.strip)).getTabAt(2).select();
        RecyclerView cards = wiz.findViewById(R.id.countries_recyclerveiw);
        waitFor(() -> "Coastal Community".equals(text(row(cards, 1), R.id.name)));
        row(cards, 1).performClick();
        Intent open = shadowOf(wiz).getNextStartedActivity();
        assertEquals("1401", open.getStringExtra("filterids"));
        // The description extra is passed through exactly as the card holds it.
        assertEquals("Seats of the coastal community (5)", open.getStringExtra("desc"));
        ListCandidatesActivity candidates = Robolectric.buildActivity(ListCandidatesActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) candidates.findViewById(R.id.viewpager_candidates)).getAdapter().getCount());
        assertEquals(View.GONE, candidates.findViewById(R.id.indicator_layout).getVisibility());
    }

    @Test
    public void failedRepliesEmptyTheCardsAndLeaveThePageItsHeader() {
        // The first tab's cards are waited for while the server is up, then the server is stopped
        // so the next tab's request fails. The test expects that failure to clear every card.
        Robolectric.buildActivity(IntroActivity.class).setup();
        waitFor(() -> !app().getTabs().isEmpty());
        WizaratiCountryActivity wiz = Robolectric.buildActivity(WizaratiCountryActivity.class).setup().get();
        RecyclerView cards = wiz.findViewById(R.id.countries_recyclerveiw);
        // Counts laid-out child views rather than adapter items, which is what the empty check
        // further down also compares.
        waitFor(() -> cards.getChildCount() > 1);
        // The server is left stopped here; the @Before method starts a fresh one for the next
        // test.
        server.stop();
        ((TabLayout) wiz.findViewById(R.id.strip)).getTabAt(1).select();
        waitFor(() -> cards.getChildCount() == 0);

        // The intent is built by hand with the same extras a card sends (filterids, name, city,
        // desc), because no card can be tapped while the server is down.
        Intent open = new Intent().putExtra("filterids", "1501").putExtra("name", "Together for the Capital").putExtra("city", "").putExtra("desc", "");
        ListCandidatesActivity candidates = Robolectric.buildActivity(ListCandidatesActivity.class, open).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) candidates.findViewById(R.id.viewpager_candidates)).getAdapter();
        RecyclerView rows = ((Fragment) pages.getItem(0)).getView().findViewById(R.id.pager_recyclerview);
        // With the server still down, the page list is expected to settle at exactly one child
        // view.
        waitFor(() -> rows.getChildCount() == 1);
    }

    /** Serves the stub data with n more (older) items for the member: every fifth from a news site (9), the rest Twitter (2). */
    private void serveMoreNews(String member, int n) throws Exception {
        // Item i gets id 7000+i, type "9" when i is a multiple of 5 and "2" otherwise, day -30,
        // hour 23-i written as two digits, and post text "Post i". For n = 24 the hours run from
        // 23:00 down to 00:00, and items 0, 5, 10, 15 and 20 are the five of type "9".
        StringBuilder extra = new StringBuilder();
        for (int i = 0; i < n; i++) {
            extra.append(String.format("{\"id\": \"%d\", \"m\": \"%s\", \"t\": \"%s\", \"d\": -30, \"h\": \"%02d:00\", \"dn\": \"Old %d\", \"post\": \"Post %d\"},",
                    7000 + i, member, i % 5 == 0 ? "9" : "2", 23 - i, i, i));
        }
        // Each object ends with a comma because serveNews places them ahead of the file's existing
        // entries.
        serveNews(extra.toString());
    }

    /** Serves the stub data with the news rows (each followed by a comma) before its own. */
    private void serveNews(String extra) throws Exception {
        // Copies every file from stubs/data into a new temporary folder, so later tests still
        // start from unedited data.
        Path data = Files.createTempDirectory("stubdata");
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/data"))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Path news = data.resolve("news.json");
        // The extra text goes after every occurrence of the exact text `"news": [`. If the file
        // spells it differently, the data is served unchanged and no error is raised.
        Files.write(news, new String(Files.readAllBytes(news), "UTF-8").replace("\"news\": [", "\"news\": [" + extra).getBytes("UTF-8"));
        server.stop();
        // The new server uses the same port, so screens opened afterwards read the edited data.
        server = new StubServer(data).start(8089);
    }

    static Intent memberNews(String id, String first, String last) {
        // The feed receives a ProfileItem under "dataobj" together with the plain id under
        // "memberid". The last name is stored through setAmount, and the screen title is expected
        // to show the first and last names joined by a space.
        ProfileItem member = new ProfileItem();
        member.setUrn(id);
        member.setFirstOrgName(first);
        member.setAmount(last);
        return new Intent().putExtra("dataobj", member).putExtra("memberid", id);
    }

    @Test
    public void memberNewsPagesAtTheEndAndFiltersByType() throws Exception {
        // Member 105 gets 24 extra items. Marking the first launch done before the splash screen
        // runs lets its version check load the filter types the filter sheet lists.
        serveMoreNews("105", 24);
        app().markFirstLaunchDone();
        Robolectric.buildActivity(SplashActivity.class).setup();   // its version check brings the filter types
        waitFor(() -> !app().getFilterTypes().isEmpty());
        MemberNewsActivity news = Robolectric.buildActivity(MemberNewsActivity.class, memberNews("105", "Fadi", "Aoun")).setup().get();
        assertEquals("Fadi Aoun", text(news.findViewById(android.R.id.content), R.id.title_text));
        RecyclerView rows = news.findViewById(R.id.news_recyclerveiw);
        assertTrue(rows.getHeight() > 0);
        // The first load holds 20 items, ending with "Post 19".
        assertEquals("Post 19", text(row(rows, 19), R.id.content));
        assertEquals(20, rows.getAdapter().getItemCount());
        // Measuring and laying the list out at a fixed 1080 by 800 before scrolling lets scrollBy
        // actually move it to its last row. Reaching that row fetches the next page, which brings
        // the count to 24.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 800);
        rows.scrollBy(0, 100000);   // the end of the list asks for the next page
        assertEquals("Post 23", text(row(rows, 23), R.id.content));
        assertEquals(24, rows.getAdapter().getItemCount());

        // The filter icon opens the bottom sheet. Tapping a filter row closes the sheet and
        // reloads the feed with that type only.
        news.findViewById(R.id.filter_icon).performClick();
        assertEquals(View.VISIBLE, news.findViewById(R.id.bottom_view).getVisibility());
        row(news.findViewById(R.id.filter_recyclerview), 7).findViewById(R.id.imgfilter).performClick();   // code "9"
        assertEquals(View.GONE, news.findViewById(R.id.bottom_view).getVisibility());
        // Of the 24 items, the five of type "9" remain (Post 0, 5, 10, 15 and 20), so row 1 is
        // "Post 5".
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("Post 5", text(row(rows, 1), R.id.content));

        news.findViewById(R.id.filter_icon).performClick();
        // A type with no items must leave the screen open with an empty list. By contrast, a
        // member with no news at all is expected to finish and open the profile.
        row(news.findViewById(R.id.filter_recyclerview), 0).findViewById(R.id.imgfilter).performClick();   // none of this type
        // Reads the activity's `loading` field directly to tell when the filtered request has
        // finished.
        waitFor(() -> !news.loading);
        assertFalse(news.isFinishing());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void escapedAmpersandsAndSpacesInNewsAddressesOpenAsMeant() throws Exception {
        // The first item's address holds a percent-encoded space and an `&amp;`. The second item's
        // picture is a relative path that also holds `&amp;`.
        serveNews("{\"id\": \"7100\", \"m\": \"105\", \"t\": \"9\", \"d\": 0, \"h\": \"10:00\", \"dn\": \"Daily\", \"title\": \"Old City\", \"post\": \"News\","
                + " \"url\": \"https://news.example/Old%20City?id=7100&amp;lang=en\"},"
                + "{\"id\": \"7101\", \"m\": \"105\", \"t\": \"4\", \"d\": -1, \"h\": \"10:00\", \"ch\": \"TV\", \"post\": \"Video\","
                + " \"url\": \"https://video.example/watch?v=7101\", \"pic\": \"/img/n5003.png?w=2&amp;h=1\"},");
        MemberNewsActivity feed = Robolectric.buildActivity(MemberNewsActivity.class, memberNews("105", "Fadi", "Aoun")).setup().get();
        NewsDetailActivity article = tapNews(feed, 0);
        article.findViewById(R.id.linkimage).performClick();
        // The link must open with the space decoded and `&amp;` turned back into `&`.
        assertEquals("https://news.example/Old City?id=7100&lang=en", shadowOf(article).getNextStartedActivity().getDataString());
        NewsDetailActivity video = tapNews(feed, 1);
        video.findViewById(R.id.urlimg).performClick();
        // The picture path is expected to be joined to the stub server's address and unescaped in
        // the same way.
        assertEquals("http://127.0.0.1:8089/img/n5003.png?w=2&h=1", shadowOf(video).getNextStartedActivity().getStringArrayListExtra("imgArrayList").get(0));
    }

    @Test
    public void memberWithoutNewsOpensProfile() {
        MemberNewsActivity news = Robolectric.buildActivity(MemberNewsActivity.class, memberNews("104", "Rania", "Khoury")).setup().get();
        // getNextStartedActivity removes the intent it returns, so the value found while polling
        // is kept in this array for the checks that follow.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(news).getNextStartedActivity()) != null);
        assertEquals(ProfileViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("104", next[0].getStringExtra("memberid"));
        assertTrue(news.isFinishing());
    }

    /** Opens the member's feed, waits for its rows and taps the row at the position; returns the detail screen it starts. */
    private NewsDetailActivity tapNews(MemberNewsActivity feed, int position) {
        View card = row(feed.findViewById(R.id.news_recyclerveiw), position);
        // The tap is sent as a touch down and a touch up, 20 ms apart, at (5, 5) on the card,
        // rather than through performClick.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent open = shadowOf(feed).getNextStartedActivity();
        // Asserts that the tap started the detail screen before building that screen from the same
        // intent.
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
    }

    private MemberNewsActivity karimFeed(int rows) {
        // Member 101's feed is opened, and the wait is for an exact item count, so a call made
        // after a deletion confirms the smaller count.
        MemberNewsActivity feed = Robolectric.buildActivity(MemberNewsActivity.class, memberNews("101", "Karim", "Haddad")).setup().get();
        waitFor(() -> ((RecyclerView) feed.findViewById(R.id.news_recyclerveiw)).getAdapter().getItemCount() == rows);
        return feed;
    }

    @Test
    public void adminScoresAndDeletesNewsItem() {
        // commit writes the admin flag synchronously, before the detail screen is built.
        app().preferences.edit().putBoolean("isadmin", true).commit();
        NewsDetailActivity detail = tapNews(karimFeed(10), 8);   // item 5009, row type 5
        assertEquals("Karim Haddad", text(detail.findViewById(android.R.id.content), R.id.title_text));
        assertTrue(detail.findViewById(R.id.title_text).getWidth() > 0);
        assertEquals("Behind the scenes of the campaign.", text(detail.findViewById(android.R.id.content), R.id.content));
        SeekBar slider = detail.findViewById(R.id.publicopinion_seekBar);
        // The slider starts at 5. Taking 5 as a score of 0, moving it to 2 gives the -3 that
        // onStopTrackingTouch sends.
        assertEquals(5, slider.getProgress());
        slider.setProgress(2);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);   // score -3

        // A new feed and detail are loaded so that the slider's value comes from the server, not
        // from the earlier screen.
        MemberNewsActivity feed = karimFeed(10);   // the saved score comes back to the slider
        detail = tapNews(feed, 8);
        assertEquals(2, ((SeekBar) detail.findViewById(R.id.publicopinion_seekBar)).getProgress());
        detail.findViewById(R.id.deletebtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NewsDetailActivity deleting = detail;
        waitFor(deleting::isFinishing);
        // The feed opened before the deletion drops to 9 items as well. A freshly loaded feed
        // shows at its last row the item that used to follow the deleted one.
        assertEquals(9, ((RecyclerView) feed.findViewById(R.id.news_recyclerveiw)).getAdapter().getItemCount());
        assertEquals("Who runs in Capital I?", text(row(karimFeed(9).findViewById(R.id.news_recyclerveiw), 8), R.id.subtext));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedNewsCardKeepsNoPictureOrLinkOfTheEarlierRow() {
        MemberNewsActivity feed = karimFeed(10);
        RecyclerView rows = feed.findViewById(R.id.news_recyclerveiw);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The holder is made for row 3's view type and then reused for row 1, which has a
        // different row type, as RecyclerView recycling can do.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(3));
        adapter.bindViewHolder(holder, 3);   // item 5001, Twitter (row type 1): a picture and a post link
        adapter.bindViewHolder(holder, 1);   // item 5003, YouTube (row type 4)
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imgview).getVisibility());
        holder.itemView.findViewById(R.id.urlimg).performClick();
        // After rebinding, the link icon must start nothing, so no intent is left from the earlier
        // row.
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshWithoutNetworkStopsSpinnerAndLoadingImage() throws Exception {
        MemberNewsActivity feed = karimFeed(10);
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh has to stop without making a request.
        shadowOf(manager).setActiveNetworkInfo(null);
        // SwipeRefreshLayout keeps its listener in the private field `mListener`, and
        // setRefreshing(true) does not call it. Reflection is used to fire onRefresh as a real
        // pull would, and it depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout refresh = feed.findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);   // the pull shows the spinner and calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, feed.findViewById(R.id.loadingimg).getVisibility());
    }

    @Test
    public void retweeterTapOffersLookupToAdminOnly() {
        // For a non-admin, the delete controls are hidden, and tapping a retweeter opens that
        // account's profile page in the browser.
        NewsDetailActivity detail = tapNews(karimFeed(10), 3);   // item 5001, retweeted by voter_amal
        assertEquals(View.GONE, detail.findViewById(R.id.dellayout).getVisibility());
        LinearLayout retweeters = detail.findViewById(R.id.retweetlayout);
        retweeters.getChildAt(0).findViewById(R.id.retweetid).performClick();
        assertEquals("https://mobile.twitter.com/voter_amal", shadowOf(detail).getNextStartedActivity().getDataString());

        // The admin flag is read at tap time, so the same open screen now shows the action dialog
        // instead.
        app().preferences.edit().putBoolean("isadmin", true).commit();
        retweeters.getChildAt(0).findViewById(R.id.retweetid).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.action_dailogview).getVisibility());
        detail.findViewById(R.id.text2).performClick();
        waitFor(() -> detail.findViewById(R.id.msg_dailogview).getVisibility() == View.VISIBLE);
        // After the dialog's option is chosen, the server's list of contacts for this device is
        // fetched directly. It must contain the retweeter with the status the test expects.
        String contacts = app().getServiceClient().postRequest("{\"DEVICENO\":\"" + app().getDeviceIdentifier() + "\"}",
                app().getServiceClient().getBaseUrl() + "Rest/BackSrv.svc/FriendContactByDevice");
        assertTrue(contacts, contacts.contains("\"Fullname\":\"@voter_amal\"") && contacts.contains("\"Frd_STATUS\":\"0\""));
    }

    @Test
    public void detailShowsArticleTitleAndLinkAndVideoThumbnail() {
        MemberNewsActivity feed = karimFeed(10);
        // Tapping the opinion hint dismisses it. The fresh feed built at the end must still show
        // it as GONE.
        feed.findViewById(R.id.opinionimage).performClick();   // the opinion hint, once seen, stays away
        NewsDetailActivity article = tapNews(feed, 5);   // item 5005, news site (row type 9)
        assertEquals("Haddad siblings run on the same list", text(article.findViewById(android.R.id.content), R.id.newstitle));
        // The article's title is shown, and the view for an original tweet's title stays hidden.
        assertTrue(!article.findViewById(R.id.orgtweetttitle).isShown());
        article.findViewById(R.id.linkimage).performClick();
        assertEquals("https://news.example/5005", shadowOf(article).getNextStartedActivity().getDataString());

        NewsDetailActivity video = tapNews(feed, 1);   // item 5003, YouTube (row type 4)
        // For the video item, the picture icon is visible and opens the photo viewer with the
        // item's picture first.
        assertEquals(View.VISIBLE, video.findViewById(R.id.urlimg).getVisibility());
        video.findViewById(R.id.urlimg).performClick();
        Intent viewer = shadowOf(video).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("imgArrayList").get(0).endsWith("/img/n5003.png"));
        assertEquals(View.GONE, karimFeed(10).findViewById(R.id.opinionimage).getVisibility());
    }
}
