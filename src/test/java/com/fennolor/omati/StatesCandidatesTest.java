/*
 * Robolectric tests of StatesCandidatesActivity, its MemberListFragment pages, the favourites
 * screen and the contacts permission and disclosure dialog that comes before a candidate's feed.
 * The @Before method fixes one election on app(), and open() builds the extras a row of each tab
 * sends. page() waits for a fragment to finish loading, and names(), row() and star() read its
 * rows. AddressBook stands in for the device contacts so a sync has one entry to upload, and
 * contactsKept() asks the stub server how many it kept. The tall screen qualifier lets every row
 * of these lists be laid out at once.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.softech.mycandidate.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ProfileItem;
import app.model.Project;

/** Issue 4: candidates of a governorate, party, list or sect; favourites; the contacts disclosure. */
@Config(qualifiers = "w400dp-h1200dp")
public class StatesCandidatesTest extends AppTestBase {

    @Before
    public void chooseElection() {
        // initialize() runs before the values are set. The project's title and the category id get
        // the same value, and so do its description and the default country, so the web service
        // and the preferences name the same election.
        app().initialize();
        Project project = new Project();
        project.setTitle("80389321");
        project.setDescription("961");
        project.setEndDate("Levantia");
        app().setWebService(project);
        app().setDefaultCountry("961");
        app().setElectionsCategoryId("80389321");
    }

    /** Starts the screen with the extras StatesAdapter sends for a row of the tab with this flag. */
    private StatesCandidatesActivity open(String flag, String id, String filterIds, String sectsFilterId) {
        // Extra keys match the ones the activity reads: filterids for a governorate's districts,
        // stateid for the group, flag for the tab kind.
        Intent intent = new Intent(context(), StatesCandidatesActivity.class);
        intent.putExtra("filterids", filterIds);
        intent.putExtra("stateid", id);
        intent.putExtra("distlabel", "District");
        intent.putExtra("distlabelar", "الدائرة");
        // The sect filter extra is only put when given, so the unfiltered case carries no such
        // key.
        if (sectsFilterId != null) {
            intent.putExtra("sectsfilterid", sectsFilterId);
        }
        intent.putExtra("flag", flag);
        intent.putExtra("name", "Group " + id);
        return Robolectric.buildActivity(StatesCandidatesActivity.class, intent).setup().get();
    }

    private RecyclerView page(StatesCandidatesActivity activity, int page) {
        // getItem returns the fragment the pager holds for that index. The wait ends once its view
        // exists and its progress bar is GONE, i.e. the member load has finished.
        MemberListFragment fragment = (MemberListFragment) activity.pagerAdapter.getItem(page);
        waitFor(() -> fragment.getView() != null && fragment.progressBar.getVisibility() == View.GONE);
        return fragment.getView().findViewById(R.id.pager_recyclerview);
    }

