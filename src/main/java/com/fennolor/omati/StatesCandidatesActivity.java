/*
 * Shows the candidates of one state as pages in a ViewPager, with a sliding district picker, a
 * sort bottom sheet and a button to the favourites screen. onCreate reads the state and filter ids
 * from the intent and builds one MemberListFragment per page: a first page with an empty filter
 * id, then one per comma-separated id. setupDistricts fills the picker names, and a page-change
 * listener keeps the picker selection in step with the pager. The chosen sort order is stored
 * under "members_sort" in app.preferences and applied to the visible page. Contact access runs
 * from requestContactsPermission through onRequestPermissionsResult into one of two dialogs, and
 * both can open WizMemberNewsActivity for the member given to setMember.
 */
package com.fennolor.omati;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennolor.Utils.CirclePageIndicator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.softech.mycandidate.R;

import app.adapters.SpinnerAdapter2;
import app.adapters.SecondTabFragmentAdapter;
import app.tasks.ContactsLoadTask;
import app.model.ProfileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatesCandidatesActivity extends AppCompatActivity {

    TextView backButton;
    ViewPager viewPager;
    TextView districtText;
    TextView districtLabel;
    BottomSheetDialog sortSheet = null;
    RecyclerView districtRecycler;
    RelativeLayout indicatorLayout;
    Button doneButton;
    Button favoriteListButton;
    Button sortButton;
    ConstraintLayout districtsLayout;
    CirclePageIndicator pageIndicator;
    SpinnerAdapter2 districtAdapter;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    List<String> districtNames;
    SecondTabFragmentAdapter pagerAdapter;
    ArrayList<MemberListFragment> candidateFragments;
    ProfileItem member;
    String stateId;
    String stateName;
    String stateFlag;
    String distLabel;
    String distLabelAr;
    String filterIds;
    public String sectsFilterId;
    Boolean contactsLoaded;
    Boolean contactsDenied;
    OmatiApp app;

    /**
     * On API 23 and up, a missing READ_CONTACTS grant triggers the system request and returns at
     * once; the answer comes back later in onRequestPermissionsResult. When the grant is already
     * held, or the device is older, the consent dialog is shown only if the app reports user
     * contacts as enabled; otherwise nothing happens.
     */
    public void requestContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 8 must match the case handled in onRequestPermissionsResult, or the
                // result is ignored.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 8);
                return;
            } else if (!app.isUserContactsEnabled()) {
                return;
            }
        } else if (!app.isUserContactsEnabled()) {
            return;
        }
        showContactsDialog();
    }

    /**
     * Maps the checked radio id to sort code 1 or 2, commits it synchronously, then sorts the
     * current page with the stored value. For example, rad2 stores 2, and sortMembers(2) orders by
     * company. Any other id throws IllegalStateException before anything is stored.
     */
    @SuppressLint({"ApplySharedPref", "NonConstantResourceId"})
    public void saveSortOrder(int checkedId) {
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
        // Reads the value back from preferences, so the sort always matches what was just
        // committed.
        sortMembers(app.preferences.getInt("members_sort", 1));
    }

    /**
     * Shown when the contacts permission is refused. "I'M SURE" goes on to the member screen
     * without contacts, and "RE-TRY" runs the permission request again. The dialog is not
     * cancelable, so the user must pick one of the two buttons.
     */
    public void showPermissionDeniedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Without this permission app is unable to make ur contact as Favourites. Are you sure you want to deny this permission?");

        builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                app.markDialogShown();
                // getMember must already hold a non-null item, because getUrn is called on it for
                // the intent extra.
                ProfileItem item = getMember();
                // Resets the static flag on WizMemberNewsActivity before that activity is started.
                WizMemberNewsActivity.votePromptShown = Boolean.FALSE;
                Intent intent = new Intent(StatesCandidatesActivity.this, WizMemberNewsActivity.class);
                intent.putExtra("dataobj", item);
                intent.putExtra("memberid", item.getUrn());
                startActivity(intent);
                StatesCandidatesActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestContactsPermission();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
        // Button colours are set after show(), because AlertDialog.getButton returns null until
        // the dialog has been created.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mcolor));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent1));
    }

    public List<String> getDistrictNames() {
        return districtNames;
    }

    public Boolean getContactsLoaded() {
        return contactsLoaded;
    }

    public ProfileItem getMember() {
        return member;
    }

    /**
     * Moves the pager only when the position differs from the current page, with a smooth scroll.
     * The page-change listener then updates the adapter's selected position. The label is set here
     * directly as well.
     */
    public void selectDistrict(int position) {
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position, true);
            districtText.setText(districtNames.get(position));
        }
    }

    public void retryContactsPermission() {
        requestContactsPermission();
    }

    public void setContactsLoaded(Boolean flag) {
        contactsLoaded = flag;
    }

    public void setMember(ProfileItem item) {
        member = item;
    }

    /**
     * Consent dialog for using contacts. "Allow" marks the dialog as shown, starts the contact
     * load and opens the member screen. "Cancel" records contactsDenied and keeps the user on this
     * screen. In both cases app.markDialogShown is called.
     */
    public void showContactsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Murasha7i app collect and process information about your Contacts, for the sole use of the Application and with no disclosure to third-parties. in order help you add your Favorites contact from the app.");

        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                app.markDialogShown();
                // syncContacts starts loading only while the app reports user contacts as enabled.
                syncContacts();
                ProfileItem item = getMember();
                WizMemberNewsActivity.votePromptShown = Boolean.FALSE;
                Intent intent = new Intent(StatesCandidatesActivity.this, WizMemberNewsActivity.class);
                intent.putExtra("dataobj", item);
                intent.putExtra("memberid", item.getUrn());
                startActivity(intent);
                StatesCandidatesActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                contactsDenied = Boolean.TRUE;
                app.markDialogShown();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mcolor));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent1));

    }

    /**
     * Takes the fragment of the visible page from the pager adapter and sorts the list returned by
     * getMembers in place, then scrolls that page to the top. Code 1 orders by first organisation
     * name, and code 2 orders by company. Any other code leaves the list untouched. Other pages
     * keep their order.
     */
    public void sortMembers(int sortOrder) {

        MemberListFragment current = (MemberListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        ArrayList<ProfileItem> list;
        Comparator<ProfileItem> comp;
        switch (sortOrder) {
            case 1:
                list = current.getMembers();
                comp = new Comparator<ProfileItem>() {
                    @Override
                    public int compare(ProfileItem first, ProfileItem second) {
                        return first.getFirstOrgName().compareTo(second.getFirstOrgName());
                    }
                };
                Collections.sort(list, comp);
                current.scrollToTop();
                break;
            case 2:
                list = current.getMembers();
                comp = new Comparator<ProfileItem>() {
                    @Override
                    public int compare(ProfileItem first, ProfileItem second) {
                        return first.getCompany().compareTo(second.getCompany());
                    }
                };
                Collections.sort(list, comp);
                current.scrollToTop();
                break;
        }
    }

    /**
     * Each call inflates the Arabic or default layout and builds a new BottomSheetDialog,
     * replacing the one held in sortSheet. The stored sort value picks which radio button starts
     * checked; a stored value other than 1 or 2 leaves none checked.
     */
    public void showSortSheet() {


        View view = getLayoutInflater().inflate(app.isArabic() ? R.layout.sortmembers_viewlayout_ar : R.layout.sortmembers_viewlayout, null);

        sortSheet = new BottomSheetDialog(this, R.style.CoffeeDialog);

        int sortVal = app.preferences.getInt("members_sort", 1);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.sortgroup);
        switch (sortVal) {
            case 1:
                ((RadioButton) group.findViewById(R.id.rad1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) group.findViewById(R.id.rad2)).setChecked(true);
                break;
        }

        // The listener is attached after the initial setChecked, so that pre-selecting a button
        // does not save the order or dismiss the sheet.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                saveSortOrder(checkedId);
                // The listener dismisses the sheet held in sortSheet, which is the one shown by
                // this same call.
                sortSheet.dismiss();
            }
        });


        sortSheet.setContentView(view);
        sortSheet.show();
    }

    /**
     * Uses the thread-pool executor, so the contact load can run alongside other AsyncTasks
     * instead of queuing behind them.
     */
    public void syncContacts() {
        if (app.isUserContactsEnabled()) {
            new ContactsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fills the names only while they are empty and a list is given, placing "All" (or its Arabic
     * form) at index 0 so that it pairs with the unfiltered first page. For example, [A, B]
     * becomes [All, A, B]. Later calls leave the names as they are, but they still refresh the
     * adapter and reset the label to index 0.
     */
    public void setupDistricts(List<String> districtList) {

        if (districtNames.isEmpty() && districtList != null) {
            districtNames.add(app.isArabic() ? "الجميع" : "All");
            districtNames.addAll(districtList);
        }
        if (!districtNames.isEmpty()) {
            districtAdapter.notifyDataSetChanged();
            districtText.setText(districtNames.get(0));
        }


        // Each call to setupDistricts attaches another listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

                // The guard skips a redundant refresh when the picker already points at the
                // selected page.
                if (districtAdapter.getSelectedPosition() != position) {
                    // The empty check keeps get(position) from failing before any names have been
                    // set.
                    if (!districtNames.isEmpty()) {
                        districtText.setText(districtNames.get(position));
                    }
                    districtAdapter.setSelectedPosition(position);
                    districtAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // app is assigned first because the following steps read its language and preferences.
        app = (OmatiApp) getApplicationContext();
        // Night mode is forced off before super.onCreate, so the activity is created in the light
        // theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        final Typeface titleFont;
        setContentView(R.layout.activity_states_candidates);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
        titleFont = (app.isArabic()) ? Typeface.createFromAsset(this.getAssets(), "fonts/Cairo-Bold.ttf") : Typeface.createFromAsset(this.getAssets(), "fonts/SFProText-Regular.ttf");

        candidateFragments = new ArrayList<>();
        districtNames = new ArrayList<>();
        // An empty "filterids" value gives zero ids; "3,7" gives two ids, and so three pages.
        filterIds = getIntent().getExtras().getString("filterids");
        String fids[] = {};
        if (!filterIds.isEmpty()) {
            fids = filterIds.split(",");
        }
        stateId = getIntent().getExtras().getString("stateid");
        stateName = getIntent().getExtras().getString("name");
        stateFlag = getIntent().getExtras().getString("flag");

        distLabel = getIntent().getExtras().getString("distlabel");
        distLabelAr = getIntent().getExtras().getString("distlabelar");

        if (getIntent().hasExtra("sectsfilterid")) {
            sectsFilterId = getIntent().getExtras().getString("sectsfilterid");
        }


        districtText = (TextView) findViewById(R.id.disttext);
        districtsLayout = findViewById(R.id.districs_layout);
        doneButton = (Button) districtsLayout.findViewById(R.id.btn_distdone);
        districtLabel = (TextView) districtsLayout.findViewById(R.id.labeldist);
        Typeface controlFont = (app.isArabic()) ? Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf") : Typeface.createFromAsset(getAssets(), "fonts/SFProText-Regular.ttf");
        districtText.setTypeface(controlFont);
        doneButton.setTypeface(controlFont);
        doneButton.setText(app.isArabic() ? "تم" : "Done");
        districtLabel.setTypeface(controlFont);
        districtLabel.setText(app.isArabic() ? distLabelAr : distLabel);
        districtRecycler = (RecyclerView) districtsLayout.findViewById(R.id.district_recycler);
        districtRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        districtAdapter = new SpinnerAdapter2(districtNames, this);
        districtRecycler.setAdapter(districtAdapter);

        districtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (districtsLayout.getVisibility() == View.GONE) {
                    districtsLayout.setVisibility(View.VISIBLE);
                    districtsLayout.startAnimation(slideInAnimation);
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (districtsLayout.getVisibility() == View.VISIBLE) {
                    districtsLayout.startAnimation(slideOutAnimation);
                    districtsLayout.setVisibility(View.GONE);
                }
                selectDistrict(districtAdapter.getSelectedPosition());
            }
        });

        backButton = (TextView) findViewById(R.id.btnback);
        backButton.setTypeface(titleFont);
        backButton.setText(stateName);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page always has an empty filter id and index 0. Each filter page gets index i
        // when stateFlag is "1", and i + 1 otherwise. For example, ids ["3","7"] with flag "0"
        // give indices 1 and 2, while flag "1" gives 0 and 1.
        candidateFragments.add(MemberListFragment.newInstance("", stateId, stateFlag, 0));
        if (fids.length > 0) {
            for (int i = 0; i < fids.length; i++) {
                candidateFragments.add(MemberListFragment.newInstance(fids[i], stateId, stateFlag, stateFlag.equalsIgnoreCase("1") ? i : i + 1));
            }
        } else {
            // With no filter ids there is only the first page, so the district selector is hidden.
            districtText.setVisibility(View.GONE);
        }

        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_candidates);
        // Turning off clipping, together with side padding, lets the neighbouring pages show at
        // the edges of the pager.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(25, 0, 25, 0);
        viewPager.setPageMargin(13);
        pagerAdapter = new SecondTabFragmentAdapter(getSupportFragmentManager(), candidateFragments);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        // A single page needs no page indicator, so its whole layout is hidden.
        if (candidateFragments.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        }

        favoriteListButton = (Button) findViewById(R.id.btnfavlist);
        favoriteListButton.setTypeface(controlFont);
        favoriteListButton.setText(app.isArabic() ? "القائمة المفضلة" : "Favourite List");

        favoriteListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatesCandidatesActivity.this, WizFavoritesActivity.class);
                startActivity(intent);
                StatesCandidatesActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        sortButton = (Button) findViewById(R.id.sortbtn);
        sortButton.setTypeface(controlFont);
        sortButton.setText(app.isArabic() ? "رتب" : "Sort");

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortSheet();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8: {
                // An empty grantResults array, as when the request is interrupted, is handled as a
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The enabled flag is stored before the dialog opens, so syncContacts will run
                    // when the user taps "Allow".
                    app.setUserContactsEnabled(Boolean.TRUE);
                    showContactsDialog();
                } else {
                    showPermissionDeniedDialog();
                }
                return;
            }
        }
    }


}
