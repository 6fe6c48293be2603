/*
 * Robolectric tests of voting from VoteToMemberActivity and of the votes tab on HomeActivity,
 * against a StubServer restarted from the shared stub data before each test. chooseLevantia writes
 * the election preferences the app reads. post and voteFrom send requests straight to the server
 * as other devices would, so counts can mix several voters. openVotesTab sets the page size,
 * answers the location request and selects the tab, and texts() lays a list out tall before
 * reading its visible text.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.softech.mycandidate.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Paths;
import java.util.Scanner;

import stubserver.StubServer;

import app.model.ProfileItem;

/** Issue 7: voting for a candidate (J23) and Home's votes tab (J11). */
public class VotesTest extends AppTestBase {

    @Before
    public void freshServer() {
        // A fresh server per test keeps votes cast by one test out of the counts of another.
        server.stop();
        server = new StubServer(Paths.get("stubs/data")).start(8089);
        app().initialize();
        chooseLevantia(app());
    }

    static void chooseLevantia(OmatiApp app) {
        // commit() writes synchronously, so the values are in place before any activity reads
        // them.
        app.preferences.edit().putString("categoryid", "80389321").putString("ws_categoryid", "80389321")
                .putString("defaultcountry", "961").commit();
    }

    /** POSTs a body to the stub server, the way another device would. */
    static String post(String endpoint, String body) throws Exception {
        // Host, port and path match where the freshly started server listens.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/Rest/BackSrv.svc/" + endpoint).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // The "\A" delimiter makes the Scanner return the whole stream as one token; an empty body
        // gives "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    static void voteFrom(String device, String member, String mode) throws Exception {
        // The JSON is concatenated without escaping, so device and member ids must not contain
        // quotes. A mode of "1" counts as yes and "0" as no, as the tests' tallies show.
        post("VoteCandidate", "{\"CategoryID\":\"80389321\",\"ParentGroupID\":\"961\",\"AUTO_ID\":\"" + member
                + "\",\"MODE\":\"" + mode + "\",\"DEVICENO\":\"" + device + "\"}");
    }

    /** Texts of all TextViews under the view, the list laid out tall enough to bind every row. */
    static List<String> texts(View view) {
        // Measuring a RecyclerView exactly 1080 by 20000 pixels lets it attach a view for every
        // row these lists hold.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        List<String> l = new ArrayList<>();
        // Collects visible TextViews depth first in child order; hidden ones are skipped, but
        // their visible children still count.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            l.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                l.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return l;
    }

    private VoteToMemberActivity openVote(String urn, String first, String last) {
        // The screen shows the value given to setFirstOrgName, then the one given to setAmount, as
        // the first test checks ("Karim Haddad"); setMiddleName receives an image URL on the stub
        // server.
        ProfileItem member = new ProfileItem();
        member.setUrn(urn);
        member.setFirstOrgName(first);
        member.setAmount(last);
        member.setMiddleName("http://127.0.0.1:8089/img/m" + urn + ".png");
        Intent intent = new Intent(context(), VoteToMemberActivity.class).putExtra("dataobj", member);
        return Robolectric.buildActivity(VoteToMemberActivity.class, intent).setup().get();
    }

