/*
 * Builds a ViewPager of CandidateListFragment pages from a comma-separated "filterids" extra, one
 * page per id. Each page receives the optional name, city and desc extras. When there are several
 * ids, every page gets true as its last argument, and a single page gets false with the indicator
 * hidden. The contacts flow uses request code 8 shared with onRequestPermissionsResult, either
 * from loadContacts or from the consent dialog. A grant may start a ContactsLoadTask sync and then
 * opens MemberNewsActivity for selectedMember, so setSelectedMember must be called before the
 * permission request.
 */
package com.fennolor.omati;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennolor.Utils.RoundCornerIndicaor;
import com.softech.mycandidate.R;

import app.adapters.TabFragmentAdapter;
import app.model.ProfileItem;
import app.tasks.ContactsLoadTask;

import java.util.ArrayList;

public class ListCandidatesActivity extends androidx.appcompat.app.AppCompatActivity {

    ViewPager viewPager;
    ArrayList<CandidateListFragment> candidates;
    TabFragmentAdapter pagerAdapter;
    OmatiApp app;
    RoundCornerIndicaor indicator;
    RelativeLayout indicatorLayout;
    ProfileItem selectedMember;
    Boolean contactsDeclined;
    ImageButton backButton;
    TextView titleText;
    String memberName = "";
    String memberCity = "";
    String memberDesc = "";
    /**
     * On Android M and later with permission already granted, the consent dialog appears only
     * while contacts are enabled. Below M no dialog is shown and a sync starts directly if none
     * has run.
     */
    public void loadContacts() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 8);
            } else {

                if(app.isUserContactsEnabled()){
                    showContactsPermissionDialog();
                }

            }
        } else {

            if (!app.isContactsSynced()) {
                ContactsLoadTask cTask = new ContactsLoadTask(ListCandidatesActivity.this);

                cTask.execute();
            }

        }

    }

    public ProfileItem getSelectedMember() {
        return selectedMember;
    }

    /**
     * Public entry point that performs exactly the loadContacts steps.
     */
    public void reloadContacts() {
        loadContacts();
    }

    public void setSelectedMember(ProfileItem selectedMember) {
        this.selectedMember = selectedMember;
    }

    /**
     * Both buttons mark the dialog as shown. Allow also starts a contacts sync if none has run.
     * Cancel also sets contactsDeclined, which is null until then.
     */
    public void showContactsPermissionDialog() {

        androidx.appcompat.app.AlertDialog.Builder dlgBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dlgBuilder.setTitle(this.getResources().getString(R.string.app_name));
        dlgBuilder.setMessage("Murasha7i app collect and process information about your Contacts, for the sole use of the Application and with no disclosure to third-parties. in order help you add your Favorites contact from the app.");
        dlgBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                app.markDialogShown();

                if (!app.isContactsSynced()) {
                    new ContactsLoadTask(ListCandidatesActivity.this).execute();
                }

                getSelectedMember();
            }
        });
        dlgBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                contactsDeclined = true;

                app.markDialogShown();
            }
        });
        dlgBuilder.setCancelable(false);
        dlgBuilder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_candidates);

        app = (OmatiApp) getApplicationContext();

        candidates = new ArrayList<>();

        // The "filterids" extra is required, since the extras are read without checks. Example:
        // "12,15" splits into two pages flagged true, while "12" gives one page flagged false. An
        // empty string splits into one page with an empty id.
        String filterIdsText = getIntent().getExtras().getString("filterids");

        String[] filterIds = filterIdsText.split(",");

        // Without a "name" extra, all three member strings stay empty when passed to the pages.
        if (getIntent().hasExtra("name")) {
            memberName = getIntent().getExtras().getString("name");
            memberCity = getIntent().getExtras().getString("city");
            memberDesc = getIntent().getExtras().getString("desc");
        }

        if (filterIds.length > 1) {
            for (int k = 0; k < filterIds.length; k++) {
                CandidateListFragment frag = CandidateListFragment.newInstance(filterIds[k], memberName, memberCity, memberDesc, true);
                candidates.add(frag);
            }
        } else {
            String filterId = filterIds[0];
            CandidateListFragment frag = CandidateListFragment.newInstance(filterId, memberName, memberCity, memberDesc, false);


            candidates.add(frag);

        }

        Typeface tf = null;
        if (app.isArabic()) {
            tf = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
        }

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setTypeface(tf);
        // The title comes from the "name" extra and is null when that extra is absent.
        titleText.setText(getIntent().getExtras().getString("name"));


        backButton = (ImageButton) findViewById(R.id.btnback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);

        ImageView loadingImage = (ImageView) findViewById(R.id.loadingimg);

        viewPager = (ViewPager) findViewById(R.id.viewpager_candidates);

        // Turning off clipping with 25 pixels of side padding lets the edges of the neighbouring
        // pages show. They are spaced 13 pixels apart.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(25, 0, 25, 0);
        viewPager.setPageMargin(13);

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), candidates);
        viewPager.setAdapter(pagerAdapter);

        indicator = (RoundCornerIndicaor) findViewById(R.id.indicator);
        // Bound only after the adapter is set, so the indicator sees the real page count.
        indicator.setViewPager(viewPager);

        // A single page needs no indicator
        if (candidates.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so FragmentActivity can forward results for requests made by fragments.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        switch (requestCode) {
            case 8:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    app.setUserContactsEnabled(true);

                    if (!app.isContactsSynced()) {
                        ContactsLoadTask cTask = new ContactsLoadTask(ListCandidatesActivity.this);

                        cTask.execute();
                    }

                    // Relies on selectedMember having been set before the request. The item
                    // travels as "dataobj" and its urn as "memberid".
                    ProfileItem memberItem = getSelectedMember();

                    Intent detailIntent = new Intent(this, MemberNewsActivity.class);

                    detailIntent.putExtra("dataobj", memberItem);
                    detailIntent.putExtra("memberid", memberItem.getUrn());
                    startActivity(detailIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                    break;
                } else {

                    // Any denial, including an empty result array, turns contacts off in the app
                    // settings.
                    app.setUserContactsEnabled(false);

                }
        }
    }

}
