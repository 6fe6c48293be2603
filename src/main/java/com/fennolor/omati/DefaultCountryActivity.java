/*
 * Shows a country picker whose header card and list are filled from a single CountriesTask result.
 * onCreate picks the English or Arabic layout, builds a rounded-corner transform and a vertical
 * RecyclerView, then calls loadCountries. loadCountries sends device, language and location fields
 * as JSON, passing this activity as the ProjectListener. The reply arrives in onProjects: the
 * first Project fills the header card and the rest are appended to the list backing
 * CountryAdapter. A chosen Project goes through onProject, which records it on the app object and
 * opens HomeActivity, and a local language-change broadcast recreates the screen.
 */
package com.fennolor.omati;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.fennolor.Utils.LoadingDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.softech.mycandidate.R;

import app.adapters.CountryAdapter;
import app.callbacks.ProjectListener;
import app.model.Project;
import app.tasks.CountriesTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import org.json.JSONObject;

public class DefaultCountryActivity extends androidx.appcompat.app.AppCompatActivity implements ProjectListener {

    MaterialCardView headerLayout;
    ImageView headerImage,bannerImage;
    TextView titleText,mainTitleText,nameText,descText;
    OmatiApp app;
    ImageButton settingsButton;
    MaterialButton moreButton;
    LoadingDialog progressDialog;
    /**
     * Built once in onCreate and applied to the banner in onProjects, so onProjects must not run
     * before onCreate has set it.
     */
    Transformation cornerTransform;


