package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.fennolor.omati.Intro.IntroActivity;
import com.softech.mycandidate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


/** Issue 9: the older flow — intro, voting lists, candidate pages. */
public class OlderFlowTest extends AppTestBase {

    @Test
    public void introPagesToContinueWhichOpensVotingLists() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> !app().getNewsItems().isEmpty());
        ViewPager pager = intro.findViewById(R.id.viewPager);
        TextView start = intro.findViewById(R.id.startbtn);
        int last = pager.getAdapter().getCount() - 1;
        for (int i = 1; i <= last; i++) {
            pager.setCurrentItem(i, false);
            assertTrue(start.getVisibility() != View.VISIBLE);
        }
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Continue", start.getText().toString());
        start.performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(WizaratiCountryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    private void loadTabs() {
        Robolectric.buildActivity(IntroActivity.class).setup();
        waitFor(() -> !app().getNewsItems().isEmpty());
    }

    private RecyclerView list(RecyclerView recycler, int minCount) {
        waitFor(() -> recycler.getAdapter().getItemCount() >= minCount);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        return recycler;
    }

    private String text(RecyclerView recycler, int position, int id) {
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void votingListsOpenCandidatePagesAndFavourites() {
        loadTabs();
        WizaratiCountryActivity wiz = Robolectric.buildActivity(WizaratiCountryActivity.class).setup().get();
        TabLayout tabs = wiz.findViewById(R.id.strip);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Constituencies", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text1)).getText().toString());
        RecyclerView cards = list(wiz.findViewById(R.id.countries_recyclerveiw), 5);
        assertEquals("My Favourites", text(cards, 0, R.id.favtext));
        assertEquals("Together for the Capital", text(cards, 1, R.id.name));
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MyListActivity.class.getName(), shadowOf(wiz).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(1).select();
        assertEquals("2", wiz.selectedFlag);
        waitFor(() -> cards.getAdapter().getItemCount() == 5 && !"Together for the Capital".equals(text(list(cards, 5), 1, R.id.name)));
        assertEquals("Capital", text(cards, 1, R.id.name));
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(wiz).getNextStartedActivity();
        assertEquals(ListCandidatesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1501,1503", open.getStringExtra("filterids"));

        ListCandidatesActivity candidates = Robolectric.buildActivity(ListCandidatesActivity.class, open).setup().get();
        ViewPager pager = candidates.findViewById(R.id.viewpager_candidates);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Capital", ((TextView) candidates.findViewById(R.id.title_text)).getText().toString());
        RecyclerView members = list(((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getView().findViewById(R.id.pager_recyclerview), 3);
        assertEquals("Karim Haddad", text(members, 1, R.id.name));
    }
}
