/*
 * Runs a home screen whose bottom navigation switches one layout between candidate, state, party,
 * seat-type, favourites and votes lists by toggling view visibility. Each tab builds a JSON
 * request body and starts a task with this activity as listener, and the callbacks
 * (onSectionHeaders, onItemGroup, onItems, onJsonObjects, onExperiences, onProfileItem) fill the
 * shared ArrayLists that back the adapters. For every category except 80389439, start-up first
 * asks for location permission, gets one fix, reverse-geocodes it on a worker thread and posts a
 * state id to LocationResultHandler, which only then attaches the tab listener and selects States.
 * Contacts can be picked, confirmed and sent, and a local broadcast keeps favourite flags in the
 * shown lists in step.
 */
package com.fennolor.omati;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.SwipeRecylerMenu.SwipeMenuRecyclerView;
import com.fennolor.Utils.LoadingDialog;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.softech.mycandidate.R;

import app.adapters.CountryAdapter;
import app.adapters.MemberListAdapter;
import app.adapters.MemberVotesAdapter;
import app.adapters.SearchPeopleAdapter;
import app.adapters.SpinnerAdapter;
import app.adapters.StatesAdapter;
import app.adapters.StatesCandidateAdapter;
import app.tasks.ContactSubmitTask;
import app.tasks.ContactsLoadTask;
import app.tasks.CountriesListTask;
import app.tasks.FavoritesTask;
import app.tasks.FriendContactsTask;
import app.tasks.JsonPostTask;
import app.tasks.MemberSearchTask;
import app.tasks.RandomAdTask;
import app.callbacks.ExperienceListener;
import app.callbacks.ItemGroupListener;
import app.callbacks.ItemsListener;
import app.callbacks.JsonObjectListener;
import app.callbacks.ProfileItemListener;
import app.callbacks.SectionHeaderListener;
import app.model.ItemGroup;
import app.model.Organization;
import app.model.ProfileItem;
import app.model.Project;
import app.model.Tag2;
import app.model.Voting;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The many listener interfaces let each task started here call straight back into the activity, so
 * every callback runs against the same shared lists and adapters; tab clicks only reach
 * onNavigationItemSelected once setOnItemSelectedListener(this) has been called.
 */
public class HomeActivity extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener, SectionHeaderListener, ProfileItemListener, ItemsListener, JsonObjectListener, SearchView.OnQueryTextListener, ExperienceListener, ItemGroupListener {

    /**
     * Guards votes paging: the scroll listener sets it before asking for the next page, and
     * onJsonObjects clears it when a non-null page arrives, so scroll-end events in between
     * request nothing more.
     */
    boolean loadingMore = false;

    /**
     * Request code for the contact picker; onActivityResult matches on it to read the chosen phone
     * row.
     */
    private final static int REQUEST_CONTACT = 114;

    /**
     * Votes rows stay as raw JSON objects; code here reads their "AUTO_ID", "FIRST_NAME" and "AGE"
     * keys and writes "Fav".
     */
    MemberVotesAdapter votesAdapter;
    ArrayList<org.json.JSONObject> votes;
    RecyclerView votesRecycler;
    StatesCandidateAdapter candidatesAdapter;
    /**
     * Candidates list backing candidatesAdapter; it is kept across tab switches and cleared only
     * by refreshLanguage, so Candidates loads once per language.
     */
    ArrayList<ProfileItem> candidates;
    RecyclerView candidatesRecycler;

    TextView countryText, selectedTabText, noDataText;
    BottomNavigationView tabsLayout;
    /**
     * Application object cast in onCreate; it supplies language, fonts, ids, device data,
     * preferences and the service client used by every request.
     */
    OmatiApp app;
    /**
     * Holds the most recent progress dialog created by loadMembers, loadVotePage or
     * loadCandidates; the result callbacks cancel whatever it holds.
     */
    LoadingDialog loadingDialog;
    RecyclerView statesRecycler;
    StatesAdapter statesAdapter;
    /**
     * Rows shown by statesRecycler for the States, Parties and seat-type tabs; each of those tabs
     * clears it and onSectionHeaders refills it.
     */
    ArrayList<Voting> states;

    /**
     * Static country list handed to CountryAdapter by showCountryPicker; this class only reads it.
     */
    public static ArrayList<Project> projects;
    /**
     * Sent as PageSize by loadVotePage, so each votes page asks for 30 rows.
     */
    int pageSize = 30;
    /**
     * The votes tab's page counter, set back to 1 each time the tab is selected.
     */
    private int page = 1;

    /**
     * Static so the stats popup appears at most once for the whole process, even if this activity
     * is created again.
     */
    public static Boolean statsPopupShown = false;

    ImageButton uploadButton,uploadMoreButton;
    /**
     * Favourites shown on the Discover tab; loadFavorites empties it and onItems appends the
     * returned rows.
     */
    private ArrayList<ProfileItem> myList;
    SwipeMenuRecyclerView myListRecycler;
    MemberListAdapter myListAdapter;

    /**
     * Replaced by each showCountryPicker call and handed to the adapter, which gets the sheet it
     * belongs to.
     */
    BottomSheetDialog countrySheet =null;
    Button continueButton;
    RelativeLayout dialogView;
    TextView votesHintText,noVotesText;
    LinearLayoutCompat seatTableLayout;

    RecyclerView searchPeopleRecycler;
    SearchPeopleAdapter searchPeopleAdapter;

    //Location
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Request code for the fine-location prompt; onRequestPermissionsResult compares against it.
     */
    int locationRequestCode = 44;
    Boolean permissionDenied;
    LocationCallback locationCallback;
    LocationRequest locationRequest;
    /**
     * Set when the update callback gets a fix; the 3-second fallback in fetchLastLocation then
     * skips the last-known-location lookup.
     */
    Boolean locationFetched = false;
    /**
     * Set when the fallback geocodes a last known location; the update callback then skips its own
     * geocode so only one lookup is made.
     */
    Boolean locationResolved = false;
    TextView locationText;

    Button favListButton , sortButton,letsVoteButton;
    BroadcastReceiver favReceiver;

    ConstraintLayout rootView,districtsLayout,seatButtonView,listButtonView;
    ImageButton backButton,settingsButton,filterButton;
    Button districtDoneButton,cancelButton;
    TextView districtsLabel;
    RecyclerView districtsRecycler;
    SpinnerAdapter districtsAdapter;
    /**
     * District filter entries, each read for its "Id"; onSectionHeaders fills them once from
     * app.buildFilterList and refreshLanguage empties them.
     */
    List<JSONObject> districts;
    ImageView noVoteImage;
    EditText searchView;

    Animation slideInAnimation;
    Animation slideOutAnimation;
    Typeface boldTypeface =null;
    BottomSheetDialog sortSheet = null;
    ProgressBar loadingProgress;
    TextView loadingText;
    ArrayList<ProfileItem> searchResults;
    ProfileItem selectedMember;
    RelativeLayout sortView;
    /**
     * Remembered district positions for the List and Sects views; each switch restores its own
     * into districtsAdapter, and refreshLanguage resets both to 0.
     */
    int listSelectedIndex,seatSelectedIndex;
    /**
     * Reaches into the internal menu view of BottomNavigationView, which is why RestrictedApi is
     * suppressed.
     */
    private static final class BottomNavStyler {
        @SuppressLint("RestrictedApi")
        static void styleBottomNav(BottomNavigationView nav) {
            // The cast relies on the menu view being the navigation view's first child; any other
            // child type throws ClassCastException here.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) nav.getChildAt(0);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item =
                        (BottomNavigationItemView) menuView.getChildAt(i);

                item.setShifting(false);
                // The labeled mode makes each item show its title, and shifting is turned off to
                // match.
                item.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
                // Copies each menu item's checked state onto its item view so the selected tab
                // still looks selected after the mode change.
                item.setChecked(item.getItemData().isChecked());
            }
        }
    }