    RecyclerView countryRecycler;
    CountryAdapter countryAdapter;
    /**
     * Holds every project after the first; the adapter wraps this same list object, so appending
     * to it and calling notifyDataSetChanged is how rows appear.
     */
    ArrayList<Project> countries;
    /**
     * Without a network only a toast is shown, so no dialog is created and onProjects is never
     * called for that attempt.
     */
    public void loadCountries(){

        if(app.getServiceClient().isNetworkAvailable(this) ){

            try {

                String devNo,devFlag, devModel,appId,appName;
                String ipAddress = "", longitude = "", latitude = "";

                devNo = app.getDeviceIdentifier();
                devFlag = getResources().getString(R.string.deviceflag);
                appId = getResources().getString(R.string.appid);
                devModel = app.getDeviceModel();

                appName = "";

                ipAddress = app.getLocalIpAddress();

                longitude = app.getLongitudeText();
                latitude = app.getLatitudeText();


                JSONObject paramObj = new JSONObject();

                paramObj.put("Page","1");
                paramObj.put("PageSize","");
                // The language code comes from the Arabic or English string resource, chosen by
                // app.isArabic().
                paramObj.put("Lang",app.isArabic() == true ? getResources().getString(R.string.lang_ar):getResources().getString(R.string.lang_en));

                paramObj.put("search","");
                paramObj.put("Flag","0");
                // With org.json, putting a null value removes the key instead of storing JSON
                // null, so these keys are absent from the serialized body.
                paramObj.put("FromDate",null);
                paramObj.put("filters",null);
                paramObj.put("AutoID",null);
                paramObj.put("Theme",null);

                paramObj.put("AUTO_ID",null);
                paramObj.put("GroupID","");
                paramObj.put("Module","");
                paramObj.put("ParentGroupID","");

                paramObj.put("DEVICENO",devNo);
                paramObj.put("DEVICEFLAG",devFlag);
                paramObj.put("DEVICETYPE",devModel);
                paramObj.put("APPID",appId);
                paramObj.put("APPNAME",appName);
                paramObj.put("IP",ipAddress);

                paramObj.put("LON",longitude);
                paramObj.put("LAT",latitude);

                paramObj.put("Email","");
                paramObj.put("Domain","");
                paramObj.put("Phone","");


                // Created before the task starts, because onProjects cancels it when the result
                // arrives if it is still showing.
                progressDialog = app.createProgressDialog(this);


                // The whole JSON text is the request body, and this activity is passed both as the
                // context and as the listener that receives onProjects.
                CountriesTask task = new CountriesTask(this,paramObj.toString(),this);
                task.execute();


            }catch (Exception ex){
                // A failure while building the parameters is only printed; the task is not
                // started, so no result callback follows.
                ex.printStackTrace();
            }
        }else{
            Toast.makeText(this,"Network is not available",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns the live list rather than a copy, so the adapter and the restore branch in onCreate
     * share it.
     */
    public ArrayList< Project> getCountries(){

        return countries;
    }




    /**
     * Closes the dialog, then uses the result only when it is non-null and non-empty. Example:
     * four projects put index 0 in the header and append indices 1 to 3, giving three list rows. A
     * null or empty result leaves the header hidden and the list unchanged.
     */
    @Override
    public void onProjects(ArrayList<Project> projects) {

        if(progressDialog.isShowing()){
            progressDialog.cancel();
        }

        if(projects != null && !projects.isEmpty()){

            // The first project fills the header card, the rest go to the list
            Project proj = projects.get(0);

            // The full list, header item included, is shared with HomeActivity through its static
            // field.
            HomeActivity.projects = projects;

            headerLayout.setVisibility(View.VISIBLE);

            // Each view carries the project as its tag, so the click listeners read it back from
            // the clicked view instead of capturing proj.
            headerLayout.setTag(proj);
            moreButton.setTag(proj);


            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProject((Project) v.getTag());
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProject((Project) v.getTag());
                }
            });

            // getSubtitle() supplies the header image address and getStartDate() the banner image
            // address. Picasso loads both, and only the banner receives the rounded-corner
            // transform.
            Picasso.with(DefaultCountryActivity.this).load(proj.getSubtitle()).into(headerImage);
            RequestCreator requestBuilder = Picasso.with(DefaultCountryActivity.this).load(proj.getStartDate());

            requestBuilder.transform(cornerTransform);
            requestBuilder.into(bannerImage);

            String elecCatText = "Current Elections";

            if(app.isArabic()){
                elecCatText = "الإنتخابات الحالية";
            }

            titleText.setText(elecCatText);

            // Arabic mode swaps each English field for its Arabic one: status for owner here, end
            // date for url below. The same pair is passed to HomeActivity in onProject.
            String mainTitle = proj.getStatus();

            if(app.isArabic()){
                mainTitle = proj.getOwner();
            }

            mainTitleText.setText(mainTitle);

            String bannerText = proj.getEndDate();

            if(app.isArabic()){
                bannerText = proj.getUrl();
            }

            nameText.setText(bannerText);

            descText.setText(proj.getProjectId());

            // Starts at 1 so the header item is not repeated in the list; rows are appended, so
            // rows already present remain.
            for(int k = 1;k < projects.size();k++){
                countries.add(projects.get(k));
            }

            countryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Registered only in the fresh-start branch of onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver languageReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the broadcast manager from holding and calling this activity after
        // it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageReceiver);
    }

    /**
     * Stores the choice on the app object: the whole project as the web service, its description
     * as the default country and its title as the elections category id. It then passes the
     * English and Arabic names as extras and leaves this activity on the back stack.
     */
    @Override
    public void onProject(Project project) {

        app.setWebService(project);
        app.setDefaultCountry(project.getDescription());

        app.setElectionsCategoryId(project.getTitle());

        Intent homeIntent = new Intent(this,HomeActivity.class);
        homeIntent.putExtra("countryname", project.getEndDate());
        homeIntent.putExtra("countrynamear", project.getUrl());
        startActivity(homeIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Night mode is forced off before super.onCreate, so the theme is resolved with day
        // resources.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        System.out.println("### Oncreate Called");

        app = (OmatiApp) getApplicationContext();

        // The layout is chosen only at creation, which is why a language change needs recreate().
        if(app.isArabic()){
            setContentView(R.layout.activity_default_country_ar);
        }else{
            setContentView(R.layout.activity_default_country);
        }

        settingsButton = (ImageButton) findViewById(R.id.btnsetting);

        headerLayout = (MaterialCardView) findViewById(R.id.headerlayout);

        moreButton = (MaterialButton) findViewById(R.id.morebtn);

        titleText = (TextView) findViewById(R.id.title);
        mainTitleText = (TextView) findViewById(R.id.maintitle);
        nameText = (TextView) findViewById(R.id.nametext);
        descText = (TextView) findViewById(R.id.desctext);

        headerImage = (ImageView) findViewById(R.id.header_img);
        bannerImage = (ImageView) findViewById(R.id.imgview);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent settingsIntent = new Intent(DefaultCountryActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        RoundedTransformationBuilder imageOptionsBuilder = new RoundedTransformationBuilder();
        imageOptionsBuilder.borderColor(Color.BLACK);
        imageOptionsBuilder.borderWidth(0f);
        imageOptionsBuilder.cornerRadius(8.0f);
        imageOptionsBuilder.oval(false);

        cornerTransform = imageOptionsBuilder.build();

        countryRecycler = (RecyclerView) findViewById(R.id.defaultcountryrecycler);

        countryRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        countryRecycler.setLayoutManager(layoutManager);

        // A fresh instance has no list yet. It creates the empty list and adapter, fetches the
        // data and registers the language receiver.
        if(countries == null){
            countries = new ArrayList<>();
            countryAdapter = new CountryAdapter(getCountries(),this);
            countryRecycler.setAdapter(countryAdapter);

            loadCountries();

            languageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast must carry extras, because getExtras() is read directly. Only
                    // a true flag triggers the rebuild.
                    boolean refreshHome = intent.getExtras().getBoolean("islangchange");
                    if(refreshHome){
                        System.out.println("$$$ Home Refresh called");
                        // recreate() builds a new instance, whose onCreate reads isArabic again
                        // and inflates the matching layout.
                        recreate();
                    }
                }
            };

            LocalBroadcastManager.getInstance(this).registerReceiver(languageReceiver,new IntentFilter("com.murasha.islangchange"));
        }else{
            // When a list already exists, a new adapter is built over it and the list is fed back
            // through onProjects.
            countryAdapter = new CountryAdapter(getCountries(),this);
            countryRecycler.setAdapter(countryAdapter);

            onProjects(getCountries());
        }

    }
}