    /** The names the rows of a list show. */
    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        // Reads only children the RecyclerView has currently attached, in screen order, so rows
        // must already be laid out.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView recycler, String name) {
        // Looks a row up by its shown name; a missing name fails the test with that name in the
        // message rather than a null pointer.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((TextView) recycler.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static int star(View row) {
        // getCreatedFromResId gives the drawable resource the star's background was built from,
        // which tests compare with ic_star_fill or ic_star_line.
        return shadowOf(row.findViewById(R.id.favbtn).getBackground()).getCreatedFromResId();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog (its click arrives through the main looper). */
    private static void press(int which) {
        // The dialog's click handler is posted to the main looper, so the looper is idled to run
        // it before the caller asserts.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many address-book entries the server keeps for this device (a later SyncContacts reply). */
    private int contactsKept() throws Exception {
        // The request carries this device's identifier and an empty contacts array; the Count
        // field of the reply is parsed as the answer.
        JSONObject body = new JSONObject().put("DEVICENO", app().getDeviceIdentifier()).put("contacts", new org.json.JSONArray());
        String reply = app().getServiceClient().postRequest(body.toString(), app().getServiceClient().getBaseUrl() + context().getString(R.string.append_url) + "SyncContacts");
        return new JSONObject(reply).getInt("Count");
    }

    /** The device address book: one contact with a phone number. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Chooses the cursor by URI. Selection, arguments and sort are ignored, so each query
            // returns its single row whatever contact id it asks about.
            MatrixCursor cursor;
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{"7", "1"});
            } else if (uri.equals(Phone.CONTENT_URI)) {
                cursor = new MatrixCursor(new String[]{Phone.TYPE, Phone.NUMBER});
                cursor.addRow(new Object[]{"2", "+961 3 123456"});
            } else {
                // Any URI other than the contacts and phone ones, such as a name lookup, gets the
                // one given and family name row.
                cursor = new MatrixCursor(new String[]{StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME});
                cursor.addRow(new Object[]{"Nadia", "Saab"});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started; the write and type methods do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // Job 1: a governorate's page 0 lists all its candidates, the picker moves to one page per district.
    @Test
    public void governorateListsAllItsCandidatesThenOnePagePerDistrict() {
        // Flag "1" with two filter ids: page 0 holds the governorate's four candidates and the
        // picker offers All plus one entry per id.
        StatesCandidatesActivity activity = open("1", "1101", "1201,1202", null);
        assertEquals(Arrays.asList("Karim Haddad", "Layla Haddad", "Samir Nasser", "Rania Khoury"), names(page(activity, 0)));
        TextView district = activity.findViewById(R.id.disttext);
        assertEquals("All", district.getText().toString());

        district.performClick();
        View picker = activity.findViewById(R.id.districs_layout);
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView districts = activity.findViewById(R.id.district_recycler);
        // Three rows are All and the two districts; the first carries the selection mark while All
        // is chosen.
        waitFor(() -> districts.getChildCount() == 3);
        assertTrue(((android.widget.ImageView) districts.getChildAt(0).findViewById(R.id.imgselect)).getDrawable() != null);   // the chosen district's mark
        assertEquals("Capital II", ((TextView) districts.getChildAt(2).findViewById(R.id.distname)).getText().toString());
        // Choosing the third row and pressing done closes the picker, renames the label and moves
        // the pager to index 2, the second district.
        districts.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_distdone).performClick();
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("Capital II", district.getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager_candidates)).getCurrentItem());
        // Pages 1 and 2 split page 0's four candidates by district.
        assertEquals(Arrays.asList("Samir Nasser", "Rania Khoury"), names(page(activity, 2)));
        assertEquals(Arrays.asList("Karim Haddad", "Layla Haddad"), names(page(activity, 1)));
    }

    // Job 1, the other tabs: a party, a list and a sect (narrowed by the Sects tab's district) have one page.
    @Test
    public void partyListAndSectShowTheirCandidatesOnOnePage() {
        // A party (flag "2") has no district label or page indicator, just its single page.
        StatesCandidatesActivity party = open("2", "1301", "", null);
        assertEquals(Arrays.asList("Karim Haddad", "Layla Haddad", "Mona Saleh", "Joumana Rizk"), names(page(party, 0)));
        assertEquals(View.GONE, party.findViewById(R.id.disttext).getVisibility());
        assertEquals(View.GONE, party.findViewById(R.id.indicator_layout).getVisibility());

        assertEquals(Arrays.asList("Samir Nasser", "Rania Khoury", "Hala Daher", "Walid Chami"), names(page(open("4", "1503", "", null), 0)));
        assertEquals(Arrays.asList("Karim Haddad", "Tarek Mansour", "Nabil Frem"), names(page(open("3", "1401", "", null), 0)));
        // A sects filter id narrows the sect's three candidates to the one in that district; a
        // district with none of them leaves an empty list and shows the no-data view.
        assertEquals(Arrays.asList("Karim Haddad"), names(page(open("3", "1401", "", "1201"), 0)));

        StatesCandidatesActivity none = open("3", "1401", "", "1202");
        assertEquals(0, page(none, 0).getChildCount());
        View noData = ((MemberListFragment) none.pagerAdapter.getItem(0)).getView().findViewById(R.id.nodataview);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    // Job 2: the star stores the candidate, the favourites screen lists it, a tap there removes it
    // and the candidates list follows.
    @Test
    public void starStoresFavouriteAndFavouritesScreenRemovesIt() {
        StatesCandidatesActivity activity = open("4", "1501", "", null);
        RecyclerView list = page(activity, 0);
        // The star toggles: the first click stores member 101, the second removes it, the third
        // stores it again, and the row shows the filled star.
        row(list, "Karim Haddad").findViewById(R.id.favbtn).performClick();
        assertTrue(app().getDataHelper().isLeadFavMember("101"));
        row(list, "Karim Haddad").findViewById(R.id.favbtn).performClick();
        assertFalse(app().getDataHelper().isLeadFavMember("101"));
        row(list, "Karim Haddad").findViewById(R.id.favbtn).performClick();
        assertEquals(R.drawable.ic_star_fill, star(row(list, "Karim Haddad")));

        activity.findViewById(R.id.btnfavlist).performClick();
        // getNextStartedActivity is read without waiting, so the favourites button starts the
        // screen at once; that intent then builds it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WizFavoritesActivity.class.getName(), next.getComponent().getClassName());
        Activity favourites = Robolectric.buildActivity(WizFavoritesActivity.class, next).setup().get();
        RecyclerView favList = favourites.findViewById(R.id.wizfav_recyclerveiw);
        waitFor(() -> favList.getChildCount() == 1);
        assertEquals(Arrays.asList("Karim Haddad"), names(favList));
        // Un-starring on the favourites screen deletes the record but keeps the row with an empty
        // star, so the same row can star it again.
        favList.getChildAt(0).findViewById(R.id.favbtn).performClick();
        assertFalse(app().getDataHelper().isLeadFavMember("101"));
        assertEquals(R.drawable.ic_star_line, star(favList.getChildAt(0)));

        // The candidates list learns of the change asynchronously, so the test waits for its star
        // to empty. A newly built favourites screen then lists nothing.
        waitFor(() -> star(row(list, "Karim Haddad")) == R.drawable.ic_star_line);
        assertEquals(0, Robolectric.buildActivity(WizFavoritesActivity.class).setup().get()
                .<RecyclerView>findViewById(R.id.wizfav_recyclerveiw).getAdapter().getItemCount());
        favList.getChildAt(0).findViewById(R.id.favbtn).performClick();
        assertTrue(app().getDataHelper().isLeadFavMember("101"));
    }

    // A closed screen's pages take no more favourite updates.
    @Test
    public void closedScreenTakesNoMoreFavouriteUpdates() {
        // A second screen is built from the first's intent so its controller can later pause, stop
        // and destroy it.
        ActivityController<StatesCandidatesActivity> screen = Robolectric.buildActivity(StatesCandidatesActivity.class, open("4", "1501", "", null).getIntent()).setup();
        MemberListFragment fragment = (MemberListFragment) screen.get().pagerAdapter.getItem(0);
        page(screen.get(), 0);
        // Member 101's item is taken from the loaded page; page() above waits until the members
        // are there.
        ProfileItem karim = fragment.getMembers().stream().filter(m -> "101".equals(m.getUrn())).findFirst().get();
        screen.pause().stop().destroy();
        // A favourite update for 101 is sent after the screen is destroyed; the destroyed screen's
        // item is checked to stay unchanged.
        Robolectric.buildActivity(WizFavoritesActivity.class).setup().get().broadcastFavoriteStatus(true, "101");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(karim.isCurrent());
    }

    // The favourites screen's first tap asks for contacts too; Allow opens the member's feed.
    @Test
    public void favouritesFirstTapAsksForContactsAndAllowOpensFeed() {
        // Stars a candidate first so the favourites list has one row to tap.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        row(page(open("4", "1501", "", null), 0), "Karim Haddad").findViewById(R.id.favbtn).performClick();
        WizFavoritesActivity favourites = Robolectric.buildActivity(WizFavoritesActivity.class).setup().get();
        RecyclerView favList = favourites.findViewById(R.id.wizfav_recyclerveiw);
        waitFor(() -> favList.getChildCount() == 1);
        favList.getChildAt(0).performClick();
        // Robolectric records the permission request but sends no answer, so the test grants
        // READ_CONTACTS and calls onRequestPermissionsResult with request code 8 itself.
        assertEquals(8, shadowOf(favourites).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        favourites.onRequestPermissionsResult(8, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("101", shadowOf(favourites).getNextStartedActivity().getStringExtra("memberid"));
    }

    // Job 2: a favourite stored without an age (the server's "null") shows none, also in a row
    // reused while scrolling.
    @Test
    public void favouriteWithoutAgeShowsNoneInReusedRow() {
        // Six favourites, members 101 to 106; the first five have ages "41 Years" to "45 Years"
        // and the sixth the text "null".
        for (int i = 1; i <= 6; i++) {
            String age = i < 6 ? (40 + i) + " Years" : "null";
            app().getDataHelper().insertLeadFavMember("1", "", "", "" + (100 + i), "Member", "Member", "" + i, "" + i, "", age, age);
        }
        RecyclerView favList = Robolectric.buildActivity(WizFavoritesActivity.class).setup().get().findViewById(R.id.wizfav_recyclerveiw);
        // A list 1 pixel tall keeps about one row attached at a time. Five scrolls of a row's
        // height bring Member 6 into a recycled view that earlier showed an age, so the empty text
        // shows that binding clears it.
        favList.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        favList.layout(0, 0, 400, 1);
        for (int i = 1; i < 6; i++) {
            favList.scrollBy(0, favList.getChildAt(0).getHeight());
        }
        assertEquals("", ((TextView) row(favList, "Member 6").findViewById(R.id.agenbirth)).getText().toString());
    }

    // Job 3: the first tap asks for contacts, shows the disclosure; Allow syncs the address book and
    // opens the candidate's feed; later taps open it at once.
    @Test
    public void firstTapShowsDisclosureAllowSyncsContactsAndOpensFeed() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        StatesCandidatesActivity activity = open("4", "1501", "", null);
        RecyclerView list = page(activity, 0);
        // The first tap on a row asks for READ_CONTACTS with request code 8. Started intents are
        // cleared so the later read sees only the feed.
        row(list, "Layla Haddad").performClick();
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // After the permission result, the latest dialog is the disclosure; Allow starts
        // WizMemberNewsActivity for 102 with the member in extra dataobj.
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("information about your Contacts"));
        press(AlertDialog.BUTTON_POSITIVE);

        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(WizMemberNewsActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("102", feed.getStringExtra("memberid"));
        assertEquals("102", ((ProfileItem) feed.getSerializableExtra("dataobj")).getUrn());
        // The sync finishes in the background, so the test waits for the flag before asking the
        // server, which kept the one AddressBook contact.
        waitFor(() -> app().isContactsSynced());
        assertEquals(1, contactsKept());

        // A later tap shows no new dialog: the latest dialog is still the same instance, and the
        // feed for 101 opens at once.
        AlertDialog disclosure = dialog();
        row(list, "Karim Haddad").performClick();
        assertSame(disclosure, dialog());
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("memberid"));
    }

    // Cancel on the disclosure: nothing is synced or opened, and the next tap opens the feed at once.
    @Test
    public void cancelOnDisclosureSyncsNothingAndLaterTapOpensFeed() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // Permission is granted and the user-contacts setting turned on before the screen opens,
        // so the first tap shows the disclosure without asking for the permission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app().setUserContactsEnabled(true);
        StatesCandidatesActivity activity = open("4", "1501", "", null);
        RecyclerView list = page(activity, 0);
        row(list, "Karim Haddad").performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancel starts nothing; the next tap opens the feed straight away and nothing reaches the
        // server.
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(list, "Karim Haddad").performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("memberid"));
        assertFalse(app().isContactsSynced());
        assertEquals(0, contactsKept());
    }

    // Permission refused: "I'M SURE" opens the feed without syncing.
    @Test
    public void refusedPermissionOpensFeedWithoutSync() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        StatesCandidatesActivity activity = open("4", "1501", "", null);
        row(page(activity, 0), "Layla Haddad").performClick();
        // A denial brings a dialog whose positive button reads "I'M SURE". Pressing it opens the
        // feed for 102, sets the dialog-shown flag and syncs nothing.
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("I'M SURE", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        shadowOf(activity).clearNextStartedActivities();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("memberid"));
        assertTrue(app().isDialogShown());
        assertEquals(0, contactsKept());
    }
}