/**
 * Binds every view, builds the adapters and click handlers, inflates the bottom menu, registers
 * the device and the favourites receiver, then either opens Candidates directly or starts the
 * location step that selects States when done.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the light theme is in force when the layout is inflated.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_home);

    // The cast holds only when OmatiApp is the manifest's application class.
    app = (OmatiApp) getApplicationContext();

    // Bold face used by highlightListTab and highlightSeatTab, so it must be set before
    // highlightListTab is first called below.
    boldTypeface = (app.isArabic())
            ? Typeface.createFromAsset(this.getAssets(), "fonts/Cairo-Bold.ttf")
            : Typeface.createFromAsset(this.getAssets(), "fonts/SFProText-Bold.ttf");

    // Both animations are shared by the filter button, which slides the districts panel in, and
    // the Done button, which slides it out.
    slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
    slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);

    filterButton = findViewById(R.id.listfilterbtn);

    districtsLayout = findViewById(R.id.districs_layout);

    districtDoneButton = districtsLayout.findViewById(R.id.btn_distdone);
    districtsLabel = districtsLayout.findViewById(R.id.labeldist);
    Typeface tf = app.getAppFont();
    districtDoneButton.setTypeface(tf);
    districtDoneButton.setText((app.isArabic()) ? "تم" : "Done");
    districtsLabel.setTypeface(tf);
    districtsLabel.setText((app.isArabic()) ? "الدائرة الانتخابية" : "Districts");

    // Only opens the panel; a tap while it is already visible does nothing, and Done is the way to
    // close it.
    filterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(districtsLayout.getVisibility() == View.GONE) {
                districtsLayout.setVisibility(View.VISIBLE);
                districtsLayout.startAnimation(slideInAnimation);
            }
        }
    });


    // Done hides the panel and reloads with the selected district. In the List view (flag 4) the
    // sects filter is cleared; in any other view the district id also becomes the sects filter.
    // Before the districts arrive, districts is empty and no district filter is sent.
    districtDoneButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(districtsLayout.getVisibility() == View.VISIBLE) {
                districtsLayout.startAnimation(slideOutAnimation);
                districtsLayout.setVisibility(View.GONE);
            }
            // getString("Id") throws JSONException for an entry without an Id; the exception is
            // printed and the reload and filter steps after it in that branch are skipped.
            try
            {
                if(statesAdapter.getFlag().equalsIgnoreCase("4"))
                {
                    listSelectedIndex = districtsAdapter.getSelectedPosition();
                    // The adapter's selected position indexes districts directly, so it must stay
                    // within the list once districts are loaded.
                    org.json.JSONObject jsonobject = districts.isEmpty() ? null : districts.get(districtsAdapter.getSelectedPosition());
                    loadMembers(statesAdapter.getFlag(),jsonobject == null ? "" : jsonobject.getString("Id"),app.getElectionsCategoryId() ,app.getDefaultCountry());
                    statesAdapter.setSectsFilterId(null);
                }
                else
                {
                    seatSelectedIndex = districtsAdapter.getSelectedPosition();
                    org.json.JSONObject jsonobject = districts.isEmpty() ? null : districts.get(districtsAdapter.getSelectedPosition());
                    loadMembers(statesAdapter.getFlag(),jsonobject == null ? "" : jsonobject.getString("Id"),app.getElectionsCategoryId() ,app.getDefaultCountry());
                    statesAdapter.setSectsFilterId(jsonobject == null ? null : jsonobject.getString("Id"));
                }

            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
        }
    });
    // The districts list starts empty and the adapter keeps a reference to it, so later addAll
    // plus notifyDataSetChanged fills the panel without a new adapter.
    districts = new ArrayList<>();
    districtsRecycler = districtsLayout.findViewById(R.id.district_recycler);
    RecyclerView.LayoutManager distLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    districtsRecycler.setLayoutManager(distLayoutManager);
    districtsAdapter = new SpinnerAdapter(districts, this);
    districtsRecycler.setAdapter(districtsAdapter);
    // Both remembered positions start at the adapter's own default selection.
    listSelectedIndex = districtsAdapter.getSelectedPosition();
    seatSelectedIndex = districtsAdapter.getSelectedPosition();
    backButton = (ImageButton)  findViewById(R.id.btnback);
    app.tintBackground(backButton, Color.WHITE);
    // Closing the screen plays the reverse slide so it leaves the way it came in.
    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    });
    rootView = (ConstraintLayout)  findViewById(R.id.rootview);


    dialogView = findViewById(R.id.dailogview);
    continueButton = findViewById(R.id.btncontinue);
    settingsButton = findViewById(R.id.btnsetting);
    selectedTabText = (TextView)  findViewById(R.id.selectedtabtext);
    // Tapping the title text closes the screen as the back button does, without its slide
    // transition.
    selectedTabText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

    countryText = (TextView)  findViewById(R.id.countrytext);
    locationText = (TextView)  findViewById(R.id.locationtext);
    locationText.setTypeface(tf);
    // Shown while a fix is pending; LocationResultHandler, the null-location fallback and a
    // location denial each hide it.
    locationText.setText((app.isArabic()) ? "إحضار موقع الجهاز ..." : "Fetching Device Location...");

    noVotesText = findViewById(R.id.votetextsoon);
    votesHintText = findViewById(R.id.votescat_text);
    letsVoteButton = findViewById(R.id.letsvote);
    noVoteImage = findViewById(R.id.novoteimg);

    seatTableLayout = findViewById(R.id.seattablayout);
    // The List and Sects switches follow the language's reading direction; refreshLanguage
    // reapplies this on a language change.
    seatTableLayout.setLayoutDirection((app.isArabic()) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    listButtonView = findViewById(R.id.listbtnview);
    seatButtonView = findViewById(R.id.seatbtnview);
    // The List view starts highlighted, matching flag 4 that the seat-type tab loads with.
    highlightListTab();
    listButtonView.setOnClickListener(new View.OnClickListener() {
        @SuppressLint("ResourceType")
        @Override
        public void onClick(View v) {
            // Switches to the List view: restores its remembered district, sets flag 4, clears the
            // sects filter as Done does in this view, clears the shown states and reloads. Before
            // the districts arrive, districts is empty and no district filter is sent.
            highlightListTab();
            districtsAdapter.setSelectedPosition(listSelectedIndex);
            // The adapter is told to redraw so the restored district shows as selected.
            districtsAdapter.notifyDataSetChanged();
            statesAdapter.setFlag("4");
            statesAdapter.setSectsFilterId(null);
            // Old rows are cleared before the request so rows of the previous flag are not shown
            // while the new ones load.
            states.clear();
            statesAdapter.notifyDataSetChanged();
            org.json.JSONObject jsonobject = districts.isEmpty() ? null : districts.get(districtsAdapter.getSelectedPosition());
            try {
                loadMembers(statesAdapter.getFlag(),jsonobject == null ? "" : jsonobject.getString("Id"),app.getElectionsCategoryId() ,app.getDefaultCountry());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

    seatButtonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does the same as the List switch for the Sects view, with flag 3 and its own
            // remembered district, whose id becomes the sects filter as Done sets it (none before
            // the districts arrive).
            highlightSeatTab();
            districtsAdapter.setSelectedPosition(seatSelectedIndex);
            districtsAdapter.notifyDataSetChanged();
            statesAdapter.setFlag("3");
            states.clear();
            statesAdapter.notifyDataSetChanged();
            org.json.JSONObject jsonobject = districts.isEmpty() ? null : districts.get(districtsAdapter.getSelectedPosition());
            try {
                loadMembers(statesAdapter.getFlag(),jsonobject == null ? "" : jsonobject.getString("Id"),app.getElectionsCategoryId() ,app.getDefaultCountry());
                statesAdapter.setSectsFilterId(jsonobject == null ? null : jsonobject.getString("Id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

    // Arabic gets the arrow at index 0 as well as index 2; other languages get it only at index 2.
    if (app.isArabic())
        OmatiApp.setDrawableAt(countryText , R.drawable.dropdownarrow, this,0);
    OmatiApp.setDrawableAt(countryText , R.drawable.dropdownarrow, this,2);
    selectedTabText.setTypeface(tf);
    countryText.setTypeface(tf);
    searchView = (EditText) findViewById(R.id.searchview);
    searchView.setHint((app.isArabic()) ? "ابحث عن الأعضاء الحاليين" : "Search for existing members");
    cancelButton = (Button) findViewById(R.id.cancel);
    uploadButton = (ImageButton) findViewById(R.id.btnuploadcon);
    uploadMoreButton = (ImageButton) findViewById(R.id.btnuploadcon1);
    OmatiApp.setDrawableAt(searchView , R.drawable.ic_search_top, this,0);
    tabsLayout = (BottomNavigationView) findViewById(R.id.tabslayout);
    states = new ArrayList<>();
    candidates = new ArrayList<>();
    votes = new ArrayList<>();
    noDataText = (TextView) findViewById(R.id.nodata_text);
    sortView = (RelativeLayout) findViewById(R.id.sortview);

    candidatesRecycler = (RecyclerView) findViewById(R.id.candidates_recycler);
    // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
    // change.
    candidatesRecycler.setHasFixedSize(true);
    RecyclerView.LayoutManager candidatesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    candidatesRecycler.setLayoutManager(candidatesLayoutManager);
    candidatesRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
    candidatesAdapter = new StatesCandidateAdapter(candidates, this);
    candidatesRecycler.setAdapter(candidatesAdapter);

    votesRecycler = (RecyclerView) findViewById(R.id.votes_recycler);
    votesRecycler.setHasFixedSize(true);
    RecyclerView.LayoutManager votedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    votesRecycler.setLayoutManager(votedLayoutManager);
    votesAdapter = new MemberVotesAdapter(votes, this);
    votesRecycler.setAdapter(votesAdapter);
    votesRecycler.addOnScrollListener( new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Load the next page once the list is scrolled to its end
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                // Example: the tab loads page 1; the first scroll to the end sets the flag and
                // asks for page 2, and page 3 can be requested only after onJsonObjects has
                // cleared the flag.
                if (!loadingMore) {
                    loadingMore = true;
                    recyclerView.setClickable(false);
                    // page is raised before the request, so after page 1 the call sends "2".
                    page = page + 1;
                    loadVotePage( page + "");
                }
            }
        }
    });

    statesRecycler = (RecyclerView) findViewById(R.id.states_recycler);
    statesRecycler.setHasFixedSize(true);
    RecyclerView.LayoutManager statesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    statesRecycler.setLayoutManager(statesLayoutManager);
    statesAdapter = new StatesAdapter(states, this);
    statesRecycler.setAdapter(statesAdapter);
    statesRecycler.addOnScrollListener( new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The stats popup is limited to category 80389321. It fires only on a downward scroll
            // of more than 2 pixels, only while States is selected, and only with a non-empty
            // popup image URL. It fires at most once, because the static flag is set before the
            // activity starts.
            if(app.getElectionsCategoryId().equalsIgnoreCase("80389321"))
            {
                // getStatsPopupImageUrl is filled by onHeaderText; while it is empty the popup
                // never opens.
                if (dy > 2 && !statsPopupShown && !app.getStatsPopupImageUrl().isEmpty()) {
                    if (tabsLayout.getSelectedItemId() == R.id.states) {
                        statsPopupShown = true;
                        Intent statsIntent = new Intent(HomeActivity.this, StatsPopupActivity.class);
                        startActivity(statsIntent);
                        overridePendingTransition(R.anim.slide_up_animation, R.anim.slide_down_animation);
                    }
                }
            }
        }
    });


    settingsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The static field is set to this instance before SettingsActivity starts, so that
            // screen can reach this one.
            SettingsActivity.homeActivity = HomeActivity.this;
            Intent successIntent = new Intent(HomeActivity.this, SettingsActivity.class);
            startActivity(successIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    });
    // The screen must be started with "countryname" and "countrynamear" extras; with no extras
    // Bundle getExtras returns null and this line throws.
    countryText.setText( (app.isArabic()) ? getIntent().getExtras().getString("countrynamear") : getIntent().getExtras().getString("countryname") );
    countryText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCountryPicker();
        }
    });

    // Both upload buttons pick a contact; onItems shows only one of them at a time depending on
    // whether favourites exist.
    uploadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickContact();
        }
    });

    uploadMoreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickContact();
        }
    });

    // Continue hides the panel that onProfileItem shows after a member is handled.
    continueButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogView.setVisibility(View.GONE);
        }
    });

    myList = new ArrayList<>();
    myListRecycler = (SwipeMenuRecyclerView) findViewById(R.id.mylist_recyclerview);
    RecyclerView.LayoutManager myLayoutManager =
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    myListRecycler.setLayoutManager(myLayoutManager);
    // The adapter works on myList itself, so loadFavorites and onItems change what it shows
    // through that list.
    myListAdapter = new MemberListAdapter(myList, this);
    myListRecycler.setAdapter(myListAdapter);
    //Search
    searchView.setOnEditorActionListener(new  HomeActivity.SearchEditorListener());
    // Returning false lets the EditText still handle the touch itself, so it still gains focus and
    // places the cursor.
    searchView.setOnTouchListener(new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            searchPeopleRecycler.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            return false;
        }
    });
    // Cancel clears the text and hides the result list; the results themselves stay until the next
    // search action clears them.
    cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard(HomeActivity.this);
            searchView.setText("");
            searchPeopleRecycler.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    });

    searchResults = new ArrayList<>();

    loadingText = (TextView) findViewById(R.id.loadingtext);
    loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingimg);

    searchPeopleRecycler = (RecyclerView) findViewById(R.id.searchpeople_recyler);
    searchPeopleRecycler.setHasFixedSize(true);
    RecyclerView.LayoutManager searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    searchPeopleRecycler.setLayoutManager(searchLayoutManager);
    // The adapter shares searchResults, which the editor listener clears and onExperiences appends
    // to.
    searchPeopleAdapter = new SearchPeopleAdapter(this, searchResults);
    searchPeopleRecycler.setAdapter(searchPeopleAdapter);
    favListButton = findViewById(R.id.btnfavlist);
    favListButton.setText((app.isArabic()) ? "القائمة المفضلة" : "Favourite List");
    favListButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HomeActivity.this, WizFavoritesActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    });
    sortButton = findViewById(R.id.sortbtn);
    sortButton.setText((app.isArabic()) ? "رتب" : "Sort");

    sortButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           showSortSheet();
        }
    });

    Typeface typeface = app.getAppFont();
    favListButton.setTypeface(typeface);
    sortButton.setTypeface(typeface);
    // styleBottomNav acts on the items present at this moment; setupBottomMenu then clears and
    // re-inflates the menu, so the labelled mode is also set on the view itself.
    BottomNavStyler.styleBottomNav(tabsLayout);
    tabsLayout.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);

    setupBottomMenu();

    // Registration is sent on every creation of the screen, using the current elections category.
    registerDevice(app.getElectionsCategoryId());

    // Updates the favourite flag of one member in place: on any tab other than Votes the candidate
    // whose urn matches "memberid", on Votes every vote row whose AUTO_ID matches. Missing extras
    // or keys raise an exception that is printed and ignored.
    favReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                System.out.println("Favourite Receiver Called!!");
                String memberId  = intent.getExtras().getString("memberid");
                Boolean isFavorites = intent.getExtras().getBoolean("fav_status");
                // Only the list of the visible tab is updated; the other list keeps its old flag
                // until it is reloaded.
                if(tabsLayout.getSelectedItemId() != R.id.votetype)
                {
                    for(ProfileItem member: candidates)
                    {
                        if(member.getUrn().equalsIgnoreCase(memberId))
                        {
                            int index = candidates.indexOf(member);
                            member.setCurrent(isFavorites);
                            candidatesAdapter.notifyItemChanged(index, member);
                            // Only the first candidate with that urn is updated; the votes branch
                            // below keeps looping and updates every matching row.
                            break;
                        }
                    }
                }
                else
                {
                    for(org.json.JSONObject itemObject: votes)
                    {
                        if(itemObject.getString("AUTO_ID").equalsIgnoreCase(memberId))
                        {
                            int index = votes.indexOf(itemObject);
                            // The flag is written into the JSON row itself, which is what
                            // votesAdapter draws from.
                            itemObject.put("Fav",isFavorites);
                            votesAdapter.notifyItemChanged(index, itemObject);
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    };
    // Senders must use this exact action; onDestroy unregisters the same receiver.
    LocalBroadcastManager.getInstance(this).registerReceiver(favReceiver, new IntentFilter("com.updatefav.members"));


    letsVoteButton.setText((app.isArabic()) ? "تصويت" : "Let's Vote");
    letsVoteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting States this way runs onNavigationItemSelected, provided the tab listener
            // has already been attached.
            tabsLayout.setSelectedItemId(R.id.states);
        }
    });


    // This category skips the location step entirely: the listener is attached first so that
    // selecting Candidates triggers its load.
    if(app.getElectionsCategoryId().equalsIgnoreCase("80389439"))
    {
        locationText.setVisibility(View.GONE);
        tabsLayout.setOnItemSelectedListener(this);
        tabsLayout.setSelectedItemId(R.id.candidates);
    }
    else
    {
        // With setNumUpdates(1) this callback fires at most once per request; it takes the first
        // location in the result.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                List<Location> locationList = locationResult.getLocations();
                if (locationList != null && !locationList.isEmpty()) {
                    Location location = locationList.get(0);
                    System.out.println("Current Location: " + location.getLatitude() + " , " + location.getLongitude());
                    locationFetched = true;
                    if (!locationResolved)
                        reverseGeocode(location.getLatitude(), location.getLongitude(), HomeActivity.this, new LocationResultHandler());
                }
            }
        };
        // Without permission the prompt's answer, in onRequestPermissionsResult, carries on the
        // flow; with it, the client is made here and updates start.
        if (!hasLocationPermission())
            requestLocationPermission();
        else {
            locationText.setVisibility(View.VISIBLE);
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            setupLocationUpdates();
        }

    }

}

/**
 * Only fine location is checked, matching the single permission requestLocationPermission asks
 * for.
 */
