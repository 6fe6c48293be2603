/*
 * Starts with a permission flow in onCreate, chosen from app flags. A first visit gets a consent
 * dialog, and later visits either load members or show a denial dialog. ContactsLoadTask2 returns
 * an Organization whose children become members in onOrganization; that callback hides the spinner
 * and may start a ContactsLoadTask sync. Request code 8 ties the runtime READ_CONTACTS request in
 * loadContacts and onCreate to onRequestPermissionsResult, which resumes loading on a grant. The
 * search listener installs a new ContactsAdapter on each change, and submitContact formats one
 * member into a JSON body for ContactSubmitTask.
 */
package com.fennolor.omati;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softech.mycandidate.R;

import app.adapters.ContactsAdapter;
import app.callbacks.OrganizationListener;
import app.model.Organization;
import app.tasks.ContactSubmitTask;
import app.tasks.ContactsLoadTask;
import app.tasks.ContactsLoadTask2;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Favourites screen. It lists members from ContactsLoadTask2, filters them by name as the search
 * text changes, and drives the contacts permission prompts.
 */
public class FreindsActivity extends androidx.appcompat.app.AppCompatActivity implements OrganizationListener {

    private OmatiApp app;
    Toolbar toolbar;
    TextView titleText;

    /**
     * Every member received so far; the adapter built in onCreate wraps this list.
     */
    ArrayList<Organization> friends;
    /**
     * Cleared and rebuilt on every query change, and also appended to by onOrganization while a
     * query is typed.
     */
    ArrayList<Organization> filteredFriends;
    RecyclerView friendsRecycler;
    LinearLayoutManager layoutManager;

    SearchView searchView;
    ContactsAdapter friendsAdapter;
    ImageView loadingImage;
    /**
     * Runs for a null org or one with no children too, so the spinner is always hidden and the
     * sync check always runs. Example: with the query "al", a member described as "Khalid"
     * lowercases to "khalid", contains "al", and is added to both lists. notifyDataSetChanged
     * reaches whichever adapter is current, which may be the filtered one.
     */
    @Override
    public void onOrganization(Context context, Organization org) {

        if(org!= null && org.getChildren() != null && !org.getChildren().isEmpty()){

            // Members matching a query already typed also join the filtered list.
            String query = searchView.getQuery().toString().trim().toLowerCase();
            for(Organization mbr:org.getChildren()){
                friends.add(mbr);
                if(!query.isEmpty() && mbr.getDescription().toLowerCase().contains(query)){
                    filteredFriends.add(mbr);
                }
            }

            friendsAdapter.notifyDataSetChanged();
        }

        loadingImage.setVisibility(View.GONE);

        // The contacts sync starts only after a member load reports back, and only while the app
        // says contacts are not yet synced.
        if(!app.isContactsSynced()){
            ContactsLoadTask cTask = new ContactsLoadTask(this);

            cTask.execute();
        }
    }

