/*
 * Displays one member's profile: a header with picture, name, sign and bio, then photos, family,
 * experience, education and links sections. onCreate reads a member id and a serialized
 * ProfileItem from the launching intent, wires every view and adapter, and calls loadProfile. Each
 * loader builds a similar JSON post body and runs a background task with this activity as the
 * ProfileDataListener. The callbacks fill their section and then call the next loader, in the
 * order profile, photos, family, experience, education, links. The chain continues past null or
 * empty results, but a missing network or an exception while starting a request ends it at that
 * step.
 */
package com.fennolor.omati;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExpandableJobsAdapter;
import app.adapters.FamilyListAdapter;
import app.adapters.LinksAdapter2;
import app.adapters.PhotoGridAdapter;
import app.callbacks.ProfileDataListener;
import app.model.Award;
import app.model.Category;
import app.model.ExperienceEducation;
import app.model.FamilyResult;
import app.model.Group;
import app.model.Position;
import app.model.Profile;
import app.model.ProfileItem;
import app.tasks.FamilyTask;
import app.tasks.LinksXmlTask;
import app.tasks.ProfileTask;
import app.tasks.ProfileTask2;
import app.tasks.TimelineTask;
import app.tasks.TimelineXmlTask;

import com.fennolor.Utils.ImageTransformation;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one member's profile. Sections are filled by a chain of network requests that begins with
 * loadProfile, and each section is made visible only when its callback receives data.
 */
public class ProfileViewActivity extends AppCompatActivity implements ProfileDataListener {

    /**
     * JavaScript is switched on for all three in onCreate.
     */
    WebView nwsWebView, twitterWebView,facebookWebView;

    RelativeLayout photosLayout;
    RecyclerView photosRecycler;
    PhotoGridAdapter photosAdapter;

    /**
     * Backing list handed to PhotoGridAdapter in onCreate; onAwards appends every received Award
     * to it.
     */
    ArrayList<Award> photosList;
    /**
     * Taken from the intent extra "dataobj"; supplies the title, the favorite key and the values
     * stored when favoriting, and is passed on to VoteToMemberActivity.
     */
    ProfileItem memberData;

    RelativeLayout familyLayout;
    RecyclerView familyRecycler;
    FamilyListAdapter familyAdapter;
    ArrayList<FamilyResult> familyList;
    /**
     * Rows for FamilyListAdapter, given to it in onCreate while still empty; onFamily appends one
     * JSONObject per member.
     */
    JSONArray familyJson = new JSONArray();

    RelativeLayout linksLayout;
    RecyclerView linksRecycler;
    LinearLayoutManager linksLayoutManager;
    LinksAdapter2 linksAdapter;
    /**
     * Given to LinksAdapter2 in onCreate and filled by onPosition.
     */
    ArrayList<Position> linksList = new ArrayList<>();

    RelativeLayout experienceLayout;
    RecyclerView experienceRecycler;
    LinearLayoutManager experienceLayoutManager;
    ExpandableJobsAdapter experienceAdapter;
    /**
     * Raw records accumulated by onGroupUpdated; the adapter gets rows converted by toJobs
     * instead.
     */
    ArrayList<Group> experienceList = new ArrayList<>();

    RelativeLayout educationLayout;
    RecyclerView educationRecycler;
    LinearLayoutManager educationLayoutManager;
    ExpandableJobsAdapter educationAdapter;
    ArrayList<Group> educationList = new ArrayList<>();

    RelativeLayout userLayout;
    ImageButton favoriteButton;
    ImageView profileImage;
    ImageButton backButton;

    ImageButton horoscopeImageButton;

    TextView nameText, ageText, descriptionText;
    TextView horoscopeText, currentPositionText;

    TextView titleText;
    TextView bioText;
    ImageView loadingImage;

    /**
     * Application object, cast in onCreate; provides the language flag, device and location
     * values, network check and favorites storage.
     */
    private OmatiApp app;