private boolean hasLocationPermission() {
    int fineLocation = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    return fineLocation == PackageManager.PERMISSION_GRANTED;
}


/**
 * Reads the first row of the picked phone URI into an Organization, with an unusual field mapping:
 * name holds the row _ID, urn the first word of the display name, industry the second word,
 * description both, founded the cleaned number and location the type label. Any exception (no row,
 * missing column, empty name) returns null; the cursor is closed in every case.
 */
private Organization readContact(Intent data) {
    Organization contact = null;
    ContentResolver cr = getContentResolver();
    Cursor cursor = null;
    try {
        contact = new Organization();
        cursor = cr.query(data.getData(), null, null, null, null);
        cursor.moveToFirst();
        int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
        String contactId = cursor.getString(contactIdIndex);
        int displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        String displayName = cursor.getString(displayNameIndex).trim();

        contact.setName(contactId);
        String givenName="";
        String familyName="";
        // Splitting on a single space keeps only the first two words, and double spaces give empty
        // words; example: "X  Y Z" splits to "X", "", "Y", "Z", so the family name is "".
        String[] fields =displayName.split(" ");

        givenName = fields[0];
        if(fields.length > 1)
            familyName = fields[1];
        contact.setUrn(givenName);
        contact.setIndustry(familyName);
        contact.setDescription(givenName + " " + familyName);
        // Strips spaces, parentheses and line breaks but keeps other characters; example: "(12)
        // 34-56" becomes "1234-56".
        String mobileNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("(", "").replace(")", "").replaceAll("\r", "").replaceAll("\n", "");
        try {
            byte[] numberBytes = mobileNumber.getBytes ();
            mobileNumber = new String(numberBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        contact.setFounded(mobileNumber);
        // The TYPE column is parsed as an int, so a non-numeric value throws and the whole contact
        // is dropped as null.
        int phoneType = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
        String phoneLabel = getPhoneLabel(phoneType);
        contact.setLocation(phoneLabel);
    } catch (Exception e) {
        e.printStackTrace();
        return null;
    } finally {
        if (cursor != null)
            cursor.close();
    }
    return contact;
}

/**
 * Stores choice 1 or 2 under "members_sort" with a synchronous commit, then sorts with the value
 * read back. Any other radio id throws IllegalStateException, so new sort buttons need a case
 * here.
 */
@SuppressLint({"ApplySharedPref", "NonConstantResourceId"})
public void applySortOrder(int checkedId) {
    switch (checkedId) {
        case R.id.rad1:
            app.preferences.edit().putInt("members_sort", 1).commit();
            break;
        case R.id.rad2:
            app.preferences.edit().putInt("members_sort", 2).commit();
            break;
        default:
            throw new IllegalStateException("Unexpected value: " + checkedId);
    }
    sortMembers(app.preferences.getInt("members_sort", 1));
}


/**
 * Shown when contacts access (request 18) is denied. Choosing "I'M SURE" opens the news screen for
 * getSelectedMember(), so setSelectedMember must have been called first or getUrn throws.
 */
public void showContactsRetryDialog() {
    // show dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage("Without this permission app is unable to make ur contact as Favourites. Are you sure you want to deny this permission?");
    builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            app.markDialogShown();
            ProfileItem member = getSelectedMember();
            Intent successIntent = new Intent(HomeActivity.this, WizMemberNewsActivity.class);
            successIntent.putExtra("dataobj", member);
            successIntent.putExtra("memberid", member.getUrn());
            startActivity(successIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    });
    builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Retrying goes through pickContact, which asks again under request code 8 and then
            // opens the picker on grant.
            pickContact();
        }
    });
    builder.setCancelable(false);
    AlertDialog alert = builder.create();
    alert.show();
    // The dialog buttons exist only after show(), which is why the colours are set after it.
    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(getResources().getColor(R.color.mcolor));
    Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(getResources().getColor(R.color.colorAccent1));
}

