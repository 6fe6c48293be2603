/*
 * Drives a candidate's news feed (WizMemberNewsActivity), the news detail screen, the photo viewer
 * and sharing under Robolectric against StubServer. candidate() fetches a candidate row the way
 * the candidates list does, and openFeed() starts the feed with it and waits for the first page.
 * openItem() taps a feed row and builds the detail screen from the intent that tap started.
 * serverNews() queries the server directly, so tests can check server-side effects such as a new
 * score or a deletion. Tests read the feed's own fields (newsAdapter, newsItems, page, loading) to
 * follow paging and loading state.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.softech.mycandidate.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.NewsAdapter;
import app.model.ProfileItem;
import app.tasks.JsonPostTask;
import stubserver.StubServer;

/** Issue 5: a candidate's news feed (J16), a news item (J17), the photo viewer (J22) and sharing (J34). */
public class MemberNewsTest extends AppTestBase {

    /** Each test starts with the server's own data (the admin tests change it). */
    @Before
    public void restartServer() {
        // Stopping first frees the port before a new server is started on it from the untouched
        // stubs/data directory.
        server.stop();
        server = new StubServer(Paths.get("stubs/data")).start(8089);
    }

    /** The candidate row as the candidates list (CandidatesList via JsonPostTask) builds it. */
    private ProfileItem candidate(String id) {
        List<ProfileItem> rows = new ArrayList<>();
        // Posts the category query, and the callback adds every item of the returned group. The
        // wait holds until at least one row has arrived.
        new JsonPostTask(context(), "{\"CategoryID\":\"80389321\"}", (c, group) -> rows.addAll(group.getItems())).execute();
        waitFor(() -> !rows.isEmpty());
        // get() throws if no row has that urn, so the id must exist in the stub data.
        return rows.stream().filter(r -> r.getUrn().equals(id)).findFirst().get();
    }

    private WizMemberNewsActivity startFeed(ProfileItem member) {
        Intent intent = new Intent(context(), WizMemberNewsActivity.class);
        // The feed needs both the serialized row as "dataobj" and its urn as "memberid".
        intent.putExtra("dataobj", member);
        intent.putExtra("memberid", member.getUrn());
        return Robolectric.buildActivity(WizMemberNewsActivity.class, intent).setup().get();
    }

    /** The feed as the candidate rows start it; returns once the first page is shown. */
    private WizMemberNewsActivity openFeed(ProfileItem member) {
        WizMemberNewsActivity feed = startFeed(member);
        // The wait also ends when the feed finishes, because a candidate without news closes the
        // feed instead of showing a page.
        waitFor(() -> feed.newsAdapter.getItemCount() > 0 || feed.isFinishing());
        return feed;
    }