    /** Home of the chosen election with location denied (which binds the tabs), on the votes tab. */
    private HomeActivity openVotesTab(int pageSize) {
        Intent intent = new Intent(context(), HomeActivity.class).putExtra("countryname", "Levantia").putExtra("countrynamear", "ليفانتيا");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // pageSize is set before the tab is selected, so the first request for the votes list uses
        // it.
        home.pageSize = pageSize;
        // Request code 44 with a denied result is the call that binds the tabs; the votes tab is
        // selected afterwards.
        home.onRequestPermissionsResult(44, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((BottomNavigationView) home.findViewById(R.id.tabslayout)).setSelectedItemId(R.id.votetype);
        return home;
    }

    private static RecyclerView votesList(HomeActivity home) {
        return home.findViewById(R.id.votes_recycler);
    }

    @Test
    public void voteYesIsCountedRememberedBroadcastAndShownOnVotesTab() {
        List<Intent> received = new ArrayList<>();
        // Registers on LocalBroadcastManager for com.updatefav.members to catch the broadcast a
        // vote sends.
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.updatefav.members"));

        VoteToMemberActivity vote = openVote("101", "Karim", "Haddad");
        assertEquals("Karim Haddad", ((TextView) vote.findViewById(R.id.membername)).getText().toString());
        vote.findViewById(R.id.yesbtn).performClick();
        // The vote request runs asynchronously; the thank-you label appearing marks its success.
        waitFor(() -> vote.findViewById(R.id.thankyoulabel).getVisibility() == View.VISIBLE);
        assertEquals("The vote was submitted successfully.", ((TextView) vote.findViewById(R.id.votemsg)).getText().toString());
        assertEquals(View.GONE, vote.findViewById(R.id.yesbtn).getVisibility());
        assertTrue(app().hasVoted("101"));
        assertEquals(1, received.size());
        assertTrue(received.get(0).getBooleanExtra("voted", false));
        assertEquals("101", received.get(0).getStringExtra("memberid"));

        HomeActivity home = openVotesTab(30);
        waitFor(() -> votesList(home).getAdapter().getItemCount() == 1);
        List<String> row = texts(votesList(home));
        assertTrue(row.toString(), row.contains("Karim Haddad"));
        assertTrue(row.toString(), row.contains("Total votes: 1"));
        assertEquals("1", ((TextView) votesList(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.yescount)).getText());
        assertEquals("0", ((TextView) votesList(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nocount)).getText());
    }

    @Test
    public void votesTabListsCountsPagesOnScrollAndOpensTheCandidate() throws Exception {
        // dev-a votes yes for the 11 members 101 to 111. Member 103 also gets a no from dev-b and
        // a yes from dev-c: 2 yes and 1 no.
        for (int m = 101; m <= 111; m++) {
            voteFrom("dev-a", "" + m, "1");
        }
        voteFrom("dev-b", "103", "0");
        voteFrom("dev-c", "103", "1");
        HomeActivity home = openVotesTab(5); // 11 candidates with votes: pages of 5
        waitFor(() -> votesList(home).getAdapter().getItemCount() == 5);
        RecyclerView list = votesList(home);
        // The main looper is advanced 400 ms, past the 300 ms delay before the bars fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the bars fill after 300 ms
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row is 103 (Samir Nasser). Its yes bar has max 3, the sum of yes and no, and
        // progress 2, the yes count.
        assertEquals("Samir Nasser", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.yescount)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.nocount)).getText().toString());
        assertEquals(3, ((ProgressBar) first.findViewById(R.id.yesprog)).getMax());
        assertEquals(2, ((ProgressBar) first.findViewById(R.id.yesprog)).getProgress());

        // Scrolling past the end loads the second page, taking the list from 5 to 10 rows; index 5
        // is the first row of that page.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("106", home.votes.get(5).getString("AUTO_ID"));

        // The row view kept from before the scroll still opens the feed for 103.
        first.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WizMemberNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("103", open.getStringExtra("memberid"));

        BottomNavigationView tabs = home.findViewById(R.id.tabslayout);
        tabs.setSelectedItemId(R.id.discover); // a search after paging asks for its first page
        ((TextView) home.findViewById(R.id.searchview)).setText("Haddad");
        ((TextView) home.findViewById(R.id.searchview)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.searchpeople_recyler)).getAdapter().getItemCount() == 2);
        // Back on the votes tab the list starts over: 5 rows with 103 first.
        tabs.setSelectedItemId(R.id.votetype); // back on the tab: page 1 again
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("103", home.votes.get(0).getString("AUTO_ID"));
    }

    @Test
    public void votesTabWithoutVotesShowsEmptyStateWhoseButtonOpensGovernorates() {
        HomeActivity home = openVotesTab(30);
        TextView empty = home.findViewById(R.id.votetextsoon);
        // With no votes the empty text appears and the list is hidden; the "Let's Vote" button
        // switches the bottom navigation to the states tab.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Votes Yet!", empty.getText().toString());
        assertEquals("Let's Vote", ((TextView) home.findViewById(R.id.letsvote)).getText().toString());
        assertEquals(View.GONE, votesList(home).getVisibility());
        home.findViewById(R.id.letsvote).performClick();
        assertEquals(R.id.states, ((BottomNavigationView) home.findViewById(R.id.tabslayout)).getSelectedItemId());
    }

    @Test
    public void aSecondVoteOfTheSameDeviceReplacesTheFirst() throws Exception {
        // This device votes yes, then no, for 104, and another device votes no. The totals of 0
        // yes and 2 no show the second vote replaced the first.
        VoteToMemberActivity yes = openVote("104", "Rania", "Khoury");
        yes.findViewById(R.id.yesbtn).performClick();
        waitFor(() -> yes.findViewById(R.id.donevote).getVisibility() == View.VISIBLE);
        VoteToMemberActivity no = openVote("104", "Rania", "Khoury");
        no.findViewById(R.id.nobtn).performClick();
        waitFor(() -> no.findViewById(R.id.donevote).getVisibility() == View.VISIBLE);
        voteFrom("dev-other", "104", "0");

        String reply = post("CandidatesVotes", "{\"CategoryID\":\"80389321\",\"ParentGroupID\":\"961\",\"Page\":\"1\",\"PageSize\":\"30\"}");
        // The match is literal with no spaces, so it depends on the exact JSON the server writes.
        assertTrue(reply, reply.contains("\"CNT_YES\":\"0\",\"CNT_NO\":\"2\""));
    }

    @Test
    public void voteRefusedByTheServerIsNotRemembered() {
        VoteToMemberActivity vote = openVote("112", "Ziad", "Karam");   // withdrawn
        vote.findViewById(R.id.yesbtn).performClick();
        // The progress dialog is taken right after the click; once it closes the refused request
        // is done, and the vote is neither remembered nor shown as done.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(app().hasVoted("112"));
        assertEquals(View.VISIBLE, vote.findViewById(R.id.yesbtn).getVisibility());
        assertEquals(View.GONE, vote.findViewById(R.id.thankyoulabel).getVisibility());
    }

    @Test
    public void voteWithoutNetworkSendsNothing() throws Exception {
        VoteToMemberActivity vote = openVote("105", "Fadi", "Aoun");
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click sends nothing. After the looper is idled, the buttons
        // are unchanged and the server's vote list is empty, compared with spaces removed.
        shadowOf(manager).setActiveNetworkInfo(null);
        vote.findViewById(R.id.yesbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, vote.findViewById(R.id.yesbtn).getVisibility());
        assertFalse(app().hasVoted("105"));
        String reply = post("CandidatesVotes", "{\"CategoryID\":\"80389321\",\"ParentGroupID\":\"961\",\"Page\":\"1\",\"PageSize\":\"30\"}");
        assertEquals("{\"Result\":[]}", reply.replace(" ", ""));
    }
}