    /**
     * From Android M the permission is granted at runtime. If it is missing it is requested here
     * and the members are loaded from onRequestPermissionsResult. Below M it was granted at
     * install, so loading starts directly. Loading turns contacts on in the app settings.
     */
    public void loadContacts(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 8 must match the case in onRequestPermissionsResult. Loading
                // continues there only on a grant, and the contacts flag is not set on this path.
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},8);
            } else{

                app.setUserContactsEnabled(true);
                loadingImage.setVisibility(View.VISIBLE);

                ContactsLoadTask2 mbrsTask = new ContactsLoadTask2(this,this);
                mbrsTask.execute();
            }
        } else {

            app.setUserContactsEnabled(true);
            loadingImage.setVisibility(View.VISIBLE);

            ContactsLoadTask2 mbrsTask = new ContactsLoadTask2(this,this);
            mbrsTask.execute();
        }

    }

    /**
     * Shown after the first consent dialog is cancelled. "I'M SURE" turns contacts off in the app
     * settings, and "RE-TRY" runs loadContacts again, which may raise the system permission
     * prompt.
     */
    public void showPermissionDeniedDialog(){

        androidx.appcompat.app.AlertDialog.Builder dlgBuilder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        dlgBuilder.setTitle(this.getResources().getString(R.string.app_name));
        dlgBuilder.setMessage("Without this permission app is unable to make a favourite. Are you sure you want to deny this permission?");
        dlgBuilder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                app.setUserContactsEnabled(false);

            }
        });
        dlgBuilder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                loadContacts();

            }
        });
        dlgBuilder.show();
    }

    /**
     * Offers the same two choices, shown from onCreate when the consent dialog was seen before but
     * contacts are disabled.
     */
    public void showContactsDeniedDialog(){

        androidx.appcompat.app.AlertDialog.Builder dlgBuilder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        dlgBuilder.setTitle(this.getResources().getString(R.string.app_name));
        dlgBuilder.setMessage("You deined Contacts permission app is unable to make a favourite. Are you sure you want to deny this permission?");
        dlgBuilder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                app.setUserContactsEnabled(false);

            }
        });
        dlgBuilder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                loadContacts();

            }
        });
        dlgBuilder.show();
    }

    /**
     * Posts one member as a contact record; the identifier is a random UUID followed by the member
     * name, so repeated calls never share an identifier.
     */
    public void submitContact(Organization member){

        String uuidText = UUID.randomUUID().toString();
        uuidText+=member.getName();

        String contactTemplate = "{\n" +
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
                "}";


        // The seven placeholders are filled in template order: device id, phone label from
        // getLocation(), phone value from getFounded(), the identifier, given name from getUrn(),
        // last name from getIndustry(), then the app id resource.
        String payload = String.format(contactTemplate,
                app.getDeviceIdentifier(),
                member.getLocation(),member.getFounded(),uuidText,
                member.getUrn(),member.getIndustry(),
                getResources().getString(R.string.appid)
                );
        new ContactSubmitTask(payload, this, null).execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_freinds);

        // The application object must be an OmatiApp, or this cast throws.
        app = (OmatiApp) getApplicationContext();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleText = (TextView) findViewById(R.id.title_text);

        if(app.isArabic()){
            titleText.setText(getResources().getString(R.string.str_freinds_ar));
        }else{
            titleText.setText(getResources().getString(R.string.str_freinds));
        }

        friends = new ArrayList<>();
        filteredFriends = new ArrayList<>();
        loadingImage = (ImageView) findViewById(R.id.loadingimg);

        searchView = (SearchView) findViewById(R.id.search);
        friendsRecycler = (RecyclerView) findViewById(R.id.frnds_recyclerveiw);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        friendsRecycler.setLayoutManager(layoutManager);

        friendsAdapter = new ContactsAdapter(this,friends);
        friendsRecycler.setAdapter(friendsAdapter);

        // On the first visit, Allow starts loadContacts and then marks the dialog shown and
        // enables contacts. That flag is set even while the system permission request is still
        // pending. Cancel marks the dialog shown and follows with the denial dialog.
        if(!app.isDialogShown()){
            androidx.appcompat.app.AlertDialog.Builder dlgBuilder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
            dlgBuilder.setTitle(this.getResources().getString(R.string.app_name));
            dlgBuilder.setMessage("The app will help you start following any person. Allow the app to access your contact and choose a favorite one");
            dlgBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    loadContacts();

                    app.markDialogShown();
                    app.setUserContactsEnabled(true);
                }
            });
            dlgBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    app.markDialogShown();

                    showPermissionDeniedDialog();

                }
            });
            dlgBuilder.show();
        }else {
            // On later visits, enabled contacts repeat the loadContacts permission check without
            // setting the flag again. Disabled contacts go straight to the denial dialog.
            if(app.isUserContactsEnabled()){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 8);
                    } else {

                        loadingImage.setVisibility(View.VISIBLE);

                        ContactsLoadTask2 mbrsTask = new ContactsLoadTask2(this,this);
                        mbrsTask.execute();
                    }
                } else {

                    loadingImage.setVisibility(View.VISIBLE);

                    ContactsLoadTask2 mbrsTask = new ContactsLoadTask2(this,this);
                    mbrsTask.execute();

                }

            }else{
                showContactsDeniedDialog();
            }
        }

        // A blank or whitespace-only query shows the full list. Otherwise the search text is
        // trimmed and lowercased, so "  Sam " matches any description containing "sam". Either
        // branch sets a newly built adapter rather than notifying the old one.
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {

                filteredFriends.clear();

                if(!s.trim().isEmpty()){

                    for(Organization mbr: friends){
                        String mbrName = mbr.getDescription();

                        // getDescription() must not be null for any member, or the filter throws.
                        if(mbrName.toLowerCase().contains(s.trim().toLowerCase())){
                            filteredFriends.add(mbr);
                        }
                    }

                    friendsAdapter = new ContactsAdapter(FreindsActivity.this,filteredFriends);
                    friendsRecycler.setAdapter(friendsAdapter);

                }else{
                    friendsAdapter = new ContactsAdapter(FreindsActivity.this,friends);
                    friendsRecycler.setAdapter(friendsAdapter);
                }

                // Returning false leaves SearchView free to run its default handling for the
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                // Filtering already happens on each change, so submit adds nothing and defers to
                // the default action.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow closes the screen with the reverse slide; the event is still passed
        // to super.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 8:
                // Only a grant is handled. A denial or an empty result array leaves the contacts
                // flag unchanged and shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    app.setUserContactsEnabled(true);

                    loadingImage.setVisibility(View.VISIBLE);

                    ContactsLoadTask2 mbrsTask = new ContactsLoadTask2(this,this);
                    mbrsTask.execute();
                }

                break;

        }
    }
}