    /** The list's row at the position, after a layout pass of the whole screen. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first lets rows far down the list, such as row 32, be bound. The whole window
        // root is then measured at its current size, so the list lays out inside its real screen.
        list.scrollToPosition(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for an image load: Picasso hands its results on after a delay, so the clock moves on. */
    private static void waitForImage(View image, int visibility) {
        waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms ahead, so callbacks posted with a
            // delay are delivered before the visibility is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getVisibility() == visibility;
        });
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity pops the intent, so the one-element array keeps the same intent
        // whose non-null result ended the wait.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the feed's row and opens the detail screen with the intent the feed sends. */
    private WizNewsDetailActivity openItem(WizMemberNewsActivity feed, int position) {
        // The tap goes to the row's rootview child, which carries the row's click handling.
        row(feed.newsRecyclerView, position).findViewById(R.id.rootview).performClick();
        Intent intent = next(feed);
        assertEquals(WizNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WizNewsDetailActivity.class, intent).setup().get();
    }

    /** The member's news as the server now gives them (FetchMedia, default source types). */
    private JSONArray serverNews(String memberId) throws Exception {
        // The request asks for page 1 with 50 rows, more than the feed's 20 per page, so a single
        // call returns all of the member's items. For candidate 101, that is the same 9 items the
        // feed shows.
        String body = "{\"Service_Flag\":\"NEWS\",\"Criterias\":[{\"Field\":\"AUTO_ID\",\"Value\":\"" + memberId
                + "\"},{\"Field\":\"SM_TYPE\",\"Value\":\"45,1,4,3,5,95,2\"},{\"Field\":\"page\",\"Value\":1},{\"Field\":\"rows\",\"Value\":50}]}";
        // "Result" holds the items as a JSON array encoded in a string, hence the second parse.
        String reply = app().getServiceClient().postRequestWithHeaders(body, context().getString(R.string.fetchmedia_url), app().buildHeaders(app()));
        return new JSONArray(new JSONObject(reply).getString("Result"));
    }

    private static String ids(JSONArray items) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            // Puts a comma after every id except the last. For example, 5004 and 5003 give
            // "5004,5003", and an empty array gives "".
            s.append(items.getJSONObject(i).getString("UNIQUEID")).append(i + 1 < items.length() ? "," : "");
        }
        return s.toString();
    }

    @Test
    public void feedShowsTheCandidatesNewsNewestFirstWithTodaysTotal() throws Exception {
        ProfileItem member = candidate("101");
        WizMemberNewsActivity feed = openFeed(member);
        assertEquals("Karim Haddad", text(feed.getWindow().getDecorView(), R.id.title_text));
        // The label shows the count of today's items, 4, and the order puts those four newest
        // first ahead of the older 5006 to 5010.
        assertEquals(context().getString(R.string.str_todaystotal) + " (4)", text(feed.getWindow().getDecorView(), R.id.todayslabel));
        assertEquals("5004,5003,5002,5001,5006,5007,5008,5009,5010", ids(new JSONArray(feed.newsItems.toString())));
        View first = row(feed.newsRecyclerView, 0);
        assertEquals("karim.haddad", text(first, R.id.name));
        assertEquals("Thank you to all the volunteers who knocked on doors this week!", text(first, R.id.content));
        // A luminance above 0.5 means the post text is drawn in a light color.
        assertTrue(android.graphics.Color.luminance(((TextView) first.findViewById(R.id.content)).getCurrentTextColor()) > 0.5f);
        assertEquals("Levantia TV", text(row(feed.newsRecyclerView, 1), R.id.name));
        feed.findViewById(R.id.opinionimage).performClick();   // the opinion hint, once seen, stays away
        assertEquals(View.GONE, openFeed(member).findViewById(R.id.opinionimage).getVisibility());
    }

    @Test
    public void newsItemShowsItsTextAndTheAdminScoresAndDeletesIt() throws Exception {
        // The admin flag is committed before the feed opens, so the detail screen shows the score
        // slider and delete control.
        app().preferences.edit().putBoolean("isadmin", true).commit();
        WizMemberNewsActivity feed = openFeed(candidate("101"));
        // Row 2 of candidate 101's feed is item 5002, going by the order asserted above.
        WizNewsDetailActivity detail = openItem(feed, 2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Karim Haddad", text(screen, R.id.title_text));
        assertEquals("@capital_watch", text(screen, R.id.name));
        assertEquals("Capital Watch", text(screen, R.id.subtext));
        assertEquals("Candidate Karim Haddad promises two new bus lines for the capital.", text(screen, R.id.content));
        assertTrue(text(screen, R.id.date).endsWith(" 11:40"));
        assertTrue(detail.findViewById(R.id.title_text).getWidth() > 0);
        assertTrue(detail.findViewById(R.id.tweetscount).isShown());
        assertFalse(detail.findViewById(R.id.orginaltweetlayout).isShown());

        SeekBar slider = detail.findViewById(R.id.publicopinion_seekBar);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.seekbarlayout).getVisibility());
        assertEquals(5, slider.getProgress());
        // Moving the slider from 5 to 8 and ending the touch sends the score. The wait then polls
        // the server until item 2 reports SCORE "3".
        slider.setProgress(8);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        waitFor(() -> {
            try {
                return serverNews("101").getJSONObject(2).getString("SCORE").equals("3");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // Confirming the delete closes the detail screen and drops the item both from the open
        // feed (9 to 8) and from the server's list.
        detail.findViewById(R.id.deletebtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(8, feed.newsAdapter.getItemCount());
        assertEquals("5004,5003,5001,5006,5007,5008,5009,5010", ids(serverNews("101")));
    }

    @Test
    public void newsItemHidesAdminControlsAndOpensItsLinkAndPicture() throws Exception {
        // Without the admin flag, row 1 (item 5003) shows neither the score slider nor the delete
        // layout.
        WizNewsDetailActivity detail = openItem(openFeed(candidate("101")), 1);
        assertEquals("Levantia TV", text(detail.getWindow().getDecorView(), R.id.name));
        assertEquals("Interview with Karim Haddad", text(detail.getWindow().getDecorView(), R.id.subtext));
        assertEquals(View.GONE, detail.findViewById(R.id.seekbarlayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.dellayout).getVisibility());
        // The link image opens the item's video link as a view intent.
        detail.findViewById(R.id.linkimage).performClick();
        Intent link = next(detail);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://video.example/watch?v=5003", link.getDataString());
        View picture = detail.findViewById(R.id.urlimg);
        waitForImage(picture, View.VISIBLE);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves. The toast shows that the content tap catches that failure.
        shadowOf(detail.getApplication()).checkActivities(true);   // a device with nothing to open the link
        detail.findViewById(R.id.content_layout).performClick();
        assertEquals("Not a valid url!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureOpensTheViewerOnThatImageAndDoneClosesIt() {
        WizNewsDetailActivity detail = openItem(openFeed(candidate("101")), 1);
        View picture = detail.findViewById(R.id.urlimg);
        waitForImage(picture, View.VISIBLE);
        // Tapping the loaded picture starts the viewer with a one-element list holding that item's
        // image.
        picture.performClick();
        Intent intent = next(detail);
        assertEquals(PhotoViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1:8089/img/n5003.png"), intent.getStringArrayListExtra("imgArrayList"));
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getHeight() > 0);
        View spinner = pager.getChildAt(0).findViewById(R.id.progressBar1);
        // The page's spinner hides once the image has loaded.
        waitForImage(spinner, View.GONE);
        ((Button) viewer.findViewById(R.id.btndone)).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void swipingMovesThroughTheViewersImages() {
        Intent intent = new Intent(context(), PhotoViewerActivity.class);
        intent.putStringArrayListExtra("imgArrayList", new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:8089/img/n5001.png", "http://127.0.0.1:8089/img/n5003.png", "http://127.0.0.1:8089/img/n5005.png")));
        // The viewer opens on the image at "position", here the middle of three.
        intent.putExtra("position", 1);
        ViewPager pager = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.beginFakeDrag();
        // A leftward drag of 80% of the page width moves the pager on to the next image, index 2.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        waitFor(() -> pager.getCurrentItem() == 2);
    }

    @Test
    public void shareSendsTheLinkOfVideosAndTheTextOfPostsThroughAChooser() {
        WizMemberNewsActivity feed = openFeed(candidate("101"));
        // Row 1 is a video, so its share text is the link. Row 0 is a post, so it shares its text.
        // Both go through a chooser that wraps the send intent.
        row(feed.newsRecyclerView, 1).findViewById(R.id.shareicon).performClick();
        Intent chooser = next(feed);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://video.example/watch?v=5003", send.getStringExtra(Intent.EXTRA_TEXT));
        row(feed.newsRecyclerView, 0).findViewById(R.id.shareicon).performClick();
        send = next(feed).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Thank you to all the volunteers who knocked on doors this week!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reusedRowWithoutPostTextOpensItsOwnItem() throws Exception {
        WizMemberNewsActivity feed = openFeed(candidate("103"));
        // One holder is bound first to item 5020 and then to item 5027, which has no post text.
        // The tap must open 5027, so the click target has to follow the latest binding.
        NewsAdapter.NewsViewHolder holder = feed.newsAdapter.createViewHolder(feed.newsRecyclerView, 0);
        feed.newsAdapter.bindViewHolder(holder, 1);   // item 5020, with its text
        feed.newsAdapter.bindViewHolder(holder, 0);   // item 5027, a video with a title only
        holder.itemView.findViewById(R.id.content).performClick();
        assertEquals("5027", new JSONObject(next(feed).getStringExtra("dataobj")).getString("UNIQUEID"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullToRefreshReloadsTheFirst() throws Exception {
        // 25 older posts more for candidate 102, so that the feed has two pages of 20.
        Path data = Files.createTempDirectory("stubdata");
        // The stub data is copied to a temporary directory, so the change below leaves stubs/data
        // untouched for other tests.
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/data"))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        StringBuilder extra = new StringBuilder("\"news\": [");
        for (int i = 0; i < 25; i++) {
            // Each added item gets id 9000+i, member 102 and an hour from 10:10 to 10:34, so the
            // items sort in a known order.
            extra.append("{\"id\": \"").append(9000 + i).append("\", \"m\": \"102\", \"t\": \"2\", \"d\": -30, \"h\": \"10:")
                    .append(10 + i).append("\", \"sn\": \"old\", \"dn\": \"Old post\", \"post\": \"Old post ").append(i).append("\"},");
        }
        Path news = data.resolve("news.json");
        // Replacing the opening of the news array with itself plus 25 comma-terminated items puts
        // the new items first in the existing array.
        Files.write(news, new String(Files.readAllBytes(news), "UTF-8").replace("\"news\": [", extra).getBytes("UTF-8"));
        server.stop();
        server = new StubServer(data).start(8089);

        WizMemberNewsActivity feed = openFeed(candidate("102"));
        // The first page holds 20 items. Scrolling to the end loads page 2 with the remaining 13,
        // for 33 in all, and "Old post 0", with the earliest hour, ends the list.
        assertEquals(20, feed.newsAdapter.getItemCount());
        row(feed.newsRecyclerView, 0);
        feed.newsRecyclerView.scrollBy(0, 100000);
        waitFor(() -> feed.newsAdapter.getItemCount() == 33);
        assertEquals("Old post 0", text(row(feed.newsRecyclerView, 32), R.id.content));

        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, which is
        // read by reflection to stand in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout refresh = feed.findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);   // the pull shows the spinner and calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // After the reload, the spinner is off, the list is back to the first 20 items and the
        // page counter has returned to 1.
        waitFor(() -> !feed.loading);
        assertFalse(refresh.isRefreshing());
        assertEquals(20, feed.newsAdapter.getItemCount());
        assertEquals(1, feed.page);
    }

    @Test
    public void filterPanelShowsOnlyTheChosenSourceType() throws Exception {
        // The filter types come with the version check at launch, the first launch too.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        WizMemberNewsActivity feed = openFeed(candidate("101"));
        row(feed.newsRecyclerView, 0);
        feed.newsRecyclerView.scrollBy(0, 100000);   // a second page, empty: the filter starts again from the first
        waitFor(() -> !feed.loading);
        feed.findViewById(R.id.filter_icon).performClick();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.bottom_view).getVisibility());
        RecyclerView filters = feed.findViewById(R.id.filter_recyclerview);
        // The panel offers 8 source types. Choosing the first hides the panel and reloads the feed
        // with only 5002 and 5007.
        assertEquals(8, filters.getAdapter().getItemCount());
        row(filters, 0).findViewById(R.id.imgfilter).performClick();
        assertEquals(View.GONE, feed.findViewById(R.id.bottom_view).getVisibility());
        waitFor(() -> feed.newsAdapter.getItemCount() > 0);
        assertEquals("5002,5007", ids(new JSONArray(feed.newsItems.toString())));
        assertEquals("Angry Voter", text(row(feed.newsRecyclerView, 1), R.id.name));

        WizMemberNewsActivity samir = openFeed(candidate("103"));   // no Twitter mentions: the feed stays, empty
        samir.findViewById(R.id.filter_icon).performClick();
        row(samir.findViewById(R.id.filter_recyclerview), 0).findViewById(R.id.imgfilter).performClick();
        waitFor(() -> !samir.loading);
        // An empty filtered result keeps the feed open with no rows, unlike a candidate with no
        // news at all, whose feed closes.
        assertFalse(samir.isFinishing());
        assertEquals(0, samir.newsAdapter.getItemCount());
    }

    @Test
    public void socialLinksOfTheCandidateShowAndOpen() {
        WizMemberNewsActivity feed = openFeed(candidate("101"));
        View link1 = feed.findViewById(R.id.link1);
        // The first link gets its tag once the candidate's links have loaded, so the wait holds
        // until then.
        waitFor(() -> link1.getTag() != null);
        feed.findViewById(R.id.medialinks).performClick();
        assertEquals(View.VISIBLE, link1.getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.link3).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the links and the opinion button rise
        for (int id : new int[]{R.id.link3, R.id.btnopinion}) {
            // The sum of top and translation gives the view's drawn position, which must not rise
            // above its column.
            assertTrue(feed.findViewById(id).getTop() + feed.findViewById(id).getTranslationY() >= 0);   // still inside their column
        }
        // Each link opens its own address as a view intent.
        link1.performClick();
        Intent tab = next(feed);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://twitter.example/karimhaddad", tab.getDataString());
        feed.findViewById(R.id.link3).performClick();
        assertEquals("https://instagram.example/karimhaddad", next(feed).getDataString());
    }

    @Test
    public void candidateWithoutNewsOpensTheProfileInstead() {
        ProfileItem member = candidate("104");
        WizMemberNewsActivity feed = openFeed(member);
        // Candidate 104 has no news, so the feed starts the profile screen with the same member id
        // and row, then finishes.
        Intent profile = next(feed);
        assertEquals(WizProfileViewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("104", profile.getStringExtra("memberid"));
        assertEquals("104", ((ProfileItem) profile.getSerializableExtra("dataobj")).getUrn());
        assertTrue(feed.isFinishing());
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheItemOpen() throws Exception {
        app().preferences.edit().putBoolean("isadmin", true).commit();
        WizMemberNewsActivity feed = openFeed(candidate("101"));
        WizNewsDetailActivity detail = openItem(feed, 2);
        // Another admin deleted the item meanwhile.
        app().getServiceClient().postRequest("{\"ID\":\"5002\"}", app().getServiceClient().getBaseUrl() + context().getString(R.string.append_url) + "DeleteSolrData");
        detail.findViewById(R.id.deletebtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the delete start and show its progress dialog before the test takes the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
        // After a failed delete, the progress dialog closes, the detail screen stays open and the
        // feed keeps all 9 items.
        assertFalse(detail.isFinishing());
        assertEquals(9, feed.newsAdapter.getItemCount());
    }

    @Test
    public void offlineScrollsKeepThePageAndAPullStopsItsSpinner() throws Exception {
        WizMemberNewsActivity feed = openFeed(candidate("101"));
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        row(feed.newsRecyclerView, 0);
        // Two scrolls to the end and back must not load any page while offline, so the page
        // counter stays at 1.
        for (int i = 0; i < 2; i++) {
            feed.newsRecyclerView.scrollBy(0, 100000);
            feed.newsRecyclerView.scrollBy(0, -100000);
        }
        assertEquals(1, feed.page);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout refresh = feed.findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The spinner is checked without waiting, so with no network the pull must clear it
        // straight away instead of starting a request.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void feedWithoutNetworkSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // A bare row carrying only a urn and a news count is enough to start the feed.
        ProfileItem member = new ProfileItem();
        member.setUrn("101");
        member.setNewsCount("4");
        WizMemberNewsActivity feed = startFeed(member);
        // Offline at start, the feed shows the network toast, hides its loading image and stays
        // empty.
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, feed.findViewById(R.id.loadingimg).getVisibility());
        assertEquals(0, feed.newsAdapter.getItemCount());
    }
}