    /**
     * Sent as "AutoID" in every request the loaders build.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the manifest's application class is OmatiApp.
        app = (OmatiApp) getApplicationContext();
        // Arabic uses its own layout, so both layouts must define every id looked up below; a
        // missing id gives null and the next call on that view throws.
        int layoutId=R.layout.activity_profile_view;
        if (app.isArabic())
            layoutId= R.layout.activity_profile_view_ar;

        setContentView(layoutId);

        // Precondition: the intent must carry extras, because getExtras returns null when there
        // are none and this line would then throw.
        memberId = getIntent().getExtras().getString("memberid");
        memberData = (ProfileItem) getIntent().getExtras().getSerializable("dataobj");

        titleText = (TextView)findViewById(R.id.title_text);
        // The title is built from different ProfileItem getters depending on the language, joined
        // by one space.
        if (app.isArabic())
            titleText.setText(memberData.getTCompanyName()+" "+memberData.getFullName());
        else
            titleText.setText(memberData.getFirstOrgName()+" "+memberData.getAmount());

        loadingImage=(ImageView)findViewById(R.id.loadingimg);
        loadingImage.setVisibility(View.VISIBLE);

        favoriteButton= (ImageButton)findViewById(R.id.favbtn);
        // The icon's starting state comes from stored favorites, keyed by the member's urn.
        if (app.getDataHelper().isLeadFavMember(memberData.getUrn()))
            favoriteButton.setBackgroundResource(R.drawable.active);
        else
            favoriteButton.setBackgroundResource(R.drawable.not_active);

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored state is read again on every tap, so the toggle follows the database even
                // if another screen changed it.
                if (app.getDataHelper().isLeadFavMember(memberData.getUrn()))
                {
                    favoriteButton.setBackgroundResource(R.drawable.not_active);
                    app.getDataHelper().deleteLeadFavMember(memberData.getUrn());
                }
                else
                {
                    favoriteButton.setBackgroundResource(R.drawable.active);
                    // Arguments are positional; the three empty strings fill slots this screen has
                    // no value for.
                    app.getDataHelper().insertLeadFavMember(memberData.getJobTitle(), "", memberData.getMiddleName(), memberData.getUrn(), memberData.getFirstOrgName(), memberData.getTCompanyName(), memberData.getAmount(), memberData.getFullName(),
                            memberData.getPictureUrl(), "", ""
                    );
                }
                // Sent after either branch through LocalBroadcastManager, so only receivers in
                // this app's process registered for this action get it.
                Intent intent = new Intent("com.Intent.FavRefresh");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ProfileViewActivity.this).sendBroadcast(intent);
            }
        });

        profileImage=(ImageView)findViewById(R.id.profile_imgview);
        // Opens VoteToMemberActivity with the same ProfileItem; overridePendingTransition must
        // follow startActivity to replace the default animation.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent myIntent = new Intent(ProfileViewActivity.this, VoteToMemberActivity.class);
                myIntent.putExtra("dataobj", memberData);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_up_animation, R.anim.slide_down_animation);
            }
        });
        userLayout = (RelativeLayout)findViewById(R.id.userlayout);
        nameText = (TextView) findViewById(R.id.name);
        ageText = (TextView) findViewById(R.id.age);
        descriptionText = (TextView) findViewById(R.id.description);
        currentPositionText = (TextView) findViewById(R.id.currentposition);

        horoscopeText = (TextView) findViewById(R.id.horoscope_text);
        horoscopeImageButton = (ImageButton) findViewById(R.id.horoscope_img);

        backButton = (ImageButton) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and then overriding the transition makes the screen slide out to
                // the right instead of using the default exit.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());

        bioText = (TextView) findViewById(R.id.bio_text);
        photosLayout = (RelativeLayout) findViewById(R.id.photos_layout);
        photosList = new ArrayList<Award>();
        photosRecycler = (RecyclerView) findViewById(R.id.photos_recycler);
        // Photos scroll sideways in one row.
        LinearLayoutManager photosLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photosRecycler.setLayoutManager(photosLayoutManager);
        photosAdapter=new PhotoGridAdapter(photosList, this);
        photosRecycler.setAdapter(photosAdapter);

        RelativeLayout nwsLayout = (RelativeLayout) findViewById(R.id.news_layout);
        TextView nwsTitle = (TextView) findViewById(R.id.news_title);
        nwsWebView = (WebView)findViewById(R.id.nwsmostusedwords_webview);
        nwsWebView.getSettings().setJavaScriptEnabled(true);

        RelativeLayout twittersLayout = (RelativeLayout) findViewById(R.id.twitter_layout);
        TextView twitterTitle = (TextView) findViewById(R.id.twitter_title);
        twitterWebView = (WebView)findViewById(R.id.twittermostusedwords_webview);
        twitterWebView.getSettings().setJavaScriptEnabled(true);

        RelativeLayout facebookLayout = (RelativeLayout) findViewById(R.id.facebook_layout);
        TextView facebookTitle = (TextView) findViewById(R.id.facebook_title);
        facebookWebView = (WebView)findViewById(R.id.fbmostusedwords_webview);
        facebookWebView.getSettings().setJavaScriptEnabled(true);

        familyLayout=(RelativeLayout)findViewById(R.id.family_layout);
        familyList=new ArrayList<FamilyResult>();
        familyRecycler = (RecyclerView) findViewById(R.id.family_recycler);
        LinearLayoutManager familyLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        familyRecycler.setLayoutManager(familyLayoutManager);
        // The adapter starts with no rows; onFamily fills familyJson and then notifies it.
        familyAdapter = new FamilyListAdapter(this, familyJson);
        familyRecycler.setAdapter(familyAdapter);

        experienceLayout=(RelativeLayout) findViewById(R.id.experience_layout);
        experienceRecycler = (RecyclerView) findViewById(R.id.recyclerview_experience);
        // Returning false stops this list from taking vertical scroll gestures itself.
        experienceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        experienceRecycler.setLayoutManager(experienceLayoutManager);
        // Starts empty; onGroupUpdated replaces the rows through setItems.
        experienceAdapter = new ExpandableJobsAdapter(new ArrayList<ExperienceEducation>(), this);
        experienceRecycler.setAdapter(experienceAdapter);

        educationLayout=(RelativeLayout) findViewById(R.id.education_layout);
        educationRecycler = (RecyclerView) findViewById(R.id.recyclerview_education);
        educationLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        educationRecycler.setLayoutManager(educationLayoutManager);
        educationAdapter = new ExpandableJobsAdapter(new ArrayList<ExperienceEducation>(), this);
        educationRecycler.setAdapter(educationAdapter);


        linksLayout=(RelativeLayout) findViewById(R.id.links_layout);
        linksRecycler = (RecyclerView) findViewById(R.id.recyclerview_links);
        linksLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linksRecycler.setLayoutManager(linksLayoutManager);
        // The same linksList object is later passed again to setItems by onPosition.
        linksAdapter=new LinksAdapter2(linksList, true, this);
        linksRecycler.setAdapter(linksAdapter);

        // each response callback starts the next request in the chain
        loadProfile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            // The action bar's up arrow closes the screen with the same slide as the back button,
            // then the event still goes on to the superclass.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an English sign name, ignoring case, to a drawable id: "Leo" gives R.drawable.leo. Any
     * other text gives 0, which setBackgroundResource treats as removing the background. A null
     * argument throws on toLowerCase.
     */
    public int getZodiacDrawable(String text)
    {
        int resId;

        text=text.toLowerCase();

        if (text.equalsIgnoreCase("aquarius"))
            resId=R.drawable.aquarius;
        else if (text.equalsIgnoreCase("aries"))
            resId=R.drawable.aries;
        else if (text.equalsIgnoreCase("cancer"))
            resId=R.drawable.cancer;
        else if (text.equalsIgnoreCase("capricorn"))
            resId=R.drawable.capricorn;
        else if (text.equalsIgnoreCase("gemini"))
            resId=R.drawable.gemini;
        else if (text.equalsIgnoreCase("leo"))
            resId=R.drawable.leo;
        else if (text.equalsIgnoreCase("libra"))
            resId=R.drawable.libra;
        else if (text.equalsIgnoreCase("pisces"))
            resId=R.drawable.pisces;
        else if (text.equalsIgnoreCase("sagittarius"))
            resId=R.drawable.sagittarius;
        else if (text.equalsIgnoreCase("scorpio"))
            resId=R.drawable.scorpio;
        else if (text.equalsIgnoreCase("taurus"))
            resId=R.drawable.taurus;
        else if (text.equalsIgnoreCase("virgo"))
            resId=R.drawable.virgo;
        else
            resId=0;

        return resId;

    }