/**
 * Starts a member search for the submitted query.
 *
 * @param query the search term to query with
 * @return always true
 */
@Override
public boolean onQueryTextSubmit(String query) {
    // Shows the searching state; onExperiences hides it and appends whatever comes back.
    loadingProgress.setVisibility(View.VISIBLE);
    loadingProgress.animate();
    loadingText.setVisibility(View.VISIBLE);
    loadingText.setText("Searching for '" + query + "'");
    searchMembers(query);
    return true;
}


/**
 * Fills the contact template in this order: device id, phone label, number, generated identifier,
 * given name, last name, app id. The fields come from readContact's mapping, so getLocation is the
 * label, getFounded the number, getUrn the given name and getIndustry the last name.
 */
public void sendContact(final Organization contact) {
    // Example: a contact whose name field holds row id "42" gets a random UUID string with "42"
    // appended as its identifier.
    String guid= UUID.randomUUID().toString() + contact.getName();
    String jsonString = String.format("{\n" +
                    "  \"DEVICENO\" : \"%s\",\n" +
                    "  \"contactItem\" : [\n" +
                    "    {\n" +
                    "      \"instantMessageAddresses\" : [\n" +
                    "\n" +
                    "      ],\n" +
                    "      \"birthday\" : \"\",\n" +
                    "      \"nonGregorianBirthday\" : \"\",\n" +
                    "      \"contactRelationArr\" : [\n" +
                    "\n" +
                    "      ],\n" +
                    "      \"nickname\" : \"\",\n" +
                    "      \"organizationName\" : \"\",\n" +
                    "      \"departmentName\" : \"\",\n" +
                    "      \"socialProfiles\" : [\n" +
                    "\n" +
                    "      ],\n" +
                    "      \"phoneNumbers\" : [\n" +
                    "        {\n" +
                    "          \"Label\" : \"%s\",\n" +
                    "          \"Value\" : \"%s\"\n" +
                    "        }\n" +
                    "      ],\n" +
                    "      \"identifier\" : \"%s\",\n" +
                    "      \"urlAddresses\" : [\n" +
                    "\n" +
                    "      ],\n" +
                    "      \"middleName\" : \"\",\n" +
                    "      \"jobTitle\" : \"\",\n" +
                    "      \"note\" : \"\",\n" +
                    "      \"phoneticMiddleName\" : \"\",\n" +
                    "      \"phoneticGivenName\" : \"\",\n" +
                    "      \"emailAddresses\" : [\n" +
                    "\n" +
                    "      ],\n" +
                    "      \"phoneticFamilyName\" : \"\",\n" +
                    "      \"givenName\" : \"%s\",\n" +
                    "      \"lastName\" : \"%s\",\n" +
                    "      \"Addresses\" : [\n" +
                    "\n" +
                    "      ],\n" +
                    "      \"previousFamilyName\" : \"\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"IP\" : \"10.64.60.54\",\n" +
                    "  \"APPID\" : \"%s\"\n" +
                    "}",
            app.getDeviceIdentifier(),contact.getLocation(), contact.getFounded(),guid,contact.getUrn(),contact.getIndustry(),getResources().getString(R.string.appid));
    new ContactSubmitTask(jsonString, this,this).execute();
}


/**
 * Reapplies fonts and texts for the current language, empties districts and candidates so they
 * reload in that language, resets both remembered district positions, rebuilds the menu, reselects
 * the first tab and then sends a local broadcast flagged islangchange.
 */
public void refreshLanguage() {
    Typeface tf = app.getAppFont();
    countryText.setTypeface(tf);
    favListButton.setTypeface(tf);
    sortButton.setTypeface(tf);
    selectedTabText.setTypeface(tf);
    // The country name here comes from app.getWebService(), not from the intent extras that
    // onCreate used.
    countryText.setText( (app.isArabic()) ? app.getWebService().getNameAr() : app.getWebService().getName() );
    favListButton.setText((app.isArabic()) ? "القائمة المفضلة" : "Favourite List");
    sortButton.setText((app.isArabic()) ? "رتب" : "Sort");
    seatTableLayout.setLayoutDirection((app.isArabic()) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    districts.clear();
    districtsAdapter.notifyDataSetChanged();
    candidates.clear();
    candidatesAdapter.notifyDataSetChanged();
    // Both views fall back to the first district, because the districts list is refilled only on
    // the next seat-type load.
    listSelectedIndex = 0;
    seatSelectedIndex = 0;

    districtDoneButton.setTypeface(tf);
    districtDoneButton.setText((app.isArabic()) ? "تم" : "Done");
    districtsLabel.setTypeface(tf);
    districtsLabel.setText((app.isArabic()) ? "الدائرة الانتخابية" : "Districts");
    // setupTabs must run after setupBottomMenu, because clearing the menu removes the items it
    // selects.
    setupBottomMenu();
    scrollCurrentListToTop();
    setupTabs();
    Intent intent = new Intent("com.murasha.islangchange");
    intent.putExtra("islangchange", true);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
}

@Override
public void onHeaderText(String headerText) {
    // The image URL stored here is what the States scroll listener checks before showing the
    // stats popup.
    app.setStatsPopupImageUrl(headerText);
}

/**
 * Builds a new bottom sheet on each call, listing projects through CountryAdapter in election
 * mode; the adapter is given the sheet itself.
 */
public void showCountryPicker() {
    View view = getLayoutInflater().inflate(R.layout.selectcountry_viewlayout, null);
    countrySheet = new BottomSheetDialog(this,R.style.CoffeeDialog);
    TextView titleText = (TextView) view.findViewById(R.id.label11);
    TextView subtitleText = (TextView) view.findViewById(R.id.label22);
    Typeface tf = app.getAppFont();
    titleText.setTypeface(tf);
    subtitleText.setTypeface(tf);
    titleText.setText((app.isArabic()) ? "حدد الدولة" : "Select Country");
    subtitleText.setText((app.isArabic()) ? "اختر دولة أخرى لمعرفة المزيد" : "Choose another country to know more");
    RecyclerView itemsRecycler = (RecyclerView) view.findViewById(R.id.elections_recyclerview);
    RecyclerView.LayoutManager countriesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    itemsRecycler.setLayoutManager(countriesLayoutManager);
    CountryAdapter countriesAdapter = new CountryAdapter(projects, this);
    countriesAdapter.setElectionMode(true);
    countriesAdapter.setDialog(countrySheet);
    itemsRecycler.setAdapter(countriesAdapter);
    countrySheet.setContentView(view);
    countrySheet.show();
}


@Override
public void onExperiences(ArrayList<ProfileItem> items) {
    loadingProgress.setVisibility(View.GONE);
    loadingText.setVisibility(View.GONE);
    if(items != null && !items.isEmpty()) {
        searchResults.addAll(items);
        searchPeopleAdapter.notifyDataSetChanged();
    }
}

/**
 * Checks the device location settings before asking for updates. On success, updates start at
 * once. A resolvable failure opens the settings resolution with request code 9, which
 * onActivityResult answers; any other failure goes on to fetchLastLocation as well.
 */
protected void setupLocationUpdates() {
    // One high-accuracy update is asked for; the 10-second and 5-second intervals only bound how
    // soon that single fix may arrive.
    locationRequest = LocationRequest.create();
    locationRequest.setInterval(10000);
    locationRequest.setFastestInterval(5000);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setNumUpdates(1);
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);

    Task<LocationSettingsResponse> responseTask = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
    responseTask.addOnSuccessListener(this,new OnSuccessListener<LocationSettingsResponse>() {
        @Override
        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
            // Despite its name, fetchLastLocation first starts live updates and uses the last
            // known location only as a fallback.
            fetchLastLocation();
        }
    });
    responseTask.addOnFailureListener(this, new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            if(e instanceof ResolvableApiException) {
                ResolvableApiException apiException=(ResolvableApiException)e;
                try {
                    apiException.startResolutionForResult(HomeActivity.this,9);
                } catch (IntentSender.SendIntentException ex) {
                }
            }
            else
                fetchLastLocation();
        }
    });
}

@SuppressLint("MissingPermission")
private void fetchLastLocation() {
    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    // A Handler made without a looper binds to the calling thread, which is the main thread on
    // every path into this method.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            if (!locationFetched) {
                fusedLocationClient.getLastLocation().addOnSuccessListener(HomeActivity.this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locationText.setVisibility(View.GONE);
                            }
                        });
                        if (location != null) {
                            System.out.println("Last Location: " + location.getLatitude() + " , " + location.getLongitude());
                            locationResolved = true;
                            reverseGeocode(location.getLatitude(), location.getLongitude(), HomeActivity.this, new LocationResultHandler());
                        } else {
                            Toast.makeText(HomeActivity.this, (app.isArabic()) ? "مشكلة في إحضار موقع الجهاز !!" : "Problem in fetching device location!!", Toast.LENGTH_LONG).show();
                            // A fix that arrives after this still goes to reverseGeocode, because
                            // locationResolved stays false on this path.
                            tabsLayout.setOnItemSelectedListener(HomeActivity.this);
                            tabsLayout.setSelectedItemId(R.id.states);
                        }
                    }
                });
            }
        }
    }, 3000);

}

private void requestLocationPermission() {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
}

/**
 * Created on the main thread, so messages from the geocoding thread are handled there. Each
 * message with what 1 stores the state id when isverify is true, then in every case hides the
 * location text, attaches the tab listener and selects States.
 */
private class LocationResultHandler extends Handler {
    @Override
    public void handleMessage(Message message) {

        if (message.what == 1) {

            Bundle bundle = message.getData();
            if (bundle != null) {
                if (bundle.getBoolean("isverify")) {
                    // onSectionHeaders later compares this id with each state's getSubtitleAr to
                    // move the matching state to the front.
                    app.setStateId(bundle.getString("stateid"));
                }
            }
            locationText.setVisibility(View.GONE);
            tabsLayout.setOnItemSelectedListener(HomeActivity.this);
            tabsLayout.setSelectedItemId(R.id.states);
        }
    }
}

