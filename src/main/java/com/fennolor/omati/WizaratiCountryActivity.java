/*
 * Lets the user pick one of the tabs held by app.getTabs() and shows the voting entries the server
 * returns for that tab's flag. Each tab carries its Country as a tag. Selecting a tab restyles it
 * and calls selectFlag with the country's getNameAr() value, which records selectedFlag, shows a
 * language-specific wait image and builds the request that fetchCountries hands to
 * CountriesLoadTask. onSectionHeaders then hides the image and refills countries, the list shared
 * with VotingAdapter, with an empty header entry followed by the results. A local broadcast
 * receiver, created in onCreate, registered in onStart and unregistered in onDestroy, refreshes
 * the title when an update broadcast arrives.
 */
package com.fennolor.omati;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.softech.mycandidate.R;

import app.adapters.VotingAdapter;
import app.callbacks.SectionsListener;
import app.model.Country;
import app.model.Voting;
import app.tasks.CountriesLoadTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen of voting entries for one flag value ("1", "2" or "3"), with one custom tab per entry of
 * app.getTabs(). As a SectionsListener it takes fetch results in onSectionHeaders.
 */
public class WizaratiCountryActivity extends AppCompatActivity implements SectionsListener {
    RecyclerView countriesRecycler;
    VotingAdapter countriesAdapter;
    /**
     * Shared with countriesAdapter and changed in place; whenever it is non-empty, index 0 holds
     * an empty Voting that serves as the list header.
     */
    ArrayList<Voting> countries;
    OmatiApp app;
    ImageView loadingImage;
    /**
     * Flag of the current tab as a string; it starts at "2" and is replaced by selectFlag on each
     * tab selection.
     */
    public String selectedFlag = "2";
    TabLayout tabStrip;
    TextView titleText;
    /**
     * iconWidth and iconHeight are pixel sizes computed in onCreate and applied only to icons of
     * tabs whose flag is "1".
     */
    int iconWidth;
    int iconHeight;
    /**
     * Pixel width given to each tab background, derived from the screen width in onCreate.
     */
    float tabWidth;
    Toolbar toolbar;
    /**
     * Scales dp by densityDpi / 160 (DENSITY_DEFAULT): at 480 dpi the factor is 3, so 16 dp
     * becomes 48 px.
     */
    public static float dpToPx(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
    /**
     * Static, so it is shared by every instance of this activity; onCreate reads it to choose how
     * the first fetch is started.
     */
    public static boolean loaded;
    private BroadcastReceiver updateReceiver ;
    /**
     * Only creates the receiver; onCreate calls this before onStart runs, so updateReceiver is set
     * by the time it is registered.
     */
    private void registerUpdateReceiver() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh the title font and text after a language change
                if(intent.hasExtra("Updation") && intent.getBooleanExtra("Updation",false)){
                    Typeface titleFont = app.isArabic() ? Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf") : Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
                    titleText.setTypeface(titleFont);
                    titleText.setText(app.isArabic() ? getResources().getString(R.string.str_voting_title_ar) : getResources().getString(R.string.str_voting_title));
                    // The adapter redraws so that every visible row is bound again after the
                    // change.
                    countriesAdapter.notifyDataSetChanged();
                }

            }
        };
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The action string must match the one the senders broadcast. The matching unregister is
        // in onDestroy; the one here keeps a restart from registering the receiver twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("com.fennolor.omati.WizaratiCountryActivity.REQUEST_UPDATE"));
    }
    /**
     * Flag is the only field taken from the argument; the rest are fixed, empty, read from string
     * resources or taken from app state. When offline, the wait image is hidden and countries is
     * left unchanged with no message, while a JSON error is printed and leaves the image visible.
     */
    public void fetchCountries(String flag){
        if(app.getServiceClient().isNetworkAvailable(this)){
            try{
                JSONObject json=new JSONObject();
                json.put("MODE","1");
                json.put("NO_OF_RECORDS",getResources().getString(R.string.newspagesize));
                json.put("SM_TYPE","");
                json.put("NEXT_ID","0");
                json.put("Page","");
                json.put("PageSize","");
                json.put("CMODE","");
                json.put("CategoryID","");
                json.put("GroupID","");
                json.put("Module","");
                json.put("Lang",app.isArabic() ? getResources().getString(R.string.lang_ar):getResources().getString(R.string.lang_en));
                json.put("search","");
                json.put("AUTOID",getResources().getString(R.string.wizautoid));
                json.put("Country","");
                json.put("USERNAME","");
                json.put("LOGINTYPE","");
                json.put("DEVICENO",app.getDeviceIdentifier());
                json.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
                json.put("DEVICETYPE",app.getDeviceModel());
                json.put("APPID",getResources().getString(R.string.appid));
                json.put("APPNAME","");
                json.put("Flag",flag);
                json.put("IP",app.getLocalIpAddress());
                json.put("LON",app.getLongitudeText());
                json.put("LAT",app.getLatitudeText());
                json.put("Email","");
                json.put("Domain","");
                json.put("Phone","");
                // This activity goes in both as the context and as the listener.
                CountriesLoadTask task=new CountriesLoadTask(this,json.toString(),this);
                task.execute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            loadingImage.setVisibility(View.GONE);
        }
    }
    /**
     * Maps a flag to the white icon used on a selected tab; any flag other than "1", "2" or "3"
     * gives 0, and setBackgroundResource(0) leaves the icon with no background.
     */
    public int getWhiteIconRes(String flag){
        int result=0;
        // Switching on a null String throws NullPointerException, so the flag must be non-null.
        switch (flag){
            case "1":
                result=R.drawable.ic_lists_white;
                break;
            case "2":
                result=R.drawable.ic_consts_white;
                break;
            case "3":
                result=R.drawable.ic_sects_white;
                break;
        }
        return result;
    }
    /**
     * Same mapping as getWhiteIconRes, but for the dark icons of unselected tabs; unknown flags
     * also give 0.
     */
    public int getBlackIconRes(String flag){
        int result=0;
        switch (flag){
            case "1":
                result=R.drawable.ic_lists_black;
                break;
            case "2":
                result=R.drawable.ic_consts_black;
                break;
            case "3":
                result=R.drawable.ic_sects_black;
                break;
        }
        return result;
    }
    /**
     * Stores the flag before fetching, so showLoadingAndFetch and the fetch at the end of onCreate
     * reuse it.
     */
    public void selectFlag(String flag){
        selectedFlag=flag;
        if(app.isArabic())
            loadingImage.setImageResource(R.drawable.pleasewait_ar);
        else
            loadingImage.setImageResource(R.drawable.pleasewait);
        // The image stays visible until onSectionHeaders hides it or fetchCountries finds no
        // network.
        loadingImage.setVisibility(View.VISIBLE);
        fetchCountries(selectedFlag);
    }
    /**
     * Repeats the request for the current selectedFlag without changing it.
     */
    public void showLoadingAndFetch(){
        if(app.isArabic())
            loadingImage.setImageResource(R.drawable.pleasewait_ar);
        else
            loadingImage.setImageResource(R.drawable.pleasewait);
        loadingImage.setVisibility(View.VISIBLE);
        fetchCountries(selectedFlag);
    }
    @Override
    public void onSectionHeaders(ArrayList<Voting> votingArrayList){
        // The wait image is hidden first, so it clears even for an empty or null result.
        if(loadingImage.getVisibility()== View.VISIBLE)
            loadingImage.setVisibility(View.GONE);

        // A null or empty result leaves countries empty, header entry included; three results give
        // four entries, with the empty header at index 0.
        countries.clear();

        if(votingArrayList!=null && !votingArrayList.isEmpty()){
            // empty entry that the adapter shows as the list header
            Voting headerEntry=new Voting();
            countries.add(headerEntry);
            countries.addAll(votingArrayList);
        }
        countriesAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must be set before the fonts, title and tabs below read isArabic() and getTabs().
        app=(OmatiApp)getApplicationContext();
        setContentView(R.layout.countries_activity_layout);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = getResources().getDisplayMetrics().density;
        // Screen width in dp: 1080 px at density 3 gives 360 dp.
        float dpWidth  = outMetrics.widthPixels / density;
        // three tabs across the screen width, minus margins
        tabWidth=(dpWidth-24)/3;
        // With 360 dp: (360 - 24) / 3 = 112, minus 8 gives 104 dp, which dpToPx turns into 312 px
        // at 480 dpi.
        tabWidth-=8;
        tabWidth=dpToPx(tabWidth,this);
        // Fixed 16 by 21 dp icon size, converted to pixels once here and reused for each tab with
        // flag "1".
        iconWidth = (int)dpToPx(16,this);
        iconHeight = (int)dpToPx(21,this);
        toolbar=(Toolbar)findViewById(R.id.customtoolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; title_text shows the localized title instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        countries=new ArrayList<Voting>();
        // loadingImage is found before the tabs are built, because a tab selection during setup
        // calls selectFlag, which uses it.
        loadingImage=(ImageView)findViewById(R.id.loadingimg);
        titleText=(TextView)findViewById(R.id.title_text);
        Typeface titleFont = app.isArabic() ? Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf") : Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
        titleText.setTypeface(titleFont);
        titleText.setText(app.isArabic() ? getResources().getString(R.string.str_voting_title_ar) : getResources().getString(R.string.str_voting_title));
        tabStrip=(TabLayout)findViewById(R.id.strip);
        if(app.isArabic()) {

            // tabs are added in reverse order for the right-to-left layout
            for (int i = app.getTabs().size() - 1; i >= 0; i--) {
                Country tabEntry = app.getTabs().get(i);
                View tabItemView = LayoutInflater.from(this).inflate(R.layout.tablayout_ar, null);
                RelativeLayout bg = (RelativeLayout) tabItemView.findViewById(R.id.tab_bg1);
                bg.getLayoutParams().width = (int)tabWidth;
                TextView name = (TextView) tabItemView.findViewById(R.id.tab_text1);
                // Arabic tabs use getFlag() as their label, English tabs below use getCode(), and
                // both pick their icon from getNameAr().
                name.setText(tabEntry.getFlag());
                name.setTextColor(Color.parseColor("#333333"));
                ImageButton iconButton = (ImageButton) tabItemView.findViewById(R.id.imgbtn_tab1);
                int iconId=getBlackIconRes(tabEntry.getNameAr());
                // Only the icon for flag "1" is resized; the others keep the size from the tab
                // layout.
                if(tabEntry.getNameAr().equalsIgnoreCase("1")) {
                    ViewGroup.LayoutParams lp = iconButton.getLayoutParams();
                    lp.width = iconWidth;
                    lp.height = iconHeight;
                }
                iconButton.setBackgroundResource(iconId);
                TabLayout.Tab newTab = tabStrip.newTab();
                newTab.setCustomView(tabItemView);
                // The selection listener reads the flag from this Country tag, so each tab must
                // carry one.
                newTab.setTag(tabEntry);
                tabStrip.addTab(newTab);
            }
            // This listener is added after the tabs, so TabLayout's automatic selection of the
            // first added tab does not reach it; the explicit select below is what triggers it.
            tabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Restores the grey text, unselected background and dark icon on the tab that
                    // lost the selection.
                    View tabview = tab.getCustomView();
                    Country flag = (Country) tab.getTag();
                    RelativeLayout bg = (RelativeLayout) tabview.findViewById(R.id.tab_bg1);
                    bg.setBackgroundResource(R.drawable.home_tab_unselect);
                    TextView name = (TextView) tabview.findViewById(R.id.tab_text1);
                    name.setTextColor(Color.parseColor("#333333"));
                    ImageButton iconButton = (ImageButton) tabview.findViewById(R.id.imgbtn_tab1);
                    int iconId=getBlackIconRes(flag.getNameAr());
                    iconButton.setBackgroundResource(iconId);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View tabview = tab.getCustomView();
                    Country flag = (Country) tab.getTag();
                    RelativeLayout bg = (RelativeLayout) tabview.findViewById(R.id.tab_bg1);
                    bg.setBackgroundResource(R.drawable.home_tab_select);
                    TextView name = (TextView) tabview.findViewById(R.id.tab_text1);
                    name.setTextColor(Color.WHITE);
                    ImageButton iconButton = (ImageButton) tabview.findViewById(R.id.imgbtn_tab1);
                    int iconId=getWhiteIconRes(flag.getNameAr());
                    iconButton.setBackgroundResource(iconId);
                    // Each new selection starts a fetch for that tab's flag; onTabReselected is
                    // empty, so tapping the current tab again does not fetch.
                    selectFlag(flag.getNameAr());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Tabs were added in reverse, so index size - 1 holds the tab built from
            // getTabs().get(0).
            TabLayout.Tab tab =tabStrip.getTabAt(app.getTabs().size() - 1);
            tab.select();
        }else{
            // Here the listener is added before any tab, so when addTab auto-selects the first
            // tab, onTabSelected styles it and runs selectFlag for its flag.
            tabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View tabview = tab.getCustomView();
                    Country flag = (Country) tab.getTag();
                    RelativeLayout bg = (RelativeLayout) tabview.findViewById(R.id.tab_bg1);
                    bg.setBackgroundResource(R.drawable.home_tab_unselect);
                    TextView name = (TextView) tabview.findViewById(R.id.tab_text1);
                    name.setTextColor(Color.parseColor("#333333"));
                    ImageButton iconButton = (ImageButton) tabview.findViewById(R.id.imgbtn_tab1);
                    int iconId=getBlackIconRes(flag.getNameAr());
                    iconButton.setBackgroundResource(iconId);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View tabview = tab.getCustomView();
                    Country flag = (Country) tab.getTag();
                    RelativeLayout bg = (RelativeLayout) tabview.findViewById(R.id.tab_bg1);
                    bg.setBackgroundResource(R.drawable.home_tab_select);
                    TextView name = (TextView) tabview.findViewById(R.id.tab_text1);
                    name.setTextColor(Color.WHITE);
                    ImageButton iconButton = (ImageButton) tabview.findViewById(R.id.imgbtn_tab1);
                    int iconId=getWhiteIconRes(flag.getNameAr());
                    iconButton.setBackgroundResource(iconId);
                    selectFlag(flag.getNameAr());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Tabs go in list order here, so getTabs().get(0) becomes the leftmost tab and the
            // initial selection.
            for (int i = 0; i < app.getTabs().size(); i++) {
                Country tabEntry = app.getTabs().get(i);
                View tabItemView = LayoutInflater.from(this).inflate(R.layout.tablayout_en, null);
                RelativeLayout bg = (RelativeLayout) tabItemView.findViewById(R.id.tab_bg1);
                bg.getLayoutParams().width = (int)tabWidth;
                TextView name = (TextView) tabItemView.findViewById(R.id.tab_text1);
                name.setText(tabEntry.getCode());
                name.setTextColor(Color.parseColor("#333333"));
                ImageButton iconButton = (ImageButton) tabItemView.findViewById(R.id.imgbtn_tab1);
                int iconId=getBlackIconRes(tabEntry.getNameAr());
                if(tabEntry.getNameAr().equalsIgnoreCase("1")) {
                    ViewGroup.LayoutParams lp = iconButton.getLayoutParams();
                    lp.width = iconWidth;
                    lp.height = iconHeight;
                }
                iconButton.setBackgroundResource(iconId);
                TabLayout.Tab newTab = tabStrip.newTab();
                newTab.setCustomView(tabItemView);
                newTab.setTag(tabEntry);
                  tabStrip.addTab(newTab);
            }

        }
        countriesRecycler=(RecyclerView)findViewById(R.id.countries_recyclerveiw);
        countriesRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        countriesRecycler.setLayoutManager(layoutManager);
        // The adapter wraps the same countries list, so later clears and additions here or in
        // onSectionHeaders appear after notifyDataSetChanged.
        countriesAdapter=new VotingAdapter(countries,this);
        countriesRecycler.setAdapter(countriesAdapter);
        countries.clear();

        // An empty Voting is added so the header row shows while the first request is pending.
        Voting headerEntry=new Voting();
        countries.add(headerEntry);
        registerUpdateReceiver();
        // Either branch shows the language's wait image and fetches for selectedFlag, which by now
        // holds the flag of any tab selected above.
        if (loaded) {
            if (app.isArabic())
                loadingImage.setImageResource(R.drawable.pleasewait_ar);
            else
                loadingImage.setImageResource(R.drawable.pleasewait);
            loadingImage.setVisibility(View.VISIBLE);
            fetchCountries(selectedFlag);
        } else
            showLoadingAndFetch();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.countryflag_mneu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps the receiver active while the activity is
        // stopped but not destroyed, so broadcasts sent while it is in the background still reach
        // it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // Opens SettingsActivity with a slide animation; the method then returns super's
            // result, as it does for every other item.
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left
            );
        }

        return super.onOptionsItemSelected(item);
    }
}