    /**
     * Builds the request body and runs ProfileTask with this activity as context and listener.
     * With no network it only shows a toast, so no task runs and the chain stops here; an
     * exception while building or starting is printed and also stops it.
     */
    public void loadPhotos()
    {
        if (app.getServiceClient().isNetworkAvailable(this)) {
        JSONObject postData = new JSONObject();
        try {

            // "APPID" carries the language code, not an app id; values are sent as the server
            // expects them.
            postData.put("APPID", app.getLanguageCode() );
            postData.put("AutoID",memberId);
            postData.put("CategoryID","");
            postData.put("DEVICENO",app.getDeviceIdentifier());
            postData.put("DEVICETYPE",app.getDeviceModel());
            postData.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
            // This and the other secondary loaders send the local IP address; loadProfile sends
            // the public one.
            postData.put("IP",app.getLocalIpAddress());
            postData.put("LAT",app.getLatitudeText());
            postData.put("LON",app.getLongitudeText());
            postData.put("GroupID",app.getGroupId());

            postData.put("Module","");
            postData.put("Filter","");
            // Picks the language string resource that matches the current language.
            postData.put("Lang", app.isArabic()?  getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
            postData.put("Page","");
            postData.put("PageSize","");
            postData.put("Period","");
            postData.put("Source","2");
            postData.put("search","");

            new ProfileTask(this, postData.toString(), this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            Toast.makeText(this, "Network is not available",    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First request of the chain, started from onCreate. Unlike the other loaders it sends the
     * type id as CategoryID, the search text as USERNAME, the module name as APPNAME and the
     * public IP, and it runs ProfileTask2.
     */
    public void loadProfile()
    {
        if (app.getServiceClient().isNetworkAvailable(this)) {
        JSONObject postData = new JSONObject();
        try {

            postData.put("APPID", app.getLanguageCode() );
            postData.put("AutoID",memberId);
            postData.put("CategoryID",app.getTypeId());
            postData.put("USERNAME",app.getSearchText());
            postData.put("APPNAME",app.getModuleName());
            postData.put("DEVICENO",app.getDeviceIdentifier());
            postData.put("DEVICETYPE",app.getDeviceModel());
            postData.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
            postData.put("IP",app.getPublicIp());
            postData.put("LAT",app.getLatitudeText());
            postData.put("LON",app.getLongitudeText());
            postData.put("GroupID",app.getGroupId());

            postData.put("Module","");
            postData.put("Filter","");
            postData.put("Lang", app.isArabic()?  getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
            postData.put("Page","");
            postData.put("PageSize","");
            postData.put("Period","");
            postData.put("Source","2");
            postData.put("search","");

            new ProfileTask2(this,postData.toString(),this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            Toast.makeText(this, "Network is not available",    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same body as loadPhotos except that Period is "1" and Source comes from the education string
     * resource; runs TimelineTask.
     */
    public void loadEducation()
    {
        if (app.getServiceClient().isNetworkAvailable(this)) {
        JSONObject postData = new JSONObject();
        try {

            postData.put("APPID", app.getLanguageCode() );
            postData.put("AutoID",memberId);
            postData.put("CategoryID","");
            postData.put("DEVICENO",app.getDeviceIdentifier());
            postData.put("DEVICETYPE",app.getDeviceModel());
            postData.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
            postData.put("IP",app.getLocalIpAddress());
            postData.put("LAT",app.getLatitudeText());
            postData.put("LON",app.getLongitudeText());
            postData.put("GroupID",app.getGroupId());

            postData.put("Module","");
            postData.put("Filter","");
            postData.put("Lang", app.isArabic()?  getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
            postData.put("Page","");
            postData.put("PageSize","");
            postData.put("Period","1");
            postData.put("Source",getResources().getString(R.string.education));
            postData.put("search","");

            new TimelineTask(this, postData.toString(), this).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            Toast.makeText(this, "Network is not available",    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same body as loadEducation, but Source comes from the experience string resource and the
     * task is TimelineXmlTask.
     */
    public void loadExperience()
    {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            JSONObject postData = new JSONObject();
        try {

            postData.put("APPID", app.getLanguageCode() );
            postData.put("AutoID",memberId);
            postData.put("CategoryID","");
            postData.put("DEVICENO",app.getDeviceIdentifier());
            postData.put("DEVICETYPE",app.getDeviceModel());
            postData.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
            postData.put("IP",app.getLocalIpAddress());
            postData.put("LAT",app.getLatitudeText());
            postData.put("LON",app.getLongitudeText());
            postData.put("GroupID",app.getGroupId());

            postData.put("Module","");
            postData.put("Filter","");
            postData.put("Lang", app.isArabic()?  getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
            postData.put("Page","");
            postData.put("PageSize","");
            postData.put("Period","1");
            postData.put("Source",getResources().getString(R.string.experience));
            postData.put("search","");

            new TimelineXmlTask(this, postData.toString(), this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            Toast.makeText(this, "Network is not available",    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Body is field for field the same as in loadPhotos; only the task, FamilyTask, differs.
     */
    public void loadFamily()
    {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            JSONObject postData = new JSONObject();
        try {

            postData.put("APPID", app.getLanguageCode() );
            postData.put("AutoID",memberId);
            postData.put("CategoryID","");
            postData.put("DEVICENO",app.getDeviceIdentifier());
            postData.put("DEVICETYPE",app.getDeviceModel());
            postData.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
            postData.put("IP",app.getLocalIpAddress());
            postData.put("LAT",app.getLatitudeText());
            postData.put("LON",app.getLongitudeText());
            postData.put("GroupID",app.getGroupId());

            postData.put("Module","");
            postData.put("Filter","");
            postData.put("Lang", app.isArabic()?  getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
            postData.put("Page","");
            postData.put("PageSize","");
            postData.put("Period","");
            postData.put("Source","2");
            postData.put("search","");

            new FamilyTask(this, postData.toString(), this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            Toast.makeText(this, "Network is not available",    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Body again matches loadPhotos; runs LinksXmlTask.
     */
    public void loadLinks()
    {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            JSONObject postData = new JSONObject();
        try {

            postData.put("APPID", app.getLanguageCode() );
            postData.put("AutoID",memberId);
            postData.put("CategoryID","");
            postData.put("DEVICENO",app.getDeviceIdentifier());
            postData.put("DEVICETYPE",app.getDeviceModel());
            postData.put("DEVICEFLAG",getResources().getString(R.string.deviceflag));
            postData.put("IP",app.getLocalIpAddress());
            postData.put("LAT",app.getLatitudeText());
            postData.put("LON",app.getLongitudeText());
            postData.put("GroupID",app.getGroupId());

            postData.put("Module","");
            postData.put("Filter","");
            postData.put("Lang", app.isArabic()?  getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
            postData.put("Page","");
            postData.put("PageSize","");
            postData.put("Period","");
            postData.put("Source","2");
            postData.put("search","");

            new LinksXmlTask(this, postData.toString(), this).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            Toast.makeText(this, "Network is not available",    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the header from a Profile. A null result leaves the header hidden, but loadPhotos is
     * still called so the remaining sections load.
     */
    @Override
    public void onProfile(Context context, Profile result) {

        if (result != null) {
            userLayout.setVisibility(View.VISIBLE);

            RequestCreator creator ;
            // The value from getCountry is used as the picture URL; when it is empty the
            // placeholder drawable is loaded instead. A null value would throw on isEmpty.
            if (!result.getCountry().isEmpty()) {
                creator = Picasso.with(this)  .load(result.getCountry());
                // The placeholder shows while the URL loads; fit waits until the view has been
                // measured and scales the image to its size.
                creator.placeholder(R.drawable.family_placeholder);
                creator.fit();
                creator.transform(new ImageTransformation());
            }
            else {
                creator = Picasso.with(this)  .load(R.drawable.family_placeholder);
                creator.fit();
            creator.transform( new ImageTransformation());
            }

            // Both branches apply ImageTransformation, so the placeholder and a loaded picture get
            // the same treatment.
            creator.into(profileImage);

            // The name line joins two getters with a space, so values "A" and "B" show as "A B"; a
            // null value shows as the text "null".
            nameText.setText(result.getPictureUrl()+" "+result.getHeadline());
            ageText.setText(result.getPublicId());
            descriptionText.setText(result.getCity());
            currentPositionText.setText(result.getFirstName());

            // The sign text comes from getEmail; an unmatched value yields 0 and clears the
            // button's background.
            int resId = getZodiacDrawable(result.getEmail());
            horoscopeImageButton.setBackgroundResource(resId);

            horoscopeText.setText(result.getPhone());

            Spanned text;
            String fontPath;
            // From API 24 the flag overload is used; older versions only have the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                text = Html.fromHtml(result.getIndustry() ,Html.FROM_HTML_MODE_LEGACY );
            }
            else{
                text = Html.fromHtml(result.getIndustry() );
            }

            // The bio font follows the language; createFromAsset throws if the font file is
            // missing from the assets folder.
            if(app.isArabic())
            {
                fontPath = "fonts/Cairo-Regular.ttf";
                Typeface tf = Typeface.createFromAsset(getAssets(),fontPath);
                bioText.setTypeface(tf);
            } else {
                fontPath = "fonts/SFProText-Regular.ttf";
                Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
                bioText.setTypeface(tf);
            }

            // Set after the typeface so the HTML-styled bio appears in the chosen font.
            bioText.setText(text);
        }

        // Called whether or not the result was null, so the chain always moves on to photos.
        loadPhotos();

    }

    @Override
    public void onAwards(Context context, ArrayList<Award> result) {
        // A null or empty list keeps the photos section hidden. Rows are appended and never
        // cleared, so a second call with the same data would show each photo twice.
        if (result!=null && !result.isEmpty()) {
            photosLayout.setVisibility(View.VISIBLE);

            ArrayList<String> thumbnailsImageArray;
            thumbnailsImageArray = new ArrayList<String>();
            for(Award photo : result){
                photosList.add(photo);
                thumbnailsImageArray.add(photo.getImageUrl());
            }
            // URLs are passed in the same order the Awards were appended.
            photosAdapter.setImagePaths(thumbnailsImageArray);
            photosAdapter.notifyDataSetChanged();
        }
        // Reached for empty results too, so family loads next in every case.
        loadFamily();
    }

    @Override
    public void onParties(Context context, Category result) {

    }

    @Override
    public void onGroupUpdated(Context context, Group result) {
        // The section appears only when the record has at least one child.
        if (result != null && result.getChildren()!=null && !result.getChildren().isEmpty()) {
            experienceLayout.setVisibility(View.VISIBLE);
            for (Group record : result.getChildren()) {
                experienceList.add(record);
            }
            // setItems receives only this result's converted children, while experienceList keeps
            // growing across calls.
            experienceAdapter.setItems(toJobs(result.getChildren()));
        }
        // Always called, so education loads after experience even when experience was empty.
        loadEducation();
    }

    @Override
    public void onTimeline(Context context, Group result) {
        // Same handling as onGroupUpdated, but for the education section and its list.
        if (result != null && result.getChildren()!=null && !result.getChildren().isEmpty()) {
            educationLayout.setVisibility(View.VISIBLE);
            for (Group record : result.getChildren()) {
                educationList.add(record);
            }
            educationAdapter.setItems(toJobs(result.getChildren()));
        }
        // Links are requested next whatever this result held.
        loadLinks();
    }

    @Override
    public void onFamily(Context context, FamilyResult result) {
        // Each member is appended to both familyList and familyJson; nothing is cleared first.
        if (result != null && result.getMembers() != null && !result.getMembers().isEmpty()) {
            familyLayout.setVisibility(View.VISIBLE);
            for (FamilyResult member : result.getMembers()) {
                familyList.add(member);
                // FamilyListAdapter reads its rows as JSON objects with these keys.
                try {
                    // FULL_NAME joins first and last name with a space, so "A" and "B" give "A B";
                    // a null last name gives "A null".
                    familyJson.put(new JSONObject().put("ID", member.getId()).put("PROFILE_PIC", member.getImage())
                            .put("FIRST_NAME", member.getFirstName()).put("LAST_NAME", member.getLastName())
                            .put("FULL_NAME", member.getFirstName() + " " + member.getLastName())
                            .put("GENDER", member.getGender()).put("INC_DESC", member.getInc()));
                } catch (Exception e) {
                    // A failure building one member's object is printed and skipped; the loop goes
                    // on with the rest.
                    e.printStackTrace();
                }
            }
            // Refreshes the adapter created over familyJson in onCreate.
            familyAdapter.notifyDataSetChanged();
        }
        // Experience loads next even when no family members arrived.
        loadExperience();
    }

    /**
     * Timeline records as ExpandableJobsAdapter rows: title, company, years and city.
     */
    ArrayList<ExperienceEducation> toJobs(ArrayList<Group> records) {
        // Output keeps the input order; an empty input gives an empty list.
        ArrayList<ExperienceEducation> jobs = new ArrayList<>();
        for (Group record : records) {
            ExperienceEducation job = new ExperienceEducation();
            // Every row gets view type "1".
            job.setTypeOfView("1");
            job.setJobTitle(record.getJobTitle());
            // Only the company name is replaced by an empty string when null; title, years and
            // city are copied as they are.
            job.setInstitute(record.getCompanyName() != null ? record.getCompanyName() : "");
            job.setFromDate(record.getDateYear());
            job.setToDate(record.getDateYearTo());
            job.setCity(record.getCity());
            jobs.add(job);
        }
        return jobs;
    }

    /**
     * Last step of the chain: no further request starts here.
     */
    @Override
    public void onPosition(Context context, Position result) {
        // The section appears only when the position is marked current and has at least one
        // sub-position; otherwise nothing changes.
        if (result != null && result.getCurrent() && result.getSubPositions()!=null && !result.getSubPositions().isEmpty()) {
            linksLayout.setVisibility(View.VISIBLE);
            for (Position subPosition : result.getSubPositions()) {
                linksList.add(subPosition);
            }
            // Passes the same accumulated list the adapter was built with, so earlier calls'
            // entries stay in it.
            linksAdapter.setItems(linksList);
        }


    }


}