/**
 * Asks for the first 20 rows for the current country. The search text is placed into the body
 * through String.format as a quoted JSON string.
 */
private void searchMembers(String searchString) {
    // JSONObject.quote adds the surrounding quotes itself, so the SEARCH_KEY placeholder has none;
    // example: ab"c becomes "ab\"c". The integer 1 fills the page placeholder through %s as "1".
    String jsonStart = String.format("{\n" +
            "  \"Criterias\" : [\n" +
            "    {\n" +
            "      \"Field\" : \"page\",\n" +
            "      \"Value\" : \"%s\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"rows\",\n" +
            "      \"Value\" : \"20\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"SEARCH_KEY\",\n" +
            "      \"Value\" : %s\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"Service_Flag\",\n" +
            "      \"Value\" : \"SEARCH\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"CURRENT_INDEX\",\n" +
            "      \"Value\" : \"1\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"INDEXES\",\n" +
            "      \"Value\" : \"1\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"PAGE_DIFF\",\n" +
            "      \"Value\" : \"0\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"Field\" : \"COUNTRY_ID\",\n" +
            "      \"Value\" : \"%s\"\n" +
            "    }\n" +
            "  ]\n" +
            "}",1,org.json.JSONObject.quote(searchString),app.getDefaultCountry());
    new MemberSearchTask(this, jsonStart, this).execute();
}


/**
 * Simple notice with one OK button that only closes it.
 */
public void showPendingVerificationDialog() {
    // show dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage("The contact you added is pending Verification. Please check back within 24 hrs");
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    });
    AlertDialog alert = builder.create();
    alert.show();
    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(getResources().getColor(R.color.mcolor));

}


/**
 * On API 23 and up without READ_CONTACTS it only requests it (code 8) and returns;
 * onRequestPermissionsResult then opens the same picker on grant. Below API 23 permissions are
 * granted at install, so the picker opens at once.
 */
public void pickContact() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 8);
                return;
            }
            else {
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            }
        }
        else {
            intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CONTACT);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
}


/**
 * Requests READ_CONTACTS under code 18 when missing; when it is already held, the rationale
 * appears only if the app's contacts flag is enabled. The grant branch for code 18 enables that
 * flag before showing the rationale.
 */
public void ensureContactsAccess() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int permission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        if (permission != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 18);
        else {
            if(app.isUserContactsEnabled())
                showContactsRationale();
        }
    }
    else {
        if(app.isUserContactsEnabled())
            showContactsRationale();
    }
}

/**
 * Shown when the picker's permission request (code 8) is denied; retry asks again through
 * pickContact.
 */
public void showContactsDeniedDialog() {
    // show dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage("You deined Contacts permission app is unable to add a person. Are you sure you want to deny this permission?");
    builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    });
    builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            pickContact();
        }
    });
    builder.show();
}



@Override
public boolean onQueryTextChange(String s) {
    // Returning false leaves text changes to the default handling; searches start only on submit.
    return false;
}

/**
 * Marks Sects as selected: selected background, white text and the Sects icon for it, the
 * unselected background, grey text and plain icon for List. Both labels are set again so they
 * follow the current language.
 */
public void highlightSeatTab()
{
    listButtonView.setBackground(getResources().getDrawable(R.drawable.unselectbuttonbg));
    ((ImageView)listButtonView.findViewById(R.id.iconview)).setImageResource(R.drawable.ic_card_checklist_1);
    ((TextView)listButtonView.findViewById(R.id.textView)).setText((app.isArabic()) ? "لوائح" : "List");
    ((TextView)listButtonView.findViewById(R.id.textView)).setTextColor(Color.parseColor("#898989"));
    ((TextView)listButtonView.findViewById(R.id.textView)).setTypeface(boldTypeface);

    seatButtonView.setBackground(getResources().getDrawable(R.drawable.selectedbuttonbg));
    ((ImageView)seatButtonView.findViewById(R.id.iconview)).setImageResource(R.drawable.ic_union__1);
    ((TextView)seatButtonView.findViewById(R.id.textView)).setText((app.isArabic()) ? "مذاهب" : "Sects");
    ((TextView)seatButtonView.findViewById(R.id.textView)).setTextColor(Color.WHITE);
    ((TextView)seatButtonView.findViewById(R.id.textView)).setTypeface(boldTypeface);
}

/**
 * Mirror of highlightSeatTab with List selected; the two use different icon resources for each
 * state, so a new icon must be changed in both.
 */
public void highlightListTab()
{
    listButtonView.setBackground(getResources().getDrawable(R.drawable.selectedbuttonbg));
    ((ImageView)listButtonView.findViewById(R.id.iconview)).setImageResource(R.drawable.ic_card_checklist);
    ((TextView)listButtonView.findViewById(R.id.textView)).setText((app.isArabic()) ? "لوائح" : "List");
    ((TextView)listButtonView.findViewById(R.id.textView)).setTextColor(Color.WHITE);
    ((TextView)listButtonView.findViewById(R.id.textView)).setTypeface(boldTypeface);

    seatButtonView.setBackground(getResources().getDrawable(R.drawable.unselectbuttonbg));
    ((ImageView)seatButtonView.findViewById(R.id.iconview)).setImageResource(R.drawable.ic_union_1);
    ((TextView)seatButtonView.findViewById(R.id.textView)).setText((app.isArabic()) ? "مذاهب" : "Sects");
    ((TextView)seatButtonView.findViewById(R.id.textView)).setTextColor(Color.parseColor("#898989"));
    ((TextView)seatButtonView.findViewById(R.id.textView)).setTypeface(boldTypeface);
}


/**
 * Read by showContactsRationale and showContactsRetryDialog to open the member's news screen.
 */
public void setSelectedMember(ProfileItem selectedMember) {
    this.selectedMember = selectedMember;
}

/**
 * Not cancelable, so the user must choose. Allow marks the dialog as shown, syncs contacts when
 * enabled and opens the news screen for getSelectedMember(); Cancel sets permissionDenied and
 * marks the dialog as shown.
 */
public void showContactsRationale() {
    // show dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage("Murasha7i app collect and process information about your Contacts, for the sole use of the Application and with no disclosure to third-parties. in order help you add your Favorites contact from the app.");
    builder.setPositiveButton( "Allow", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            app.markDialogShown();
            syncContacts();
            ProfileItem member = getSelectedMember();
            Intent successIntent = new Intent(HomeActivity.this, WizMemberNewsActivity.class);
            successIntent.putExtra("dataobj", member);
            successIntent.putExtra("memberid", member.getUrn());
            startActivity(successIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            permissionDenied = true;
            app.markDialogShown();
        }
    });
    builder.setCancelable(false);
    AlertDialog alert = builder.create();
    alert.show();

    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(getResources().getColor(R.color.mcolor));

    Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(getResources().getColor(R.color.colorAccent1));
}


/**
 * Asks for consent before one picked contact is sent; sendContact runs only after Allow here, and
 * Cancel drops the contact.
 */
public void confirmAddContact(final Organization contact) {
    // show dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage("Murasha7i app collect and process information about your Contacts, for the sole use of the Application and with no disclosure to third-parties. in order help you add your Favorites contact from the app.");
    builder.setPositiveButton( "Allow", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            sendContact(contact);
        }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    });
    builder.setCancelable(false);
    AlertDialog alert = builder.create();
    alert.show();

    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(getResources().getColor(R.color.mcolor));

    Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(getResources().getColor(R.color.colorAccent1));
}
/**
 * Choice 1 sorts by name (FIRST_NAME for votes, getFirstOrgName for candidates); choice 2 by AGE
 * for votes and getCompany for candidates. Votes are sorted when the Votes tab is selected,
 * otherwise candidates. Any other value returns without sorting or scrolling.
 */
public void sortMembers(int sort) {
    if (sort == 1) {
        if(tabsLayout.getSelectedItemId() == R.id.votetype)
        {
            Collections.sort(votes, new Comparator<org.json.JSONObject>() {
                @Override
                public int compare(org.json.JSONObject item1, org.json.JSONObject item2) {
                    try
                    {
                        String name1 = item1.getString("FIRST_NAME");
                        String name2 = item2.getString("FIRST_NAME");
                        // String.compareTo orders by character code, so uppercase names sort
                        // before lowercase ones.
                        return name1.compareTo(name2);
                    }
                    catch (Exception exception)
                    {
                        // A row missing the key makes that pair compare as equal after the stack
                        // trace is printed.
                        exception.printStackTrace();
                    }

                    return 0;
                }
            });
        }
        else
        {
            Collections.sort(candidates, new Comparator<ProfileItem>() {
                @Override
                public int compare(ProfileItem item1, ProfileItem item2) {
                    return item1.getFirstOrgName().compareTo(item2.getFirstOrgName());
                }
            });
        }

    }
    else if (sort == 2) {
        if(tabsLayout.getSelectedItemId() == R.id.votetype)
        {
            Collections.sort(votes, new Comparator<org.json.JSONObject>() {
                @Override
                public int compare(org.json.JSONObject item1, org.json.JSONObject item2) {
                    try
                    {
                        String age1 = item1.getString("AGE");
                        String age2 = item2.getString("AGE");
                        return age1.compareTo(age2);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }

                    return 0;
                }
            });
        }
        else
        {
            Collections.sort(candidates, new Comparator<ProfileItem>() {
                @Override
                public int compare(ProfileItem item1, ProfileItem item2) {
                    return item1.getCompany().compareTo(item2.getCompany());
                }
            });
        }
    }
    else {
        return;
    }
    // The sorted list is redrawn and scrolled to its top by scrollToTopDelayed.
    scrollToTopDelayed();
}

