/*
 * Robolectric tests for the public opinion screen and the statistics screen. Each screen is opened
 * with an intent carrying "memberid" and "fullname", plus "oldcount" for statistics, and loads its
 * data from the stub server. The rendered list is flattened to its texts with VotesTest.texts and
 * compared in order.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.softech.mycandidate.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** Issue 7: a candidate's public opinion (J24) and social-media statistics (J25). */
public class OpinionAndStatisticsTest extends AppTestBase {

    private PublicOpinionActivity openOpinion(String memberId, String fullName) {
        Intent intent = new Intent(context(), PublicOpinionActivity.class).putExtra("fullname", fullName).putExtra("memberid", memberId);
        return Robolectric.buildActivity(PublicOpinionActivity.class, intent).setup().get();
    }

    private StatisticsActivity openStatistics(String memberId, String oldCount) {
        Intent intent = new Intent(context(), StatisticsActivity.class).putExtra("memberid", memberId)
                .putExtra("oldcount", oldCount).putExtra("fullname", "Karim Haddad");
        return Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
    }

    @Test
    public void opinionShowsSectionsFromServerAndOpensAPersonsFeed() throws Exception {
        // A vote from device "dev-x" for member 101 is sent first, and the expected "Votes" line
        // counts it.
        VotesTest.voteFrom("dev-x", "101", "0");
        PublicOpinionActivity opinion = openOpinion("101", "Karim Haddad");
        RecyclerView list = opinion.findViewById(R.id.opinionrecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, opinion.findViewById(R.id.loadingimg).getVisibility());
        List<String> texts = VotesTest.texts(list);
        assertEquals(Arrays.asList("Karim Haddad", "Votes", "Yes 0 / No 1", "News sentiment", "Positive 4 / Negative 1",
                "Supporters", "Layla Haddad", "Karim has worked for this district for years.",
                "Capital Traders Association", "A serious plan for the port and for transport.",
                "Critics", "Samir Nasser", "Too close to the banks."), texts);

        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // this depends on row 5 being on screen. Tapping it opens that person's feed with id
        // "102".
        View person = list.findViewHolderForAdapterPosition(5).itemView;
        person.performClick();
        Intent feed = shadowOf(opinion).getNextStartedActivity();
        assertEquals(MemberNewsActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("102", feed.getStringExtra("memberid"));
    }

    @Test
    public void opinionOfUnknownMemberShowsLookingForInformation() {
        // An id with no data is expected to show the waiting message and leave the list empty.
        PublicOpinionActivity opinion = openOpinion("999", "Nobody");
        TextView empty = opinion.findViewById(R.id.nodata_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("We are looking for information, please try again later", empty.getText().toString());
        assertEquals(0, ((RecyclerView) opinion.findViewById(R.id.opinionrecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void statisticsShowTotalSourcesAndBreakdownsAndANewTotalRefreshesCounts() {
        // The app holds no today counts before the screen opens.
        assertTrue(app().getTodayCounts().isEmpty());
        StatisticsActivity statistics = openStatistics("101", "3");
        RecyclerView list = statistics.findViewById(R.id.statistics_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Each of the four sources has 1 of the 4 items today, so each shows 25%. Each breakdown
        // has a single account holding all of its source's items, so each shows 100%.
        assertEquals(Arrays.asList("Total today", "4",
                "Twitter (1)", "25%", "Twitter mentions (1)", "25%", "Facebook (1)", "25%", "YouTube (1)", "25%",
                "Twitter", "@karimhaddad (1)", "100%", "Twitter mentions", "@capital_watch (1)", "100%"), VotesTest.texts(list));

        // The screen was told the old count was "3", and the server reports 4. The app's today
        // counts are then expected to hold an entry with getName "101" and getNameAr "4".
        waitFor(() -> !app().getTodayCounts().isEmpty());
        assertEquals("101", app().getTodayCounts().get(0).getName());
        assertEquals("4", app().getTodayCounts().get(0).getNameAr());
    }

    @Test
    public void statisticsOfMemberWithoutNewsTodayShowNoData() {
        // A member with no news today is expected to show "No Data" and hide the loading image.
        StatisticsActivity statistics = openStatistics("103", "0");
        TextView empty = statistics.findViewById(R.id.nodata_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Data", empty.getText().toString());
        assertEquals(View.GONE, statistics.findViewById(R.id.loadingimg).getVisibility());
    }
}
