/*
 * Robolectric tests for the app's contact features: the discover tab's contact list, member
 * search, picking from the address book, adding by screen name, deleting by swipe, and favourites
 * on My List. A fake contacts provider, registered in setUp under the contacts authority, serves
 * rows from the static BOOK list. It also records every cursor in CURSORS so a test can check that
 * all were closed. Helpers lay out RecyclerView rows to read their text, and they read or seed the
 * server's contact list through the app's service client. Each test fills BOOK and server state
 * first, launches the activities, then polls with waitFor because loading is asynchronous.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.softech.mycandidate.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.FavoritesDatabase;
import app.model.ProfileItem;
import app.model.Tag2;

/** Issue 8: my contacts (discover tab, member search, address book), My List, adding and removing people. */
public class MyContactsTest extends AppTestBase {

    /** The address book: rows {id, given name, family name, number, phone type}, sorted by name; a null given name means no name row. */
    static final List<String[]> BOOK = new ArrayList<>();
    /** Every cursor the address book has handed out. */
    static final List<Cursor> CURSORS = new ArrayList<>();

    /**
     * Answers every contacts query from BOOK, choosing the columns and rows by the first path
     * segment and the path length, so the app's queries never reach a real address book.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded when Robolectric registers it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // For Phone.CONTENT_URI with an appended id, such as data/phones/7, the segments are
            // data, phones and 7, so the third segment carries the id.
            List<String> path = uri.getPathSegments();
            MatrixCursor c;
            if (path.get(0).equals("contacts")) {
                // A bare contacts path is the contacts table, which has an id and a has-phone
                // flag; any longer contacts path is treated as a name lookup with given and family
                // columns.
                c = path.size() == 1
                        ? new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER})
                        : new MatrixCursor(new String[]{StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME});
            } else {
                c = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE});
            }
            for (String[] r : BOOK) {
                // The contacts table gets every BOOK row, each flagged as having a phone.
                if (path.get(0).equals("contacts") && path.size() == 1) {
                    c.addRow(new Object[]{r[0], "1"});
                } else if (path.get(0).equals("contacts") && path.get(1).equals(r[0]) && r[1] != null) {
                    c.addRow(new Object[]{r[1], r[2]});
                } else if (r[0].equals(path.size() > 2 ? path.get(2) : args[0])) {
                    // The display name joins the given and family names with a space and trims the
                    // result, so two empty names give an empty display name.
                    c.addRow(new Object[]{r[0], (r[1] + " " + r[2]).trim(), r[3], r[4]});
                }
            }
            // Recording each cursor before it is returned lets the friends-screen test assert that
            // every cursor handed out was closed.
            CURSORS.add(c);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are no-ops: insert returns null and delete and update report zero rows, so
         * nothing changes BOOK but the tests themselves.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // BOOK and CURSORS are static and outlive each test, so they must be emptied before the
        // provider can serve this test's rows.
        BOOK.clear();
        CURSORS.clear();
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to the
        // fake provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // First launch is marked done before initialize runs, so every test starts from the same
        // initialized app state.
        app().markFirstLaunchDone();
        app().initialize();
    }

    private HomeActivity discoverTab() {
        // Both settings are stored before the activity is built, so HomeActivity already has them
        // during setup.
        app().setElectionsCategoryId("80389439");
        app().setDefaultCountry("218");
        Intent intent = new Intent(context(), HomeActivity.class).putExtra("countryname", "Sahelia").putExtra("countrynamear", "Sahelia");
        // setup() takes the activity through create, start and resume before the tab is switched.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.tabslayout)).setSelectedItemId(R.id.discover);
        return home;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out; the fixed 480 by
        // 4000 size is tall enough to bind every row these tests read, so
        // findViewHolderForAdapterPosition returns a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of one view inside the bound row at the given position.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Drags the row to the left, which opens its delete menu, and taps Delete. */
    private static void swipeAndDelete(RecyclerView list, int position) {
        View row = row(list, position);
        // The finger goes down at x 400 and then moves left in 20-pixel steps to x 100, which is
        // fifteen moves and 300 pixels in all.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
        for (int x = 380; x >= 100; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        View delete = row.findViewById(R.id.delete);
        // The delete view must have a real width and the row must be scrolled by exactly that
        // width, which shows the menu opened fully and did not stop part way.
        assertTrue(delete.getWidth() > 0);
        assertEquals(delete.getWidth(), row.getScrollX());
        // The release comes later in time at the final x, so the gesture ends with the menu still
        // open before Delete is clicked.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 100, 10, 0));
        delete.performClick();
    }

    private static Intent started(Activity activity) {
        // Takes the next activity started from this one off the shadow's queue; it is null when
        // nothing was started, which lets a test assert that a click opened nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** This device's contacts as the server keeps them (FriendContactByDevice). */
    private String serverContacts() {
        // Returns the server's raw response for this device's identifier, and the tests match
        // substrings of that JSON.
        return app().getServiceClient().postRequest("{\"DEVICENO\":\"" + app().getDeviceIdentifier() + "\"}",
                app().getServiceClient().getBaseUrl() + "Rest/BackSrv.svc/FriendContactByDevice");
    }

    private void addOnServer(String screenName) {
        // Creates a person on the server for this device from a screen name, so a test can have
        // contacts in place before any activity loads them.
        app().getServiceClient().postRequest("{\"Mode\":\"1\",\"DeviceId\":\"" + app().getDeviceIdentifier() + "\",\"Criteria\":\"" + screenName + "\"}",
                app().getServiceClient().getBaseUrl() + "Rest/PersonSrv.svc/CreatePersonbySM");
    }

    private static String snackbar(Activity activity) {
        // The snackbar's text view sits in the window's decor view; returning null while no
        // snackbar is shown lets waitFor poll until one appears.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void discoverTabListsDeviceContactsVerifiedOpensFeedPendingShowsDialog() {
        // This device id is stored before the activity starts, and the list then holds a section
        // header plus two server contacts, three items in all.
        app().preferences.edit().putString("deviceid", "demo-device").commit();
        HomeActivity home = discoverTab();
        RecyclerView list = home.findViewById(R.id.mylist_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("My Contacts", text(list, 0, R.id.section_text));
        // Contact names are shown with a trailing space.
        assertEquals("Karim Haddad ", text(list, 1, R.id.name_text));
        assertEquals("Verified", text(list, 1, R.id.status_info));
        assertEquals("Nadia Khoury ", text(list, 2, R.id.name_text));
        assertEquals("Pending Verification", text(list, 2, R.id.status_info));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnuploadcon1).getVisibility());

        // Clearing earlier starts means the next started() returns the activity opened by this
        // click.
        shadowOf(home).clearNextStartedActivities();
        row(list, 1).performClick();
        Intent feed = started(home);
        assertEquals(WizMemberNewsActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("101", feed.getStringExtra("memberid"));
        // Follows the feed to the profile through the title click, then taps the favourite button
        // and checks that the member is stored as a favourite.
        Activity news = Robolectric.buildActivity(WizMemberNewsActivity.class, feed).setup().get();
        news.findViewById(R.id.title_text).performClick();
        Robolectric.buildActivity(WizProfileViewActivity.class, started(news)).setup().get().findViewById(R.id.favbtn).performClick();
        assertTrue(app().getDataHelper().isLeadFavMember("101"));

        // A pending contact starts no activity and shows a dialog instead.
        row(list, 2).performClick();
        assertNull(started(home));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("pending Verification"));
    }

    @Test
    public void searchListsMatchingMembersAndOpensFeedNoMatchGivesEmptyList() {
        HomeActivity home = discoverTab();
        EditText search = home.findViewById(R.id.searchview);
        // The field is touched before text is entered, as a user would do, so the search is set up
        // the same way it is on a device.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        RecyclerView results = home.findViewById(R.id.searchpeople_recyler);
        search.setText("salma");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Salma Ferjani", text(results, 0, R.id.name_text));
        shadowOf(home).clearNextStartedActivities();
        // Advances the main looper's clock by a second so delayed work posted by the search runs
        // before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(results, 0).performClick();
        Intent feed = started(home);
        assertEquals(WizMemberNewsActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("202", feed.getStringExtra("memberid"));
        assertTrue(feed.getBooleanExtra("news", false));

        search.setText("nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The item count cannot be polled when zero is expected, so the test waits for the loading
        // text to go away and then checks that the results are empty.
        waitFor(() -> home.findViewById(R.id.loadingtext).getVisibility() == View.GONE);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    private void pickFromAddressBook(HomeActivity home, String id) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.findViewById(R.id.btnuploadcon).performClick();
        // The upload button must start an ACTION_PICK for a result; the reply is a phone URI whose
        // appended id matches a BOOK entry through the third path segment.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, Long.parseLong(id))));
        AlertDialog allow = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The permission dialog shown after the pick is confirmed, which sends the picked contact
        // on.
        allow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addingFromAddressBookSendsContactServerKeepsItPendingAndListShowsIt() {
        // Type 2 is Phone.TYPE_MOBILE in the contacts contract.
        BOOK.add(new String[]{"7", "Tom", "Baker", "+1 (555) 555-0199", "2"});
        HomeActivity home = discoverTab();
        RecyclerView list = home.findViewById(R.id.mylist_recyclerview);
        // The test waits until the upload button shows before picking, because it only becomes
        // visible after the tab has loaded.
        waitFor(() -> home.findViewById(R.id.btnuploadcon).getVisibility() == View.VISIBLE);
        pickFromAddressBook(home, "7");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.dailogview).getVisibility());
        assertEquals("Tom Baker ", text(list, 1, R.id.name_text));
        assertEquals("Pending Verification", text(list, 1, R.id.status_info));
        // The server keeps the joined name with status 0, the same pending state the list shows.
        assertTrue(serverContacts().contains("\"Fullname\":\"Tom Baker\",\"Frd_STATUS\":\"0\""));
    }

    @Test
    public void addressBookContactWithoutNameOrNumberShowsValidScreenNameMessage() {
        // Empty names and number give an empty display name, so the app rejects the contact and
        // the server list stays empty.
        BOOK.add(new String[]{"8", "", "", "", "2"});
        HomeActivity home = discoverTab();
        waitFor(() -> home.findViewById(R.id.btnuploadcon).getVisibility() == View.VISIBLE);
        pickFromAddressBook(home, "8");
        waitFor(() -> snackbar(home) != null);
        assertEquals("Your request has not been processed , enter a valid Screen Name", snackbar(home));
        assertEquals("{\"FriendsContacts\":[]}", serverContacts());
    }

    @Test
    public void addressBookRowWithoutPhoneTypeAsksNothing() {
        // An empty phone type leads to no permission dialog after the pick.
        BOOK.add(new String[]{"9", "Tom", "Baker", "555-0199", ""});
        HomeActivity home = discoverTab();
        waitFor(() -> home.findViewById(R.id.btnuploadcon).getVisibility() == View.VISIBLE);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.findViewById(R.id.btnuploadcon).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 9)));
        // The check also passes when no dialog exists at all, because a null is never an instance
        // of AlertDialog.
        assertTrue(!(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog));
    }

    private MyListActivity myList() {
        return Robolectric.buildActivity(MyListActivity.class).setup().get();
    }

    private AddContactsActivity addContacts(MyListActivity list) {
        // On My List the address-book button opens AddContactsActivity, which is then built from
        // the intent it sent.
        list.findViewById(R.id.btnaddressbook).performClick();
        Intent add = started(list);
        assertEquals(AddContactsActivity.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(AddContactsActivity.class, add).setup().get();
    }

    @Test
    public void addingByScreenNameKeepsPersonOnServerAndMyListShowsItPending() {
        MyListActivity list = myList();
        AddContactsActivity add = addContacts(list);
        // A network is chosen before the screen name is typed.
        add.findViewById(R.id.instabtn).performClick();
        ((EditText) add.findViewById(R.id.edit_screenname)).setText("newfriend");
        add.findViewById(R.id.btnadd).performClick();
        waitFor(() -> add.findViewById(R.id.dailogview).getVisibility() == View.VISIBLE);
        RecyclerView rows = list.findViewById(R.id.mylist_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("My Contacts", text(rows, 0, R.id.section_text));
        // A screen-name contact is listed under its handle with an @ prefix and stays pending.
        assertEquals("@newfriend ", text(rows, 1, R.id.name_text));
        assertEquals("Pending Verification", text(rows, 1, R.id.status_info));
        assertTrue(serverContacts().contains("\"Fullname\":\"@newfriend\",\"Frd_STATUS\":\"0\""));

        ((EditText) add.findViewById(R.id.edit_screenname)).setText("no such name!");
        add.findViewById(R.id.btnadd).performClick();
        waitFor(() -> snackbar(add) != null);
        assertEquals("Your request has not been processed , enter a valid Screen Name", snackbar(add));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void addContactsFromAddressBookSyncsBookAndMyListShowsPickedPending() {
        BOOK.add(new String[]{"5", "Rita", "Sfeir", "+15555550177", "2"});
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MyListActivity list = myList();
        AddContactsActivity add = addContacts(list);
        shadowOf(add).clearNextStartedActivities();
        add.findViewById(R.id.btnaddressbook).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 5)));
        // Both the dialog and the app's synced flag are awaited, because the address-book sync and
        // the add finish separately.
        waitFor(() -> add.findViewById(R.id.dailogview).getVisibility() == View.VISIBLE && app().isContactsSynced());
        RecyclerView rows = list.findViewById(R.id.mylist_recyclerview);
        assertEquals("Rita Sfeir ", text(rows, 1, R.id.name_text));
        assertEquals("Pending Verification", text(rows, 1, R.id.status_info));
        assertTrue(serverContacts().contains("\"Fullname\":\"Rita Sfeir\",\"Frd_STATUS\":\"0\""));
    }

    @Test
    public void chosenNetworkIsSentWithTheScreenName() {
        AddContactsActivity add = addContacts(myList());
        EditText name = add.findViewById(R.id.edit_screenname);
        add.findViewById(R.id.fbbtn).performClick();
        name.setText("karimhaddad");
        add.findViewById(R.id.btnadd).performClick();
        // The name sent on the first network is stored as a pending @ handle.
        waitFor(() -> serverContacts().contains("@karimhaddad"));
        add.findViewById(R.id.twbtn).performClick();
        name.setText("karimhaddad");
        add.findViewById(R.id.btnadd).performClick();
        // On Twitter the name is candidate 101's account, which the server links verified.
        waitFor(() -> serverContacts().contains("\"Fullname\":\"Karim Haddad\",\"Frd_STATUS\":\"1\""));
        // The earlier pending entry remains next to the verified one, so the two adds do not
        // merge.
        assertTrue(serverContacts().contains("\"Fullname\":\"@karimhaddad\",\"Frd_STATUS\":\"0\""));
    }

    @Test
    public void deletingContactsRemovesThemOnServerAndFromList() {
        // Two server contacts give a header plus two rows, three items in all.
        addOnServer("firstfriend");
        addOnServer("secondfriend");
        HomeActivity home = discoverTab();
        RecyclerView list = home.findViewById(R.id.mylist_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        swipeAndDelete(list, 1);
        // Deleting the first contact leaves the header and the second, and the list updates before
        // the server does, so the server check is polled.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("@secondfriend ", text(list, 1, R.id.name_text));
        waitFor(() -> !serverContacts().contains("firstfriend"));
        assertTrue(serverContacts().contains("secondfriend"));

        swipeAndDelete(list, 1);
        // Removing the last contact also removes its section header, which leaves zero items.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> serverContacts().equals("{\"FriendsContacts\":[]}"));
    }

    private void favourite(String id, String first, String last) {
        // Adds a favourite with this member id and passes each name twice.
        app().getDataHelper().insertLeadFavMember("1", "", "", id, first, first, last, last, "", "", "");
    }

    @Test
    public void myListShowsFavouritesWithTodayCountsAndDeviceContacts() {
        app().preferences.edit().putString("deviceid", "demo-device").commit();
        favourite("102", "Layla", "Haddad");
        // Tag2 carries the member id in its name and the count in its Arabic name; the favourite's
        // row later hands that count on as the summary.
        Tag2 count = new Tag2();
        count.setName("102");
        count.setNameAr("7");
        ArrayList<Tag2> counts = new ArrayList<>();
        counts.add(count);
        app().onEndorsements(counts);

        MyListActivity list = myList();
        RecyclerView rows = list.findViewById(R.id.mylist_recyclerview);
        // Five items: the favourites header, one favourite, the contacts header, a verified
        // contact and a pending one.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("My Favorites", text(rows, 0, R.id.section_text));
        assertEquals("Layla Haddad", text(rows, 1, R.id.name_text));
        assertEquals("My Contacts", text(rows, 2, R.id.section_text));
        assertEquals("Karim Haddad ", text(rows, 3, R.id.name_text));
        assertEquals("Pending Verification", text(rows, 4, R.id.status_info));

        row(rows, 1).performClick();
        Intent feed = started(list);
        assertEquals("102", feed.getStringExtra("memberid"));
        assertEquals("7", ((ProfileItem) feed.getSerializableExtra("dataobj")).getSummary());
        // A pending contact opens nothing on My List: the pending dialog belongs to Home.
        row(rows, 4).performClick();
        assertNull(started(list));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void myListShowsFavouritesOfADatabaseFromVersionOne() {
        new FavoritesDatabase(context());
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context().getDatabasePath("omati.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // After these tables are dropped and the version is set to 1, the next open of the file
        // goes through the schema upgrade.
        file.execSQL("DROP TABLE leadfavmembers");   // the tables version 1 had
        file.execSQL("DROP TABLE wizdefaultcountries");
        file.setVersion(1);
        file.close();
        // The favourite is added only after the file is set back, so the insert and the list both
        // work on the downgraded database.
        favourite("102", "Layla", "Haddad");
        MyListActivity list = myList();
        RecyclerView rows = list.findViewById(R.id.mylist_recyclerview);
        // Loading is awaited by the spinner going away instead of by a row count.
        waitFor(() -> list.findViewById(R.id.loadingimg).getVisibility() == View.GONE);
        assertEquals("Layla Haddad", text(rows, 1, R.id.name_text));
    }

    @Test
    public void swipingFavouriteInMyListRemovesItFromDatabase() {
        addOnServer("layla.haddad");
        favourite("102", "Layla", "Haddad");
        favourite("103", "Samir", "Nasser");
        MyListActivity list = myList();
        RecyclerView rows = list.findViewById(R.id.mylist_recyclerview);
        waitFor(() -> list.findViewById(R.id.loadingimg).getVisibility() == View.GONE);
        // Five items: the favourites header, two favourites, the contacts header and the one
        // contact.
        assertEquals(5, rows.getAdapter().getItemCount());
        // Layla is a favourite and a contact too: deleting the contact leaves her favourite row.
        swipeAndDelete(rows, 4);
        assertEquals("My Favorites", text(rows, 0, R.id.section_text));
        assertEquals(3, rows.getAdapter().getItemCount());
        // Position 2 is the second favourite, so one favourite row stays in the database and it is
        // member 102.
        swipeAndDelete(rows, 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(1, app().getDataHelper().getLeadFavMembers().size());
        assertEquals("102", app().getDataHelper().getLeadFavMembers().get(0).getUrn());
        // Removing the last favourite also removes the header and empties the table.
        swipeAndDelete(rows, 1);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(app().getDataHelper().getLeadFavMembers().isEmpty());
    }

    @Test
    public void friendsScreenListsDeviceContactsAndFiltersByName() throws Exception {
        BOOK.add(new String[]{"1", "Anna", "Sayegh", "+15555550111", "2"});
        BOOK.add(new String[]{"2", "Bilal", "Nasr", "+15555550112", "1"});
        BOOK.add(new String[]{"3", "Hanna", "Aziz", "+15555550113", "2"});
        // The fourth entry has no name row, so it is listed by its number only.
        BOOK.add(new String[]{"4", null, null, "+15555550114", "2"});
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FreindsActivity friends = Robolectric.buildActivity(FreindsActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView rows = friends.findViewById(R.id.frnds_recyclerveiw);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("Anna Sayegh", text(rows, 0, R.id.fullname));
        assertEquals("+15555550112", text(rows, 1, R.id.phonenum));
        assertEquals("+15555550114", text(rows, 3, R.id.phonenum));

        ((SearchView) friends.findViewById(R.id.search)).setQuery("nna", false);
        // The filter nna matches two names; the entry without a name never matches.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Hanna Aziz", text(rows, 1, R.id.fullname));
        ((SearchView) friends.findViewById(R.id.search)).setQuery("", false);
        assertEquals(4, rows.getAdapter().getItemCount());
        waitFor(() -> app().isContactsSynced());
        // Every cursor the provider handed out, including those from the sync, must be closed once
        // the sync is done.
        assertTrue(CURSORS.stream().allMatch(Cursor::isClosed));
        // The friends screen must be declared exported in the manifest.
        assertTrue(context().getPackageManager().getActivityInfo(new ComponentName(context(), FreindsActivity.class), 0).exported);
        // Clicking the second row sends that contact to the server as pending.
        row(rows, 1).performClick();
        waitFor(() -> serverContacts().contains("\"Fullname\":\"Bilal Nasr\",\"Frd_STATUS\":\"0\""));
    }
}