public void showSortSheet() {
    View view;
    if (app.isArabic())
        view = getLayoutInflater().inflate(R.layout.sortmembers_viewlayout_ar, null);
    else
        view = getLayoutInflater().inflate(R.layout.sortmembers_viewlayout, null);
    sortSheet = new BottomSheetDialog(this,R.style.CoffeeDialog);
    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.sortgroup);
    // Unset preferences count as 1; a stored value other than 1 or 2 leaves neither button
    // checked.
    int savedSort = app.preferences.getInt("members_sort", 1);
    switch (savedSort)
    {
        case 1:
            ((RadioButton)radioGroup.findViewById(R.id.rad1)).setChecked(true);
            break;
        case 2:
            ((RadioButton)radioGroup.findViewById(R.id.rad2)).setChecked(true);
            break;
    }
    // The saved choice is checked before this listener is attached, so pre-checking does not
    // trigger a sort; tapping the already checked button fires no change and leaves the sheet
    // open.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            applySortOrder(checkedId);
            sortSheet.dismiss();
        }
    });
    sortSheet.setContentView(view);
    sortSheet.show();
}

public void syncContacts() {
    // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks, which execute()
    // would otherwise run one at a time.
    if(app.isUserContactsEnabled())
        new ContactsLoadTask(HomeActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

}


/**
 * For each tag whose name matches a favourite's urn, ignoring case, the favourite's summary
 * becomes the formatted count parsed from getNameAr, or "0" when it is empty. Example: a tag named
 * "U1" with "1200" sets member U1's summary to app.formatNumber(1200). Favourites with a null urn
 * are skipped.
 */
public void applyMyListVoteCounts(ArrayList<Tag2> votesData)
{
    if(votesData != null && !votesData.isEmpty())
    {
        for(Tag2 tag: votesData)
        {
            for(int i = 0; i < myList.size(); i++)
            {
                ProfileItem member = myList.get(i);
                if(member.getUrn() != null && tag.getName().equalsIgnoreCase(member.getUrn()) )
                {
                    member.setSummary((!tag.getNameAr().isEmpty()) ? app.formatNumber(Integer.parseInt(tag.getNameAr())): "0");
                    myList.set(i,member);
                }
            }

        }
    }
}

/**
 * Chooses one of three menus by elections category and language; the menu is cleared first because
 * inflateMenu adds to the items already there.
 */
public void setupBottomMenu()
{
    tabsLayout.getMenu().clear();
    tabsLayout.setLayoutDirection((app.isArabic()) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    if(app.getElectionsCategoryId().equalsIgnoreCase("80389439"))
        tabsLayout.inflateMenu((app.isArabic()) ? R.menu.libyapres_election_menu_ar : R.menu.libyapres_election_menu);
    else if(app.getElectionsCategoryId().equalsIgnoreCase("80389321"))
        tabsLayout.inflateMenu((app.isArabic()) ? R.menu.lebanon_election_menu_ar : R.menu.lebanon_election_menu);
    else
        tabsLayout.inflateMenu((app.isArabic()) ? R.menu.iraqhome_menu_ar : R.menu.iraqhome_menu);

    // Fonts are applied after inflation because the new item views only exist once the menu is
    // inflated.
    applyFontsRecursive(getApplicationContext(), tabsLayout);
}

@Override
public boolean onNavigationItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        case R.id.candidates:
            seatTableLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            uploadMoreButton.setVisibility(View.GONE);
            myListRecycler.setVisibility(View.GONE);
            votesRecycler.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            statesRecycler.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            noVotesText.setVisibility(View.GONE);
            votesHintText.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            searchPeopleRecycler.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            sortView.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);
            candidatesRecycler.setVisibility(View.VISIBLE);
            selectedTabText.setText((app.isArabic()) ? "مرشحين" : "Candidates");
            // Candidates are fetched only while the list is empty; choosing the tab again just
            // scrolls back to the top.
            candidatesAdapter.setQuery("1");
            if(candidates.isEmpty()) {
                loadCandidates("","1",app.getElectionsCategoryId() ,app.getDefaultCountry());
            }
            else {
                candidatesRecycler.smoothScrollToPosition(0);
            }

            return true;
        case R.id.states:
            seatTableLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            uploadMoreButton.setVisibility(View.GONE);
            myListRecycler.setVisibility(View.GONE);
            votesRecycler.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            noVotesText.setVisibility(View.GONE);
            votesHintText.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            searchPeopleRecycler.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            candidatesRecycler.setVisibility(View.GONE);
            statesRecycler.setVisibility(View.VISIBLE);
            selectedTabText.setText((app.isArabic()) ? "محافظات" : "States");
            statesAdapter.setFlag("1");
            // States, Parties and seat type clear their rows and request them again on every
            // selection.
            states.clear();
            statesAdapter.notifyDataSetChanged();
            loadMembers("1","",app.getElectionsCategoryId() ,app.getDefaultCountry());
            return true;
        case R.id.parties:
            seatTableLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            uploadMoreButton.setVisibility(View.GONE);
            myListRecycler.setVisibility(View.GONE);
            votesRecycler.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            noVotesText.setVisibility(View.GONE);
            votesHintText.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            searchPeopleRecycler.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            candidatesRecycler.setVisibility(View.GONE);
            statesRecycler.setVisibility(View.VISIBLE);
            selectedTabText.setText((app.isArabic()) ? "احزاب" : "Parties");
            statesAdapter.setFlag("2");
            states.clear();
            statesAdapter.notifyDataSetChanged();
            loadMembers("2","",app.getElectionsCategoryId() ,app.getDefaultCountry());
            return true;
        case R.id.seattype:
            highlightListTab();
            // The seat table and filter button are shown only for category 80389321; this case
            // never hides them for other categories.
            if(app.getElectionsCategoryId().equalsIgnoreCase("80389321")) {
                seatTableLayout.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.VISIBLE);
            }
            uploadButton.setVisibility(View.GONE);
            uploadMoreButton.setVisibility(View.GONE);
            myListRecycler.setVisibility(View.GONE);
            votesRecycler.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            noVotesText.setVisibility(View.GONE);
            votesHintText.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            searchPeopleRecycler.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            candidatesRecycler.setVisibility(View.GONE);
            statesRecycler.setVisibility(View.VISIBLE);
            selectedTabText.setText((app.isArabic()) ? "نوع المقعد" : "SeatType");
            statesAdapter.setFlag("4");
            states.clear();
            statesAdapter.notifyDataSetChanged();
            // Opens with no district filter and the List view highlighted, though
            // listSelectedIndex keeps its previous value until List or Done is used.
            loadMembers(statesAdapter.getFlag(),"",app.getElectionsCategoryId() ,app.getDefaultCountry());
            return true;
        case R.id.discover:
            seatTableLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            selectedTabText.setText((app.isArabic()) ? "اكتشف" : "Discover");
            states.clear();
            statesAdapter.notifyDataSetChanged();
            statesRecycler.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            noVotesText.setVisibility(View.GONE);
            votesHintText.setVisibility(View.GONE);
            myListRecycler.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            sortView.setVisibility(View.GONE);
            votesRecycler.setVisibility(View.GONE);
            candidatesRecycler.setVisibility(View.GONE);
            // loadFavorites empties myList before asking, so the Discover list is refilled rather
            // than appended to.
            loadFavorites();
            return true;
        case R.id.votetype:
            seatTableLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            sortView.setVisibility(View.VISIBLE);
            // INVISIBLE hides the sort button while keeping the sort row's space, since votes are
            // not sorted from here.
            sortButton.setVisibility(View.INVISIBLE);
            votesRecycler.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            uploadMoreButton.setVisibility(View.GONE);
            myListRecycler.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            statesRecycler.setVisibility(View.GONE);
            candidatesRecycler.setVisibility(View.GONE);
            searchPeopleRecycler.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            selectedTabText.setText((app.isArabic()) ? "تصويت" : "Votes");

            votes.clear();
            votesAdapter.notifyDataSetChanged();
            // The assignment inside the expression resets page to 1 and sends "1", so later scroll
            // loads continue from 2.
            loadVotePage("" + (page = 1));

            noVoteImage.setVisibility(View.GONE);
            letsVoteButton.setVisibility(View.GONE);
            noVotesText.setVisibility(View.GONE);
            votesHintText.setVisibility(View.GONE);
            return true;
    }

    return true;
}

/**
 * Builds the list request for flag, zone, category and parent group and starts CountriesListTask.
 * Offline, it cancels any earlier dialog and shows a toast instead.
 */
public void loadMembers(String flag,String zoneId, String categoryId , String parentGroupId)
{

    if(app.getServiceClient().isNetworkAvailable(HomeActivity.this)) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Page", "1");
            jsonObject.put("PageSize", "");
            jsonObject.put("Lang", (app.isArabic()) ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en));
            jsonObject.put("search", "");
            jsonObject.put("Flag", flag);
            // JSONObject.put with a null value removes the key, so FromDate, filters, AutoID,
            // Theme and AUTO_ID are left out of this body rather than sent as null.
            jsonObject.put("FromDate", null);
            jsonObject.put("filters", null);
            jsonObject.put("CategoryID", categoryId);
            jsonObject.put("AutoID", null);
            jsonObject.put("Theme", null);
            jsonObject.put("AUTO_ID", null);
            jsonObject.put("GroupID", "");
            jsonObject.put("Module", "");
            jsonObject.put("ParentGroupID", parentGroupId);
            jsonObject.put("DEVICENO", app.getDeviceIdentifier());
            jsonObject.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
            jsonObject.put("DEVICETYPE", app.getDeviceModel());
            jsonObject.put("APPID", getResources().getString(R.string.appid));
            jsonObject.put("APPNAME", "");

            // A zone id of "0" is sent as no filter; example: "0" becomes "", "12" stays "12", and
            // "" stays "".
            jsonObject.put("Filter", zoneId.equalsIgnoreCase("0") ?  "" : zoneId);

            jsonObject.put("IP", app.getLocalIpAddress());
            jsonObject.put("LON", app.getLongitudeText());
            jsonObject.put("LAT", app.getLatitudeText());
            jsonObject.put("Email", "");
            jsonObject.put("Domain", "");
            jsonObject.put("Phone", "");

            loadingDialog = app.createProgressDialog(HomeActivity.this);
            new CountriesListTask(HomeActivity.this, jsonObject.toString(), this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building the body is printed and the request is not sent.
        return;
    }
    else {
        if (loadingDialog != null)
            loadingDialog.cancel();
        Toast.makeText(HomeActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
    }

}



