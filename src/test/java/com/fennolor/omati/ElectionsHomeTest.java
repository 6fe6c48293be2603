/*
 * Drives the election screen (DefaultCountryActivity), Home's tab lists (HomeActivity) and
 * SettingsActivity under Robolectric. The tests run against the StubServer data in stubs/data,
 * which the base class keeps in its server field. elections() builds the election screen and waits
 * for its header card. home() taps an election and builds Home from the intent that tap started.
 * deniedHome() answers Home's location request with a refusal and waits for the governorates list.
 * Most assertions read row text through row(), which forces a layout pass so RecyclerView binds
 * holders that the test can read. The expected names, counts and ids all come from that stub data.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.softech.mycandidate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Issue 3: choosing an election, Home's lists (J4-J9, J12, J13) and settings (J32, J33). */
public class ElectionsHomeTest extends AppTestBase {

    /** The device's geocoder: one address at the point asked. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * The id must name a TextView inside root; otherwise the cast fails, or the lookup returns
     * null and the getText call throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Measures the list at exactly 1000×4000 pixels and lays it out so RecyclerView binds
        // holders for the rows that fit. Without this pass, findViewHolderForAdapterPosition can
        // find no holder. The tall height lets a single pass bind every row of the short lists
        // these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // A position outside the rows bound by the pass has no holder, so the caller must stay
        // within the laid-out range.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String textAt(RecyclerView list, int position, int id) {
        // Returns "" for a position past the adapter's end, so a wait condition can poll a list
        // that is still empty or short without throwing. For example, waiting for row 0 to read
        // "Coastal Community" on a list with 0 items yields "", and the condition stays false.
        return position < list.getAdapter().getItemCount() ? text(row(list, position), id) : "";
    }

    /** The texts of the given view in every row of a list. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row() call repeats the layout pass, and the texts follow adapter order, so
        // assertions compare ordered lists.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private ActivityController<DefaultCountryActivity> elections() {
        // setup() takes the activity through create, start and resume. The wait then treats the
        // header card turning visible as the sign that the elections reply has been shown.
        ActivityController<DefaultCountryActivity> controller = Robolectric.buildActivity(DefaultCountryActivity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.headerlayout).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Chooses an election on the election screen (row, or -1 for the header card) and opens Home with the intent it sends. */
    private HomeActivity home(DefaultCountryActivity screen, int position) {
        // Only the sign is checked, so any negative position picks the header card, which the
        // tests use for Levantia.
        if (position < 0) {
            screen.findViewById(R.id.headerlayout).performClick();
        } else {
            row(screen.findViewById(R.id.defaultcountryrecycler), position).performClick();
        }
        // getNextStartedActivity pops the intent that the tap queued, so Home is built with
        // exactly the extras the chosen election sends.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** Home with location permission denied (Levantia's: the header card): it then opens the governorates tab. */
    private HomeActivity levantiaHome(DefaultCountryActivity screen) {
        return deniedHome(screen, -1);
    }

    private HomeActivity deniedHome(DefaultCountryActivity screen, int position) {
        HomeActivity home = home(screen, position);
        // Home asks for location permission during setup. The request code is read back from that
        // recorded request and answered with a denial for fine location, which is Home's
        // no-location path.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // Drops the intents queued during startup, so a later getNextStartedActivity returns only
        // what the test's own taps start.
        shadowOf(home).clearNextStartedActivities();
        // Returning only once the governorates list has rows lets callers read it at once.
        waitFor(() -> list(home, R.id.states_recycler).getAdapter().getItemCount() > 0);
        return home;
    }

    private static RecyclerView list(Activity activity, int id) {
        // The generic findViewById infers RecyclerView, so an id naming another kind of view fails
        // with a ClassCastException at the caller.
        return activity.findViewById(id);
    }

    /**
     * Selecting the bottom-navigation item switches Home's tab. The wait then holds until the
     * given list shows exactly count rows, so count must match the stub data for that tab.
     */
    private static void tab(HomeActivity home, int id, int list, int count) {
        ((BottomNavigationView) home.findViewById(R.id.tabslayout)).setSelectedItemId(id);
        waitFor(() -> list(home, list).getAdapter().getItemCount() == count);
    }

    /**
     * Levantia fills the header card, and the other two elections are listed below it. Tapping row
     * 1, Riverland, stores its category id and country code in the app before Home starts with
     * countryname set.
     */
    @Test
    public void electionsListedAndChosenOneOpensHome() {
        DefaultCountryActivity screen = elections().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Current Elections", text(root, R.id.title));
        assertEquals("Parliamentary Elections 2026", text(root, R.id.maintitle));
        assertEquals("Levantia", text(root, R.id.nametext));
        RecyclerView list = list(screen, R.id.defaultcountryrecycler);
        // A positive height shows the list is given real space on screen, not just filled.
        assertTrue(list.getHeight() > 0);
        assertEquals(List.of("Saharia", "Riverland"), column(list, R.id.nametext));
        row(list, 1).performClick();
        assertEquals("80389555", app().getElectionsCategoryId());
        assertEquals("964", app().getDefaultCountry());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Riverland", home.getStringExtra("countryname"));
        // Building Home from the same intent checks that the country name travels through the
        // extra into Home's header.
        assertEquals("Riverland", text(Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView(), R.id.countrytext));
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void locatedDeviceGetsItsGovernorateFirst() {
        // Location permission is granted before Home starts, so Home takes the located path
        // instead of the denial path that deniedHome drives.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home(elections().get(), -1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.28);
        here.setLongitude(35.21);
        // The simulated fix reaches the app's location listener. DeviceGeocoder turns it back into
        // an address at those coordinates, and the app then stores state 1104 and moves that
        // governorate to the front. Compared with the denied order Capital, North, Mountain,
        // South, the located order starts with South.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        RecyclerView states = list(home, R.id.states_recycler);
        waitFor(() -> states.getAdapter().getItemCount() == 4);
        assertEquals("1104", app().getStateId());
        assertEquals(List.of("South", "Capital", "North", "Mountain"), column(states, R.id.nametext));
    }

    /**
     * Without location, the governorates keep their default order, the States tab is selected and
     * the location label is hidden.
     */
    @Test
    public void deniedLocationStillOpensGovernorates() {
        HomeActivity home = levantiaHome(elections().get());
        assertEquals(List.of("Capital", "North", "Mountain", "South"), column(list(home, R.id.states_recycler), R.id.nametext));
        assertEquals("States", text(home.getWindow().getDecorView(), R.id.selectedtabtext));
        assertEquals(View.GONE, home.findViewById(R.id.locationtext).getVisibility());
    }

    @Test
    public void tabsListGroupsAndOpenTheirCandidates() {
        HomeActivity home = levantiaHome(elections().get());
        RecyclerView groups = list(home, R.id.states_recycler);
        // Each governorate row shows district, seat and candidate counts. Tapping it starts
        // StatesCandidatesActivity with the state id, its district ids as filterids, flag "1" and
        // the district label.
        View capital = row(groups, 0);
        assertEquals("Districts: 2", text(capital, R.id.distcount));
        assertEquals("Seats: 6", text(capital, R.id.seatscount));
        assertEquals("Candidates: 4", text(capital, R.id.canditscount));
        capital.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(StatesCandidatesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1101", open.getStringExtra("stateid"));
        assertEquals("1201,1202", open.getStringExtra("filterids"));
        assertEquals("1", open.getStringExtra("flag"));
        assertEquals("Capital", open.getStringExtra("name"));
        assertEquals("District", open.getStringExtra("distlabel"));

        // On the parties tab, rows open the same candidates screen with flag "2" and the party's
        // id as stateid.
        tab(home, R.id.parties, R.id.states_recycler, 4);
        assertEquals(List.of("Civic Renewal Party", "National Dawn", "Green Coast Alliance", "Independents"), column(groups, R.id.nametext));
        assertEquals("Candidates: 4", text(row(groups, 0), R.id.canditscount));
        row(groups, 1).performClick();
        open = shadowOf(home).getNextStartedActivity();
        assertEquals("1302", open.getStringExtra("stateid"));
        assertEquals("2", open.getStringExtra("flag"));

        tab(home, R.id.seattype, R.id.states_recycler, 4);
        assertEquals(List.of("Together for the Capital", "Northern Voice", "Change List", "Mountain Pact"), column(groups, R.id.nametext));
        // On the seat-type tab, the candidate-count text carries the seat name on the line above
        // it.
        assertEquals("Capital I\nCandidates: 2", text(row(groups, 0), R.id.canditscount));

        // The sects button swaps the same list's content to sect rows. There are still 4 of them,
        // and "Coastal Community" comes first.
        home.findViewById(R.id.seatbtnview).performClick();
        waitFor(() -> textAt(groups, 0, R.id.nametext).equals("Coastal Community"));
        assertEquals(4, groups.getAdapter().getItemCount());
        // The filter button opens the district panel. Choosing row 3, "Port City", and pressing
        // done narrows the sects to one row. That row then opens with flag "3" and that district's
        // id as sectsfilterid.
        home.findViewById(R.id.listfilterbtn).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.districs_layout).getVisibility());
        RecyclerView districts = list(home, R.id.district_recycler);
        assertEquals("Port City", text(row(districts, 3), R.id.distname));
        row(districts, 3).performClick();
        home.findViewById(R.id.btn_distdone).performClick();
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals("Valley Community", text(row(groups, 0), R.id.nametext));
        assertEquals("Seats: 3", text(row(groups, 0), R.id.desctext));
        row(groups, 0).performClick();
        open = shadowOf(home).getNextStartedActivity();
        assertEquals("1403", open.getStringExtra("stateid"));
        assertEquals("3", open.getStringExtra("flag"));
        assertEquals("1203", open.getStringExtra("sectsfilterid"));

        // Back on the list view, rows carry no sect filter. Returning to sects restores the
        // earlier district choice, so 1203 is sent again without re-filtering.
        home.findViewById(R.id.listbtnview).performClick();
        waitFor(() -> textAt(groups, 0, R.id.nametext).equals("Together for the Capital"));
        row(groups, 0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity().getStringExtra("sectsfilterid"));
        home.findViewById(R.id.seatbtnview).performClick();
        waitFor(() -> textAt(groups, 0, R.id.nametext).equals("Valley Community"));
        row(groups, 0).performClick();
        assertEquals("1203", shadowOf(home).getNextStartedActivity().getStringExtra("sectsfilterid"));
    }

    /**
     * Unlike tab(), this selects the seat-type tab without waiting and taps sects at once, before
     * any district data arrives. With no district chosen, rows must send no sectsfilterid.
     */
    @Test
    public void sectsTappedBeforeDistrictsArriveListsEverySect() {
        HomeActivity home = levantiaHome(elections().get());
        RecyclerView groups = list(home, R.id.states_recycler);
        ((BottomNavigationView) home.findViewById(R.id.tabslayout)).setSelectedItemId(R.id.seattype);
        home.findViewById(R.id.seatbtnview).performClick();
        waitFor(() -> textAt(groups, 0, R.id.nametext).equals("Coastal Community"));
        row(groups, 0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity().getStringExtra("sectsfilterid"));
    }

    @Test
    public void candidatesTabShowsNamesAgesSeatsAndCounts() {
        // Row 0 is Saharia, whose Home shows five candidates. Only the prefix of the feed-count
        // text is checked.
        HomeActivity home = home(elections().get(), 0);
        RecyclerView candidates = list(home, R.id.candidates_recycler);
        waitFor(() -> candidates.getAdapter().getItemCount() == 5);
        View omar = row(candidates, 0);
        assertEquals("Omar Belkacem", text(omar, R.id.name));
        assertEquals("57 Years", text(omar, R.id.agenbirth));
        assertEquals("Presidential candidate", text(omar, R.id.seattext));
        // The candidate's party name is shown in the view with id likescount.
        assertEquals("Unity Front", text(omar, R.id.likescount));
        assertTrue(text(omar, R.id.news_status).startsWith("Today’s Feeds ("));
    }

    @Test
    public void switchingElectionReloadsTabs() {
        HomeActivity home = levantiaHome(elections().get());
        // Switching to Riverland while on the governorates tab reloads it with Riverland's three
        // governorates.
        switchTo(home, "Riverland");
        assertEquals("Riverland", text(home.getWindow().getDecorView(), R.id.countrytext));
        RecyclerView states = list(home, R.id.states_recycler);
        waitFor(() -> states.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Twin Rivers", "Delta", "Northern Hills"), column(states, R.id.nametext));
        // Switching while the candidates tab is open must reload that tab in place. The wait
        // checks both the row count and Saharia's first candidate, and the category id follows the
        // new election.
        tab(home, R.id.candidates, R.id.candidates_recycler, 5);
        switchTo(home, "Saharia");
        RecyclerView candidates = list(home, R.id.candidates_recycler);
        waitFor(() -> candidates.getAdapter().getItemCount() == 5 && textAt(candidates, 0, R.id.name).equals("Omar Belkacem"));
        assertEquals("80389439", app().getElectionsCategoryId());
    }

    /**
     * Tapping the country name opens a dialog listing the elections. Every row whose button text
     * equals name gets its button tapped, and the dialog must close after the choice.
     */
    private static void switchTo(HomeActivity home, String name) {
        home.findViewById(R.id.countrytext).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView elections = sheet.findViewById(R.id.elections_recyclerview);
        for (int i = 0; i < elections.getAdapter().getItemCount(); i++) {
            if (text(row(elections, i), R.id.btnelection).equals(name)) {
                row(elections, i).findViewById(R.id.btnelection).performClick();
            }
        }
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void sortSheetStoresOrderAndListFollows() {
        // The sort dialog opens with rad1 checked, which matches the preference fallback of 1.
        HomeActivity home = home(elections().get(), 0);
        RecyclerView candidates = list(home, R.id.candidates_recycler);
        waitFor(() -> candidates.getAdapter().getItemCount() == 5);
        home.findViewById(R.id.sortbtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) sheet.findViewById(R.id.rad1)).isChecked());
        ((RadioButton) sheet.findViewById(R.id.rad2)).performClick();
        assertEquals(2, app().preferences.getInt("members_sort", 1));
        assertEquals(List.of("Amal Tarhuni", "Salma Ferjani", "Youssef Obeidi", "Omar Belkacem", "Khaled Zawi"), column(candidates, R.id.name));
        home.findViewById(R.id.sortbtn).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // Reopening the dialog checks rad2, so the dialog reads its state from the stored
        // preference.
        assertTrue(((RadioButton) sheet.findViewById(R.id.rad2)).isChecked());
        ((RadioButton) sheet.findViewById(R.id.rad1)).performClick();
        // With rad1 the candidates are alphabetical by name.
        assertEquals(List.of("Amal Tarhuni", "Khaled Zawi", "Omar Belkacem", "Salma Ferjani", "Youssef Obeidi"), column(candidates, R.id.name));
    }

    @Test
    public void registrationAdOpensPopupOnStatesScroll() {
        // statsPopupShown is static, so it is reset before Home starts. This way, whether the
        // popup appears depends only on this test's run.
        HomeActivity.statsPopupShown = false;
        HomeActivity home = levantiaHome(elections().get());
        // Levantia's election reply carries an ad image, whose address the app stores.
        waitFor(() -> !app().getStatsPopupImageUrl().isEmpty());
        assertEquals("http://127.0.0.1:8089/img/ad961.png", app().getStatsPopupImageUrl());
        // A 40-pixel scroll of the governorates list is enough to start the popup activity.
        list(home, R.id.states_recycler).scrollBy(0, 40);
        Intent popup = shadowOf(home).getNextStartedActivity();
        assertEquals(StatsPopupActivity.class.getName(), popup.getComponent().getClassName());
        StatsPopupActivity shown = Robolectric.buildActivity(StatsPopupActivity.class, popup).setup().get();
        // The wait holds until the image view has a BitmapDrawable, meaning the ad image was
        // fetched from the server and decoded.
        waitFor(() -> ((android.widget.ImageView) shown.findViewById(R.id.popimg)).getDrawable() instanceof BitmapDrawable);
        shown.findViewById(R.id.closepopup).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void settingsSwitchLanguageOfHomeAndElectionScreen() {
        // The election-screen controller is kept, so the same screen can be checked after the
        // language changes from Settings.
        ActivityController<DefaultCountryActivity> elections = elections();
        HomeActivity home = levantiaHome(elections.get());
        home.findViewById(R.id.btnsetting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Choosing Arabic relabels the already-open Home and reloads its governorates list in
        // Arabic, without Home being recreated.
        settings.findViewById(R.id.arabic_btn).performClick();
        assertTrue(app().isArabic());
        View homeRoot = home.getWindow().getDecorView();
        assertEquals("ليفانتيا", text(homeRoot, R.id.countrytext));
        assertEquals("محافظات", text(homeRoot, R.id.selectedtabtext));
        waitFor(() -> textAt(list(home, R.id.states_recycler), 0, R.id.nametext).equals("العاصمة"));
        assertEquals("العاصمة وضواحيها", textAt(list(home, R.id.states_recycler), 0, R.id.desctext));
        // The election screen still in the back stack also reloads, and its header card shows
        // again with the Arabic title.
        waitFor(() -> elections.get().findViewById(R.id.headerlayout).getVisibility() == View.VISIBLE);
        assertEquals("الإنتخابات الحالية", text(elections.get().getWindow().getDecorView(), R.id.title));

        // Switching back to English restores Home's labels and list.
        settings.findViewById(R.id.english_btn).performClick();
        assertEquals("Levantia", text(homeRoot, R.id.countrytext));
        waitFor(() -> textAt(list(home, R.id.states_recycler), 0, R.id.nametext).equals("Capital"));
    }

    @Test
    public void settingsStartCallMailPrivacyAndShare() {
        // With CALL_PHONE already granted, the call button dials directly instead of asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btncall).performClick();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
        settings.findViewById(R.id.btnemail).performClick();
        // Email and share are started through a chooser, so the actual intent is unwrapped from
        // EXTRA_INTENT.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@app-support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        settings.findViewById(R.id.btnurl).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.app-portal.example/privacy.html", page.getDataString());
        settings.findViewById(R.id.sharebtn).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.softech.mycandidate"));
    }

    @Test
    public void callWithoutPermissionAsksFirstAndCallsOnGrant() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btncall).performClick();
        assertEquals(8, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(settings).getNextStartedActivity().getAction());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Answering request 8 with a grant makes the screen place the call it had held back.
        settings.onRequestPermissionsResult(8, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+15555550100", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void electionWithoutAdClearsTokenAndShowsNoPopup() {
        // A stale ad address from an earlier election is set first. Opening Riverland (row 1),
        // whose reply has no ad, must clear it to empty.
        HomeActivity.statsPopupShown = false;
        app().setStatsPopupImageUrl("http://127.0.0.1:8089/img/old.png");
        HomeActivity home = deniedHome(elections().get(), 1);
        waitFor(() -> app().getStatsPopupImageUrl().isEmpty());
        // With no ad address stored, scrolling starts no popup, so the queue holds nothing.
        list(home, R.id.states_recycler).scrollBy(0, 40);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void failedRepliesLeaveListsEmptyAndCloseLoading() {
        HomeActivity home = levantiaHome(elections().get());
        // Stopping the server makes every later request fail.
        server.stop();
        try {
            ((BottomNavigationView) home.findViewById(R.id.tabslayout)).setSelectedItemId(R.id.parties);
            // A failed parties request leaves the list empty, shows the no-data text and closes
            // the loading dialog.
            waitFor(() -> home.findViewById(R.id.nodata_text).getVisibility() == View.VISIBLE);
            assertEquals(0, list(home, R.id.states_recycler).getAdapter().getItemCount());
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
            // A fresh election screen with no server also closes its loading dialog and keeps the
            // header card hidden.
            DefaultCountryActivity screen = Robolectric.buildActivity(DefaultCountryActivity.class).setup().get();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, screen.findViewById(R.id.headerlayout).getVisibility());
        } finally {
            // The finally block restarts the server on the original data even when an assertion
            // fails, so later tests find it running.
            server = new StubServer(Paths.get("stubs/data")).start(8089);
        }
    }
}