public void loadFavorites()
{
    // myList is emptied before the network check, so when offline the Discover list stays empty.
    myList.clear();
    if(app.getServiceClient().isNetworkAvailable(HomeActivity.this)) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("APPID", getResources().getString(R.string.appid));
            jsonObject.put("DEVICENO", app.getDeviceIdentifier());
            jsonObject.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
            jsonObject.put("DEVICETYPE", app.getDeviceModel());
            // No progress dialog is created here; onItems cancels whatever loadingDialog already
            // holds.
            new FriendContactsTask(HomeActivity.this, jsonObject.toString(), this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
    else {
        if (loadingDialog != null)
            loadingDialog.cancel();
        Toast.makeText(HomeActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
    }

}



public ProfileItem getSelectedMember() {
    return selectedMember;
}

@Override
public void onProfileItem(ProfileItem item) {
    dialogView.setVisibility(View.VISIBLE);
    searchView.setText("");
    if (item != null && !item.getUrn().equalsIgnoreCase("null")) {
        dialogView.setVisibility(View.VISIBLE);
        loadFavorites();

    }
    else {
        Snackbar snackbar = Snackbar.make(rootView, (app.isArabic()) ? "لم تتم معالجة طلبك ، فأدخل اسم شاشة صالحًا" : "Your request has not been processed , enter a valid Screen Name", Snackbar.LENGTH_LONG);
        snackbar.setAction((app.isArabic()) ? "حسنا" : "OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

}

/**
 * Requests one votes page of pageSize rows for the default country; onJsonObjects appends it.
 * Offline, nothing is sent and no dialog is created.
 */
public void loadVotePage(String page) {
    try
    {
        if(app.getServiceClient().isNetworkAvailable(HomeActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            // The category here comes from app.getWebService(), not from getElectionsCategoryId as
            // in the other loads.
            jsonObject.put("CategoryID", app.getWebService().getCategoryId());
            jsonObject.put("GroupID", "114");
            jsonObject.put("USERNAME", "Murasha7i");
            jsonObject.put("ParentGroupID", app.getDefaultCountry());
            jsonObject.put("DEVICENO", app.getDeviceIdentifier());
            jsonObject.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
            jsonObject.put("DEVICETYPE", app.getDeviceModel());
            jsonObject.put("APPID", getResources().getString(R.string.appid));
            jsonObject.put("APPNAME", "Murasha7i");
            jsonObject.put("IP", app.getLocalIpAddress());
            jsonObject.put("LON",app.getLongitudeText());
            jsonObject.put("LAT",app.getLatitudeText());

            jsonObject.put("Page", page);
            jsonObject.put("PageSize", "" + pageSize);
            // JSONObject.NULL, unlike a plain null, keeps these keys and sends them as JSON null.
            jsonObject.put("Email", org.json.JSONObject.NULL);
            jsonObject.put("Domain", org.json.JSONObject.NULL);
            jsonObject.put("Phone", org.json.JSONObject.NULL);
            jsonObject.put("APPVersion", org.json.JSONObject.NULL);
            loadingDialog = app.createProgressDialog(HomeActivity.this);
            FavoritesTask task = new FavoritesTask(HomeActivity.this, jsonObject.toString(), this, "CandidatesVotes");
            task.execute();
        }
    }
    catch (Exception exception)
    {
        exception.printStackTrace();
    }
}

@Override
public void onJsonObject(org.json.JSONObject object) {}

@Override
public void onJsonObjects(ArrayList<org.json.JSONObject> objects) {
    loadingDialog.cancel();
    try
    {
        if (objects != null) {
            if (loadingMore) {
                loadingMore = false;
            }
            votes.addAll(objects);
            votesAdapter.notifyDataSetChanged();
        }
        if(votes.isEmpty())
        {

            votesRecycler.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            noVoteImage.setVisibility(View.VISIBLE);
            letsVoteButton.setVisibility(View.VISIBLE);
            noVotesText.setText( (app.isArabic()) ? "لا توجد أصوات بعد!" : "No Votes Yet!");
            noVotesText.setVisibility(View.VISIBLE);
            votesHintText.setText( (app.isArabic()) ? "لديك القدرة على إحداث الفرق.\nكن أول من يصوت لمرشحك المفضل\n" : "Yo have the power to make a difference.\nBe the first one to vote for your\n favouritecandidate.");
            votesHintText.setVisibility(View.VISIBLE);

        }
    }
    catch (Exception exception)
    {
        exception.printStackTrace();
    }
}

/**
 * Appends favourites and fills their vote counts. Then exactly one upload button is shown:
 * uploadButton when the list is empty, uploadMoreButton otherwise.
 */
@Override
public void onItems(ArrayList<ProfileItem> items) {
    loadingDialog.cancel();
    if (items != null) {
        for (ProfileItem item : items) {
            myList.add(item);
        }
        // Counts are applied after the append so the newly added favourites get them too.
        applyMyListVoteCounts(app.getTodayCounts());
        myListAdapter.notifyDataSetChanged();
    }
    if(myList.isEmpty())
    {
        uploadButton.setVisibility(View.VISIBLE);
        uploadMoreButton.setVisibility(View.GONE);
    }
    else
    {
        uploadMoreButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.GONE);
    }
}


/**
 * Requests up to 200 candidates in a single page; searchText is sent as Filter and index as Flag.
 * Offline, the method does nothing.
 */
public void loadCandidates(String searchText, String index, String categoryId , String parentGroupId) {
    if(app.getServiceClient().isNetworkAvailable(HomeActivity.this)) {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Page", "1");
            jsonObject.put("PageSize", "200");
            jsonObject.put("Lang", (app.isArabic()) ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en));
            jsonObject.put("LocID", JSONObject.NULL);
            jsonObject.put("search", "");
            jsonObject.put("Filter", searchText);
            jsonObject.put("Period", "");
            jsonObject.put("IsPrime", "");
            jsonObject.put("Flag", index);
            jsonObject.put("FromDate", JSONObject.NULL);
            jsonObject.put("ToDate", JSONObject.NULL);
            jsonObject.put("isAdmin", JSONObject.NULL);
            // An empty JSONArray sends "filters" as [] rather than dropping the key.
            jsonObject.put("filters", new JSONArray());
            jsonObject.put("CategoryID", categoryId);
            jsonObject.put("GroupID", "114");
            jsonObject.put("AutoID", "");
            jsonObject.put("Module", JSONObject.NULL);
            jsonObject.put("ParentGroupID", parentGroupId);
            jsonObject.put("Theme", JSONObject.NULL);
            jsonObject.put("AUTO_ID", JSONObject.NULL);
            jsonObject.put("USERNAME", "Murasha7i");
            jsonObject.put("LOGINTYPE", JSONObject.NULL);
            jsonObject.put("DEVICENO", app.getDeviceIdentifier());
            jsonObject.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
            jsonObject.put("DEVICETYPE", app.getDeviceModel());
            jsonObject.put("APPID", getResources().getString(R.string.appid));
            jsonObject.put("APPNAME", "Murasha7i");
            jsonObject.put("IP", app.getLocalIpAddress());
            jsonObject.put("LON", app.getLongitudeText());
            jsonObject.put("LAT", app.getLatitudeText());
            jsonObject.put("Email", JSONObject.NULL);
            jsonObject.put("Domain", JSONObject.NULL);
            jsonObject.put("Phone", JSONObject.NULL);
            jsonObject.put("APPVersion", JSONObject.NULL);
            loadingDialog = app.createProgressDialog(HomeActivity.this);
            JsonPostTask task = new JsonPostTask(HomeActivity.this, jsonObject.toString(), this);
            task.execute();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

    }
}

/**
 * Appends the returned candidates and fills their vote counts from app.getTodayCounts(). A null or
 * empty group leaves the list unchanged, but the progress dialog is still cancelled.
 */
@Override
public void onItemGroup(Context context, ItemGroup itemgroup) {
    // The dialog is cancelled before the checks, so a null or empty group still ends the loading
    // state.
    loadingDialog.cancel();
    if (itemgroup != null) {
        if (itemgroup.getItems() != null && !itemgroup.getItems().isEmpty()) {
            candidates.addAll(itemgroup.getItems());
            applyVoteCounts(app.getTodayCounts());
            candidatesAdapter.notifyDataSetChanged();

        }
    }
}

/**
 * Same matching as applyMyListVoteCounts, applied to candidates: each candidate whose urn matches
 * a tag name, ignoring case, gets that tag's formatted count or "0".
 */
public void applyVoteCounts(ArrayList<Tag2> votesData)
{
    if(votesData != null && !votesData.isEmpty())
    {
        for(Tag2 tag: votesData)
        {
            for(int i = 0; i < candidates.size(); i++)
            {
                ProfileItem member = candidates.get(i);
                if(member.getUrn() != null && tag.getName().equalsIgnoreCase(member.getUrn()) )
                {
                    member.setSummary((!tag.getNameAr().isEmpty()) ? app.formatNumber(Integer.parseInt(tag.getNameAr())): "0");
                    candidates.set(i, member);
                }
            }

        }
    }
}

public void retryContacts() {
    // Entry point for a retry; ensureContactsAccess decides between asking for the permission and
    // showing the rationale.
    ensureContactsAccess();
}



/**
 * Attaches the tab listener before selecting, so the selection triggers a load. For category
 * 80389439 a new candidates adapter is made over the same list and Candidates is selected;
 * otherwise States.
 */
public void setupTabs() {

    tabsLayout.setOnItemSelectedListener(this);
    if(app.getElectionsCategoryId().equalsIgnoreCase("80389439")) {
        candidatesAdapter = new StatesCandidateAdapter(candidates, this);
        candidatesRecycler.setAdapter(candidatesAdapter);
        tabsLayout.setSelectedItemId(R.id.candidates);
    }
    else
        tabsLayout.setSelectedItemId(R.id.states);
}


public void scrollCurrentListToTop() {
    // Scrolls whichever list the category opens with: candidates for 80389439, states otherwise.
    if(app.getElectionsCategoryId().equalsIgnoreCase("80389439"))
        candidatesRecycler.smoothScrollToPosition(0);
    else
        statesRecycler.smoothScrollToPosition(0);
}

/**
 * Redraws the list of the current tab and scrolls it to the top 200 ms later, giving the reordered
 * rows time to lay out before scrolling.
 */
public void scrollToTopDelayed() {
    if(tabsLayout.getSelectedItemId() == R.id.votetype) {
        votesAdapter.notifyDataSetChanged();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                votesRecycler.smoothScrollToPosition(0);
            }
        }, 200);
    }
    else {
        candidatesAdapter.notifyDataSetChanged();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                candidatesRecycler.smoothScrollToPosition(0);
            }
        }, 200);
    }

}


@Override
public void onSectionHeaders(ArrayList<Voting> items) {
    if (loadingDialog.isShowing())
        loadingDialog.cancel();
    if (items != null && !items.isEmpty()) {
        noDataText.setVisibility(View.GONE);
        states.clear();
        // Districts are filled once, on the first seat-type result for category 80389321, and kept
        // until refreshLanguage clears them.
        if(app.getElectionsCategoryId().equalsIgnoreCase("80389321") && tabsLayout.getSelectedItemId() == R.id.seattype) {
            if (districts.isEmpty()) {
                districts.addAll(app.buildFilterList());
                districtsAdapter.notifyDataSetChanged();
            }
        }
        if(tabsLayout.getSelectedItemId() == R.id.states)
        {
            // The state matching the stored state id is shown first
            for (Voting item : items) {
               // Each match is inserted at index 0, so the last matching state ends up first;
               // example: A, B (match), C become B, A, C. A null stored id matches nothing,
               // because equalsIgnoreCase(null) is false.
               if (item.getSubtitleAr().equalsIgnoreCase(app.getStateId())) {
                    states.add(0,item);
                } else {
                    states.add(item);
                }
            }
        }
        else
            states.addAll(items);

        statesAdapter.notifyDataSetChanged();
    }
    else
    {
        states.clear();
        statesAdapter.notifyDataSetChanged();
        noDataText.setVisibility(View.VISIBLE);
    }
    scrollCurrentListToTop();
}


@Override
protected void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(favReceiver);
}

@Override
public void onRequestPermissionsResult(int requestCode,
                                       String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode ==8) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Granting here also enables the app's contacts flag before the picker opens.
            app.setUserContactsEnabled(true);
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CONTACT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else {
            showContactsDeniedDialog();
        }
    }
    if(requestCode == locationRequestCode) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The client is made here because onCreate creates it only when the permission was
            // already held.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            setupLocationUpdates();
        }
        else {
            // A denial still attaches the tab listener and selects States, so lists load without a
            // location.
            locationText.setVisibility(View.GONE);
            tabsLayout.setOnItemSelectedListener(HomeActivity.this);
            tabsLayout.setSelectedItemId(R.id.states);
        }
    }
    if(requestCode == 18) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            app.setUserContactsEnabled(true);
        showContactsRationale();
        }
        else {
            showContactsRetryDialog();
        }
    }
}

@Override
protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker is ignored; a row that cannot be read makes readContact return null and
    // nothing is shown.
    if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
        Organization contact = readContact(data);
        if (contact != null)
            confirmAddContact(contact);
    }
    // Code 9 is the settings resolution from setupLocationUpdates; fetchLastLocation runs whatever
    // the result, so a declined change still gets the live request and its 3-second fallback.
    if (requestCode == 9) {
        System.out.println("Location Settings:");
        fetchLastLocation();
    }
}


/**
 * Maps the phone TYPE codes of ContactsContract to labels; example: 2 gives "Mobile" and 12 gives
 * "Main". Unlisted codes, such as 9, give "".
 */
public String getPhoneLabel(int phoneType) {
    String phoneLabel = "";
    switch (phoneType) {
        case 0:
            phoneLabel = "Custom";
            break;
        case 7:
            phoneLabel = "Other";
            break;
        case 1:
            phoneLabel = "Home";
            break;
        case 2:
            phoneLabel = "Mobile";
            break;
        case 3:
            phoneLabel = "Work";
            break;
        case 4:
            phoneLabel = "Work Fax";
            break;
        case 5:
            phoneLabel = "Home Fax";
            break;
        case 6:
            phoneLabel = "Pager";
            break;
        case 12:
            phoneLabel = "Main";
            break;
    }
    return phoneLabel;

}

/**
 * Static, so it works for any activity; it hides the soft keyboard through the focused view's
 * window token.
 */
public static void hideKeyboard(Activity activity) {
    InputMethodManager imm =
            (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

    //Find the currently focused view, so we can grab the correct window token from it.
    View view = activity.getCurrentFocus();
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = new View(activity);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
}


/**
 * Runs on a new thread because both the Geocoder lookup and postRequest block. The first address
 * found, with the coordinates and device data, is posted to the geo URL, and the trimmed response
 * becomes the state id.
 */
public void reverseGeocode(final double latitude, final double longitude, final Context context, final Handler handler) {
    new Thread() {
        @Override
        public void run() {
            Geocoder geocoder =
                    new Geocoder(context, Locale.getDefault());
            String result = null;
            try {
                List<Address> list = geocoder.getFromLocation(
                        latitude, longitude, 1);
                // No address found leaves result null, which reaches the handler as isverify
                // false.
                if (list != null && list.size() > 0) {
                    Address address = list.get(0);
                    String subLocality = address.getSubLocality();
                    String locality = address.getLocality();
                    String country = address.getCountryName();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("APPID", getResources().getString(R.string.appid));
                    jsonObject.put("City", address.getLocality());
                    jsonObject.put("Country", address.getCountryName());
                    jsonObject.put("Latitude", "" + latitude);
                    jsonObject.put("Longitude", "" + longitude);
                    jsonObject.put("Street", address.getSubLocality());
                    jsonObject.put("AdId", app.getAdvertisingId());
                    jsonObject.put("DeviceID",app.getDeviceIdentifier());
                    jsonObject.put("DeviceName",app.getDeviceModel());
                    String url = getString(R.string.appusergeo_url);
                    // The trimmed response body becomes the id that LocationResultHandler stores
                    // through app.setStateId.
                    String id = app.getServiceClient().postRequest(jsonObject.toString(), url);
                    result = id.trim();
                    System.out.println("LocationId: " + result);
                }
            } catch (IOException | JSONException e) {
                Log.e("ContentValues", "Unable connect to Geocoder", e);
            } finally {
                // The finally block messages the handler on every outcome, including failure, so
                // LocationResultHandler always gets to attach the tabs.
                Message msg = Message.obtain();
                // The Message carries its target handler, so sendToTarget delivers it on that
                // handler's main-thread looper.
                msg.setTarget(handler);
                msg.what = 1;
                Bundle bundle = null;
                if (result != null) {
                    bundle = new Bundle();
                    bundle.putString("stateid", result);
                    bundle.putBoolean("isverify", true);
                    msg.setData(bundle);
                }
                else {
                    bundle = new Bundle();
                    bundle.putBoolean("isverify", false);
                    msg.setData(bundle);
                }
                msg.sendToTarget();
            }
        }
    }.start();
}

/**
 * Sends the device registration template with app id, device id, device model, advertising id and
 * category, then starts RandomAdTask with this activity as listener.
 */
public void registerDevice(String categoryId) {
    String jsonString = String.format("{\n" +
                    "\"APPID\":\"%s\",\n" +
                    "\"DATA_EXISTS\":null,\n" +
                    "\"DeviceID\":\"%s\",\n" +
                    "\"DeviceName\":\"%s\",\n" +
                    "\"FailureCount\":null,\n" +
                    "\"Flag\":null,\n" +
                    "\"Ip\":null,\n" +
                    "\"Lang\":null,\n" +
                    "\"OldDeviceNo\":null,\n" +
                    "\"PassCode\":null,\n" +
                    "\"TimeZone\":0,\n" +
                    "\"UserID\":null,\n" +
                    "\"UserName\":null,\n" +
                    "\"DeviceType\":null,\n" +
                    "\"AdId\":\"%s\",\n" +
                    "\"CategoryID\":\"%s\"\n" +
                    "}",
            getResources().getString(R.string.appid),app.getDeviceIdentifier(),app.getDeviceModel(),app.getAdvertisingId(),categoryId);
    new RandomAdTask(this,jsonString,this).execute();
}



/**
 * Walks the view tree depth first and sets a font on every TextView that is not a ViewGroup: the
 * bold Arabic face for Arabic, otherwise the regular Latin face. Each TextView loads its font from
 * assets again, and any exception stops the walk silently.
 */
public void applyFontsRecursive(Context context, View view) {
    try {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for(int i=0; i<vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                applyFontsRecursive(context, child);
            }
        }
        else {
            if (view instanceof TextView) {
                Typeface font = (app.isArabic()) ? Typeface.createFromAsset(this.getAssets(), "fonts/Cairo-Bold.ttf") : Typeface.createFromAsset(this.getAssets(), "fonts/SFProText-Regular.ttf");
                ((TextView) view).setTypeface(font);
            }
        }
    }
    catch (Exception exc) {}

}

/**
 * Inner class so it can reach the activity's views. Only the search IME action is handled: the
 * keyboard is hidden, earlier results cleared and a new search started; returning false for other
 * actions leaves them to the default handling.
 */
class SearchEditorListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(HomeActivity.this);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingProgress.animate();
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("Searching for '" + searchView.getText().toString() + "'");
            searchResults.clear();
            searchPeopleAdapter.notifyDataSetChanged();
            searchMembers(searchView.getText().toString());
            handled = true;
        }

        return handled;
    }
}
}
