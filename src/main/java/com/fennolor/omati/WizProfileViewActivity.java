/*
 * Shows one member's profile as a long scrolling page of sections: personal details, parties,
 * photos, family, relatives, board seats, shareholdings, investments, donations, advisory roles,
 * committees, experience, education, social links and admin-only panels. onCreate reads the member
 * id and a ProfileItem from the launching intent, binds every section's views to a RecyclerView
 * and adapter, and requests only "INFO". Later data arrives through the listener callbacks. Most
 * callbacks fill their section and then start the next request, so sections load one after
 * another. The item lists and JSON arrays are owned by the activity, handed to adapters once in
 * onCreate, and appended to by the callbacks.
 */
package com.fennolor.omati;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BoardAdapter;
import app.adapters.BoardAdapter2;
import app.adapters.CommitteeAdapter;
import app.adapters.CriminalsAdapter;
import app.adapters.DocumentsAdapter;
import app.adapters.ExpandableJobsAdapter;
import app.adapters.FamilyListAdapter;
import app.adapters.IntegratedAdapter;
import app.adapters.InvestorAdapter;
import app.adapters.JobListAdapter;
import app.adapters.LinksAdapter;
import app.adapters.PartiesAdapter;
import app.adapters.PhotoAdapter;
import app.callbacks.JsonArrayListener;
import app.callbacks.ProfileDataListener;
import app.callbacks.StatusListener;
import app.model.Address2;
import app.model.Award;
import app.model.Category;
import app.model.City;
import app.model.ExperienceEducation;
import app.model.FamilyResult;
import app.model.Group;
import app.model.Member;
import app.model.Position;
import app.model.Profile;
import app.model.ProfileItem;
import app.tasks.FamilyTask;
import app.tasks.LinksXmlTask;
import app.tasks.SectionTask;
import app.tasks.TimelineParamsTask;
import app.tasks.TimelineTask;
import app.tasks.TimelineXmlTask;
import com.fennolor.Utils.ImageTransform;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three listener interfaces so the tasks it starts can report back here. Most
 * callbacks finish by starting the next request, which makes the order of sections a fixed chain
 * rather than parallel loads.
 */
public class WizProfileViewActivity extends AppCompatActivity implements JsonArrayListener,ProfileDataListener,StatusListener {
    /**
     * Static, so it is shared by every instance of this screen in the process. Once the scroll
     * listener sets it, scrolling on any later profile no longer opens the vote screen, and
     * nothing in this class sets it back to false.
     */
    public static Boolean voteDialogShown = Boolean.FALSE;

    /**
     * The application object is cast to OmatiApp, so the app's application class must be OmatiApp.
     * It supplies language, the favourites data helper, the service client and the device details
     * sent with requests.
     */
    private OmatiApp app;
    private String memberId;
    /**
     * The caller passes this under "dataobj". The title, the favourite toggle and the vote checks
     * read it, so it must be non-null or onCreate throws while building the title.
     */
    ProfileItem memberData;
    /**
     * Only onSkillsJson sets this, and only when M_STATUS is "1". Until that response arrives the
     * vote prompt cannot open, however far the user scrolls.
     */
    boolean isMemberActive;

    ScrollView scrollView;
    ProgressBar progressBar;
    ImageView profileImage;
    ImageButton horoscopeImage,backButton,favButton;

    TextView titleText,nameText,ageText,descriptionText,currentPositionText,horoscopeText,bioText;
    TextView fullNameText,knownAsText,dobText,categoryText,nationalityText,stateText,districtText,genderText,firstNameAliasText;
    TextView personalTitle,partiesTitle,photosTitle,familyTitle,relativesTitle,boardMemberTitle,shareholderTitle,investorTitle,donorTitle,advisorTitle,backgroundTitle,experienceTitle,educationTitle,linksTitle,documentsTitle,sanctionsTitle,criminalsTitle,integratedTitle;

    RelativeLayout userLayout,profileUserLayout,personalLayout,partiesLayout,photosLayout,familyLayout,relativesLayout,boardMemberLayout,shareholderLayout,investorLayout,donorLayout,advisorLayout,committeeLayout,experienceLayout,educationLayout,linksLayout,documentsLayout,sanctionsLayout,criminalsLayout,integratedLayout;

    View personalBorderLine,borderLine,photosLine,photosLine2,familyLine,relativesLine,experienceLine,experienceLine2,experienceBorderLine,boardMemberBorderLine,shareholderBorderLine,investorBorderLine,donorBorderLine,advisorBorderLine,committeeBorderLine,educationBorderLine,linkBorderLine,documentBorderLine,sanctionsBorderLine,criminalsBorderLine,integratedBorderLine,partiesLine;

    RecyclerView photosRecycler,partiesRecycler,familyRecycler,relativesRecycler,boardMemberRecycler,shareholderRecycler,investorRecycler,donorRecycler,advisorRecycler,committeeRecycler,experienceRecycler,educationRecycler,linksRecycler,documentsRecycler,criminalsRecycler,integratedRecycler;

    LinearLayoutManager boardMemberLayoutManager,shareholderLayoutManager,investorLayoutManager,donorLayoutManager,advisorLayoutManager,committeeLayoutManager,experienceLayoutManager,educationLayoutManager,linksLayoutManager,documentsLayoutManager,criminalsLayoutManager,integratedLayoutManager;

    PhotoAdapter photosAdapter;
    PartiesAdapter partiesAdapter;
    FamilyListAdapter familyAdapter;
    FamilyListAdapter relativesAdapter;
    BoardAdapter boardMemberAdapter;
    BoardAdapter2 shareholderAdapter;
    InvestorAdapter investorAdapter;
    InvestorAdapter donorAdapter;
    JobListAdapter advisorAdapter;
    CommitteeAdapter committeeAdapter;
    JobListAdapter experienceAdapter;
    ExpandableJobsAdapter educationAdapter;
    LinksAdapter linksAdapter;
    DocumentsAdapter documentsAdapter;
    CriminalsAdapter criminalsAdapter;
    IntegratedAdapter integratedAdapter;

    /**
     * photosItems collects Award objects from onAwards. The photo adapter itself is built over
     * photosJson, not over this list.
     */
    ArrayList<Award> photosItems;
    ArrayList<Category> partiesItems;
    /**
     * PhotoAdapter receives this same array in onCreate. onHonorsJson appends response objects to
     * it rather than replacing it.
     */
    JSONArray photosJson = new JSONArray();
    /**
     * Sent as the "page" criterion of the PHOTO request; it starts at 1.
     */
    int pageNumber=1;
    /**
     * familyJson and relativesJson are the arrays the family and relatives adapters are built
     * with. onEducationJson and onInterestsJson append to them and call notifyDataSetChanged
     * instead of creating new arrays.
     */
    JSONArray familyJson = new JSONArray();
    JSONArray relativesJson = new JSONArray();
    /**
     * Only social-link rows that pass the module-type filter in onLanguagesJson are added here.
     */
    ArrayList<City> linksItems = new ArrayList<>();
    int createCount=0;
    /**
     * These lists live as long as the activity. Each section callback appends to its list and
     * hands it to the adapter, so a section receiving data a second time would show the new rows
     * after the old ones.
     */
    ArrayList<Address2> boardMemberItems= new ArrayList<>();
    ArrayList<Member> shareholderItems = new ArrayList<>();
    ArrayList<ExperienceEducation> investorItems = new ArrayList<>();
    ArrayList<ExperienceEducation> donorItems = new ArrayList<>();
    ArrayList<ExperienceEducation> advisorItems= new ArrayList<>();
    ArrayList<ExperienceEducation> committeeItems = new ArrayList<>();
    ArrayList<ExperienceEducation> experienceItems = new ArrayList<>();
    ArrayList<ExperienceEducation> educationItems = new ArrayList<>();

    /**
     * Back closes the screen with the same slide used by the back button and the home arrow.
     * finish does the closing, so super is not needed for that.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate because the app object is needed to pick the layout right
        // after.
        app = (OmatiApp) getApplicationContext();
        // Forcing light mode before super.onCreate means the activity is created in the day theme
        // instead of being recreated later.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Arabic uses a separate layout file. Both layouts must contain every id looked up below,
        // or findViewById returns null and the first call on that view throws.
        if(app.isArabic()){
            setContentView(R.layout.wizactivity_profile_view_ar);
        }else {
            setContentView(R.layout.wizactivity_profile_view);
        }

        // getExtras() must be non-null and carry "memberid" and "dataobj". memberId is later sent
        // as AutoID in every request.
        memberId = getIntent().getExtras().getString("memberid");
        memberData = (ProfileItem) getIntent().getExtras().getSerializable("dataobj");
        createCount++;
        scrollView = (ScrollView) findViewById(R.id.scrollviewlayout);
        titleText = (TextView) findViewById(R.id.title_text);
        // The title order depends on language: Arabic uses getTCompanyName then getFullName,
        // otherwise getFirstOrgName then getAmount.
        if (app.isArabic()){
            titleText.setText(memberData.getTCompanyName() + " " + memberData.getFullName());
        }else {
            titleText.setText(memberData.getFirstOrgName() + " " + memberData.getAmount());
        }

        // The spinner stays visible through the whole chain of loads. onLanguagesJson and
        // onPosition are the only places that hide it.
        progressBar = findViewById(R.id.loadingimg);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate();

        favButton = (ImageButton) findViewById(R.id.favbtn);
        // The starting icon comes from the stored favourite state, keyed by the member's URN.
        boolean isFavorite = app.getDataHelper().isLeadFavMember(memberData.getUrn());
        favButton.setBackgroundResource(isFavorite ? R.drawable.active: R.drawable.not_active);

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state is read again on every click, not kept in a field, so the
                // toggle also follows changes made on other screens.
                if(app.getDataHelper().isLeadFavMember(memberData.getUrn())){
                    favButton.setBackgroundResource(R.drawable.not_active);
                    app.getDataHelper().deleteLeadFavMember(memberData.getUrn());
                }else{
                    favButton.setBackgroundResource(R.drawable.active);
                    // The three empty strings fill positional parameters of insertLeadFavMember; keep their
                    // count and position when editing this call.
                    app.getDataHelper().insertLeadFavMember(memberData.getJobTitle(),"",memberData.getMiddleName(),memberData.getUrn(),memberData.getFirstOrgName(),memberData.getTCompanyName(),memberData.getAmount(),memberData.getFullName(),
                            memberData.getPictureUrl(),"","");
                }
                // The local broadcast is sent after both adding and removing, so any receiver
                // registered for this action can refresh its favourites.
                Intent i = new Intent("com.Intent.FavRefresh");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(WizProfileViewActivity.this).sendBroadcast(i);
            }
        });

        profileImage = (ImageView) findViewById(R.id.profile_imgview);

        // Only whether the "news" extra is present matters; its value is never read. Without it,
        // tapping the picture does nothing.
        if(getIntent().hasExtra("news")){
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member's news with the same ProfileItem and id, plus hidecount set
                    // to true.
                    Intent i = new Intent(WizProfileViewActivity.this, MemberNewsActivity.class);
                    i.putExtra("dataobj", memberData);
                    i.putExtra("memberid", memberId);
                    i.putExtra("hidecount", true);
                    startActivity(i);
                }
            });
        }

        // lastScrollY holds the previous scroll offset so the listener can tell a downward scroll
        // from an upward one.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            float lastScrollY = 0;

            @Override
            public void onScrollChanged() {
                // The vote check runs only when the offset grew since the last event, meaning a
                // downward scroll.
                if (scrollView.getScrollY() > lastScrollY) {
                    Log.v("Message", "Scrolls Down");
                    System.out.println("ScrollYvalue: " + scrollView.getScrollY());
                    // All of these must hold: the member was marked active by onSkillsJson, the
                    // page is more than 600 pixels down, no prompt has opened yet, and the app's
                    // elections category equals this fixed id. getElectionsCategoryId must not
                    // return null, because it is dereferenced on every downward scroll.
                    if(isMemberActive && scrollView.getScrollY()>600 && !voteDialogShown && app.getElectionsCategoryId().equalsIgnoreCase("80389321")) {
                        // The ProfileItem's category must be "1" and its website field "0". Both
                        // getters are dereferenced, so they must not return null.
                        if (memberData.getCategory().equalsIgnoreCase("1") && memberData.getWebsite().equalsIgnoreCase("0")) {
                            // The flag is set before checking hasVoted. A member who has already
                            // voted still uses up the single prompt, even though no screen opens.
                            voteDialogShown = true;
                            if(!app.hasVoted(memberData.getUrn())) {
                                Intent i = new Intent(WizProfileViewActivity.this, VoteToMemberActivity.class);
                                i.putExtra("dataobj", memberData);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_up_animation, R.anim.slide_down_animation);
                            }
                        }
                    }

                } else {
                    Log.v("Message", "Scrolls Up");
                }

                // Updated after every event in either direction, so each comparison is against the
                // immediately previous offset.
                lastScrollY = scrollView.getScrollY();
            }
        });

        // The callbacks later give these section titles their icons through
        // OmatiApp.setDrawableAt, passing position 2 in Arabic and 0 otherwise.
        personalTitle =  (TextView) findViewById(R.id.personal_title);
        partiesTitle =  (TextView) findViewById(R.id.parties_title);
        photosTitle =  (TextView) findViewById(R.id.photos_title);
        familyTitle =  (TextView) findViewById(R.id.family_title);
        relativesTitle =  (TextView) findViewById(R.id.relatives_title);
        boardMemberTitle =  (TextView) findViewById(R.id.boardmember_title);
        shareholderTitle =  (TextView) findViewById(R.id.shareholder_title);
        investorTitle = (TextView) findViewById(R.id.investor_title);
        donorTitle =  (TextView) findViewById(R.id.donor_title);
        advisorTitle =  (TextView) findViewById(R.id.advisor_title);
        // backgroundTitle is bound to the committee title id; onProjectsJson puts its icon on it.
        backgroundTitle =  (TextView) findViewById(R.id.commitee_title);
        experienceTitle =  (TextView) findViewById(R.id.experience_title);
        educationTitle =  (TextView) findViewById(R.id.education_title);
        linksTitle =  (TextView) findViewById(R.id.links_title);
        documentsTitle =  (TextView) findViewById(R.id.documents_title);
        sanctionsTitle =  (TextView) findViewById(R.id.sanctions_title);
        criminalsTitle =  (TextView) findViewById(R.id.criminals_title);
        integratedTitle = (TextView) findViewById(R.id.integrated_title);

        personalLayout =  (RelativeLayout) findViewById(R.id.personal_layout);

        fullNameText = (TextView) findViewById(R.id.fullname);
        knownAsText = (TextView) findViewById(R.id.knownas);
        dobText = (TextView) findViewById(R.id.dob);
        categoryText = (TextView) findViewById(R.id.category);
        nationalityText = (TextView) findViewById(R.id.nationality);
        stateText = (TextView) findViewById(R.id.state);
        districtText = (TextView) findViewById(R.id.district);
        genderText = (TextView) findViewById(R.id.gender);
        firstNameAliasText = (TextView) findViewById(R.id.firstnamealias);
        TextView lastNameAliasText = (TextView) findViewById(R.id.lastnamealias);

        userLayout = (RelativeLayout) findViewById(R.id.userlayout);
        profileUserLayout = (RelativeLayout) findViewById(R.id.prf_user_layout);
        partiesLayout = (RelativeLayout) findViewById(R.id.parties_layout);

        nameText =  (TextView) findViewById(R.id.name);
        ageText =  (TextView) findViewById(R.id.age);
        descriptionText =  (TextView) findViewById(R.id.description);
        currentPositionText =  (TextView) findViewById(R.id.currentposition);
        horoscopeText =  (TextView) findViewById(R.id.horoscope_text);


        horoscopeImage =  (ImageButton) findViewById(R.id.horoscope_img);
        backButton = (ImageButton) findViewById(R.id.btnback);

        // Each section has a border line. The callbacks recolour these golden when they reveal
        // their section.
        personalBorderLine = (View) findViewById(R.id.layout_border_linep);
        borderLine = (View) findViewById(R.id.layout_border_line);
        photosLine = (View) findViewById(R.id.photos_line);
        photosLine2= (View) findViewById(R.id.photos_line2);
        experienceLine = (View) findViewById(R.id.experience_line);
        experienceLine2 = (View) findViewById(R.id.exprienc_Line);
        experienceBorderLine = (View) findViewById(R.id.experince_borderline);
        boardMemberBorderLine = (View) findViewById(R.id.boardmember_borderLine);
        shareholderBorderLine = (View) findViewById(R.id.shareholder_borderline);
        advisorBorderLine = (View) findViewById(R.id.advisor_borderline);
        donorBorderLine = (View) findViewById(R.id.donor_borderline);
        committeeBorderLine = (View) findViewById(R.id.commitee_borderline);
        documentBorderLine = (View) findViewById(R.id.document_border_line);
        sanctionsBorderLine = (View) findViewById(R.id.sanctions_border_line);
        investorBorderLine = (View) findViewById(R.id.investor_borderline);
        educationBorderLine = (View) findViewById(R.id.education_border_line);
        criminalsBorderLine = (View) findViewById(R.id.criminals_border_line);
        integratedBorderLine = (View) findViewById(R.id.integrated_border_line);
        linkBorderLine = (View) findViewById(R.id.link_border_line);

        partiesLine  = (View) findViewById(R.id.parties_line);

        // The parties divider is made visible and golden from the start, unlike the photo and
        // family lines, which are set invisible below.
        partiesLine.setVisibility(View.VISIBLE);

        // Tints the back button white through the app helper.
        app.tintBackground(backButton, Color.WHITE);

        profileUserLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
        personalBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
        borderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
        experienceLine2.setBackgroundColor(getResources().getColor(R.color.golden_text));
        partiesLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

        photosLine.setVisibility(View.INVISIBLE);
        photosLine2.setBackgroundColor(getResources().getColor(R.color.golden_text));

        // The toolbar back button behaves the same as the system back: it finishes with the
        // right-to-left slide.
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        int maxWidth = 250;
        // Converts 250 dp to pixels for the current screen density; at a density factor of 3 this
        // gives 750 pixels.
        int imageWidth =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidth, getResources().getDisplayMetrics());
        bioText =  (TextView) findViewById(R.id.bio_text);
        Typeface font = null;
        // The bio text gets a bold font loaded from assets, Cairo for Arabic and SF Pro Text
        // otherwise. onProfile later replaces it with the regular weight.
        if(app.isArabic())
            font = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf");
        else
            font = Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
        bioText.setTypeface(font);


        photosLayout = (RelativeLayout) findViewById(R.id.photos_layout);
        photosLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
        photosItems = new ArrayList<>();
        photosRecycler = (RecyclerView) findViewById(R.id.photos_recycler);
        // Photos scroll sideways in a single row, and so do family and relatives.
        LinearLayoutManager photosLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        photosRecycler.setLayoutManager(photosLayoutManager);
        photosAdapter = new PhotoAdapter(photosJson, this);
        photosRecycler.setAdapter(photosAdapter);

        partiesItems = new ArrayList<>();
        partiesRecycler = (RecyclerView) findViewById(R.id.parties_recycler);
        LinearLayoutManager partiesLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        partiesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        partiesRecycler.setLayoutManager(partiesLayoutManager);
        partiesAdapter = new PartiesAdapter(partiesItems,this);
        partiesRecycler.setAdapter(partiesAdapter);

        familyLayout =  (RelativeLayout) findViewById(R.id.family_layout);
        familyLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
        familyLine = (View) findViewById(R.id.family_line);

        familyLine.setVisibility(View.INVISIBLE);

        familyRecycler = (RecyclerView) findViewById(R.id.family_recycler);
        LinearLayoutManager familyLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        familyRecycler.setLayoutManager(familyLayoutManager);
        // The adapter gets familyJson itself, the array onEducationJson appends to before calling
        // notifyDataSetChanged.
        familyAdapter = new FamilyListAdapter(this,familyJson);
        familyRecycler.setAdapter(familyAdapter);

        relativesLayout =  (RelativeLayout) findViewById(R.id.relatives_layout);
        relativesLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
        relativesLine = (View) findViewById(R.id.relatives_Line);

        relativesLine.setVisibility(View.VISIBLE);
        relativesLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

        relativesRecycler = (RecyclerView) findViewById(R.id.relatives_recycler);
        LinearLayoutManager relativesLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        relativesRecycler.setLayoutManager(relativesLayoutManager);
        relativesAdapter = new FamilyListAdapter(this,relativesJson);
        relativesRecycler.setAdapter(relativesAdapter);


        boardMemberLayout =  (RelativeLayout) findViewById(R.id.boardmember_layout);
        boardMemberRecycler =  (RecyclerView) findViewById(R.id.recyclerview_boardmember);
        // Overriding canScrollVertically to false stops this list from scrolling on its own.
        // Inside the outer ScrollView it is laid out in full and scrolls with the page. The same
        // override is repeated for each vertical section below.
        boardMemberLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        boardMemberRecycler.setLayoutManager(boardMemberLayoutManager);
        // onOrganizationsJson fills boardMemberItems with header rows followed by their member
        // rows, then calls updateItems.
        boardMemberAdapter=new BoardAdapter(boardMemberItems,this);
        boardMemberRecycler.setAdapter(boardMemberAdapter);

        shareholderLayout =  (RelativeLayout) findViewById(R.id.shareholder_layout);
        shareholderRecycler =  (RecyclerView) findViewById(R.id.recyclerview_shareholder);
        shareholderLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        shareholderRecycler.setLayoutManager(shareholderLayoutManager);
        // Shareholders use BoardAdapter2 over a list of Member objects that onAwardsJson builds in
        // the same header-and-rows shape.
        shareholderAdapter=new BoardAdapter2(shareholderItems,this);
        shareholderRecycler.setAdapter(shareholderAdapter);


        investorLayout =  (RelativeLayout) findViewById(R.id.investor_layout);
        investorRecycler =  (RecyclerView) findViewById(R.id.recyclerview_investor);
        investorLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        investorRecycler.setLayoutManager(investorLayoutManager);

        // Investors and donors use the same adapter class with separate lists, filled by
        // onCoursesJson and onRecommendationsJson respectively.
        investorAdapter= new InvestorAdapter(investorItems,this);

        investorRecycler.setAdapter(investorAdapter);

        donorLayout =  (RelativeLayout) findViewById(R.id.donor_layout);
        donorRecycler =  (RecyclerView) findViewById(R.id.recyclerview_donor);
        donorLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        donorRecycler.setLayoutManager(donorLayoutManager);
        donorAdapter= new InvestorAdapter(donorItems,this);
        donorRecycler.setAdapter(donorAdapter);

        advisorLayout =  (RelativeLayout) findViewById(R.id.advisor_layout);
        advisorRecycler =  (RecyclerView) findViewById(R.id.recyclerview_advisor);
        advisorLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        advisorRecycler.setLayoutManager(advisorLayoutManager);
        // Advisors and experience share JobListAdapter, each with its own list of
        // ExperienceEducation rows.
        advisorAdapter = new JobListAdapter(advisorItems,this);
        advisorRecycler.setAdapter(advisorAdapter);
        committeeLayout =  (RelativeLayout) findViewById(R.id.commitee_layout);
        committeeRecycler =  (RecyclerView) findViewById(R.id.recyclerview_commitee);
        committeeLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        committeeRecycler.setLayoutManager(committeeLayoutManager);
        committeeAdapter = new CommitteeAdapter(committeeItems,this);
        committeeRecycler.setAdapter(committeeAdapter);

        experienceLayout =  (RelativeLayout) findViewById(R.id.experience_layout);
        experienceRecycler =  (RecyclerView) findViewById(R.id.recyclerview_experience);
        experienceLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        experienceRecycler.setLayoutManager(experienceLayoutManager);
        experienceAdapter = new JobListAdapter(experienceItems,this);
        experienceRecycler.setAdapter(experienceAdapter);

        educationLayout =  (RelativeLayout) findViewById(R.id.education_layout);
        educationRecycler =  (RecyclerView) findViewById(R.id.recyclerview_education);
        educationLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        educationRecycler.setLayoutManager(educationLayoutManager);
        // The education adapter is constructed with experienceItems. onVolunteerJson and
        // onTimeline later pass it educationItems through setItems.
        educationAdapter = new ExpandableJobsAdapter(experienceItems,this);
        educationRecycler.setAdapter(educationAdapter);

        linksLayout =  (RelativeLayout) findViewById(R.id.links_layout);
        linksRecycler = (RecyclerView) findViewById(R.id.recyclerview_links);
        linksLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linksRecycler.setLayoutManager(linksLayoutManager);
        // linksItems receives the filtered social links from onLanguagesJson.
        linksAdapter = new LinksAdapter(linksItems,Boolean.TRUE,this);
        linksRecycler.setAdapter(linksAdapter);

        documentsLayout =  (RelativeLayout) findViewById(R.id.documents_layout);
        documentsRecycler =  (RecyclerView) findViewById(R.id.recyclerview_documents);
        documentsLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        documentsRecycler.setLayoutManager(documentsLayoutManager);
        documentsAdapter = new DocumentsAdapter(this);
        documentsRecycler.setAdapter(documentsAdapter);

        sanctionsLayout =  (RelativeLayout) findViewById(R.id.sanctions_layout);
        TextView sanctionstext =  (TextView) findViewById(R.id.sanctions_text);
        criminalsLayout =  (RelativeLayout) findViewById(R.id.criminals_layout);
        criminalsRecycler =  (RecyclerView) findViewById(R.id.recyclerview_criminals);
        criminalsLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        criminalsRecycler.setLayoutManager(criminalsLayoutManager);

        criminalsAdapter = new CriminalsAdapter(this);
        criminalsRecycler.setAdapter(criminalsAdapter);
        integratedLayout =  (RelativeLayout) findViewById(R.id.integrated_layout);
        integratedRecycler =  (RecyclerView) findViewById(R.id.recyclerview_integrated);
        integratedLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        integratedRecycler.setLayoutManager(integratedLayoutManager);
        integratedAdapter = new IntegratedAdapter(this);
        integratedRecycler.setAdapter(integratedAdapter);
        // Only the INFO section is requested here; every later section is requested from the
        // callback of the one before it.
        fetchSection("INFO");
    }

    /**
     * The action-bar home arrow finishes with the slide animation, then the call still goes to
     * super, which returns its own result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shortens a count with a thousands suffix. Values below 1000, including zero and negatives,
     * are returned as plain digits.
     */
    public static String formatCompactNumber(long number) {
        if(number < 1000) {
            return number + "";
        }
        // exp is the number of whole thousand groups, the floor of log base 1000. For 2,500,000 it
        // is 2, because log base 1000 of 2.5e6 is about 2.13.
        int exp = (int) (Math.log(number) / Math.log(1000));
        // Suffix index exp-1 maps 1 to k, 2 to M, up to 6 to E. Even Long.MAX_VALUE gives exp 6,
        // so the index stays within the six characters.
        char pre = ("kMGTPE").charAt(exp-1);
        // Divides by 1000^exp and keeps one decimal with a space before the suffix. For example,
        // 1500 gives "1.5 k" and 999999 gives "1000.0 k". The decimal separator follows the
        // default locale.
        return String.format("%.1f %c", number / Math.pow(1000, exp), pre);
    }

    /**
     * Fills the header and personal details from the INFO response. Only the first object is read,
     * and every getString on a missing key throws, skipping everything after it.
     */
    @Override
    public void onSkillsJson(JSONArray skillsData) {

        try {
            if (skillsData != null && skillsData.length() > 0) {
                JSONObject object = skillsData.getJSONObject(0);
                // Only M_STATUS equal to "1", ignoring case, marks the member active; any other
                // value leaves the flag false.
                if (object.getString("M_STATUS").equalsIgnoreCase("1")) {
                    isMemberActive = true;
                }

                RequestCreator builder = null;
                // An empty PROFILE_PIC loads the bundled placeholder through the same fit and
                // transform steps, so both branches render the same way.
                if (!object.getString("PROFILE_PIC").isEmpty()) {
                    builder = Picasso.with(this).load(object.getString("PROFILE_PIC"));
                    builder.placeholder(R.drawable.president_placeholder);
                    builder.fit();
                    builder.transform(new ImageTransform());
                    builder.into(profileImage);
                }else{
                    builder = Picasso.with(this).load(R.drawable.president_placeholder);
                    builder.fit();
                    builder.transform(new ImageTransform());
                    builder.into(profileImage);
                }

                nameText.setText(object.getString("FULL_NAME"));

                String age = object.optString("AGE");
                // optString gives "" for a missing key, so a missing, blank or "-" age hides the
                // age line.
                if (age == null || age.trim().isEmpty() || age.trim().equalsIgnoreCase("-")) {
                    ageText.setVisibility(View.GONE);
                }else{
                    // The English text drops the dash when BIRTH_PLACE is empty, for example "42
                    // Years". The Arabic text always appends the dash and the birth place.
                    ageText.setText(app.isArabic() ? object.optString("AGE") + " سنوات - " + object.getString("BIRTH_PLACE"): object.getString("AGE") + (object.getString("BIRTH_PLACE").isEmpty() ? " Years" : " Years - " + object.getString("BIRTH_PLACE")));
                }

                // CATEGORY must be an array. If it is missing, getJSONArray throws, and the rest
                // of the personal fields are not filled.
                JSONArray categoryArr = object.getJSONArray("CATEGORY");

                if(categoryArr.length()>0){
                    // Names are joined with commas and duplicates are removed; the same string
                    // fills both the current-position line and the labelled category line.
                    String categoryName = joinCategoryNames(categoryArr);
                    currentPositionText.setText(categoryName);

                    String header = app.isArabic() ? "الفئة " : "Category ";
                    String fullText = header + categoryName;
                    // The label and the names form one string, and the span colours only the
                    // names.
                    SpannableString span = buildCategorySpan(header, fullText);
                    categoryText.setText(span);

                }else{
                    currentPositionText.setVisibility(View.GONE);
                    categoryText.setVisibility(View.GONE);
                }


                // The full-name line always gets a label; "Knownas" is shown only when KNOWNAS is
                // not empty.
                fullNameText.setText(app.isArabic()?"الاسم الكامل "+object.getString("FULL_NAME") : "Full Name " + object.getString("FULL_NAME"));
                if (!object.getString("KNOWNAS").isEmpty()) {
                    knownAsText.setText(app.isArabic()? "اسم الشهرة "+object.getString("KNOWNAS") : "Knownas " + object.getString("KNOWNAS"));
                } else {
                    knownAsText.setVisibility(View.GONE);
                }

                // A missing or empty DOB hides the line instead of showing a bare label.
                String dob = object.optString("DOB");
                if (dob == null || dob.isEmpty()) {
                    dobText.setVisibility(View.GONE);
                }else{
                    dobText.setText(app.isArabic()?"تاريخ الولادة "+object.getString("DOB") : "DOB " + object.getString("DOB"));
                }

                nationalityText.setText(app.isArabic()? " الجنسية " + object.getString("CITIZEN") : "Nationality " + object.getString("CITIZEN"));


                // The label is part of stateLine, so the empty check passes whenever the state key
                // exists; an empty state shows the label alone.
                String stateLine = app.isArabic() ? " المحافظة "+object.getString("STATE_NAME_AR"):"State "+object.getString("STATE_NAME");
                if (!stateLine.isEmpty()) {
                    stateText.setText(stateLine);
                } else {
                    stateText.setVisibility(View.GONE);
                }

                // The district name is shown without a label, taken from the Arabic or English key
                // depending on language.
                String districtName =object.getString(app.isArabic() ? "DISTRICT_NAME_AR" : "DISTRICT_NAME");
                if (!districtName.isEmpty()) {
                    districtText.setText(districtName);
                } else {
                    districtText.setVisibility(View.GONE);
                }


                String genderCode = object.optString("GENDER");
                if (genderCode == null || genderCode.isEmpty()) {
                    genderText.setVisibility(View.GONE);
                }else{
                    String genderName="";
                    // Only the code "1" means male. Any other non-empty code, whatever its value,
                    // shows female.
                    if(genderCode.equalsIgnoreCase("1")){
                        genderName = app.isArabic() ? "الذكر" : "MALE";
                    }else{
                        genderName = app.isArabic() ? "أنثى" : "FEMALE";
                    }


                    genderText.setText(app.isArabic()?"جنس "+genderName : "Gender " + genderName);
                }

                // The religion is written into the view bound to the first-name-alias id and
                // hidden when empty.
                String religion = object.getString("RELIGION");
                if (!religion.isEmpty()) {
                    firstNameAliasText.setText(app.isArabic()?"دين "+religion : "Religion " + religion);
                }else {
                    firstNameAliasText.setVisibility(View.GONE);
                }

                String summary = new String(object.getString("SUMMARY").getBytes("UTF-8"), "UTF-8");
                // Escaped angle brackets become real tags so that fromHtml renders them. For
                // example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and shows in bold.
                summary = summary.replaceAll("&lt;", "<");
                summary = summary.replaceAll("&gt;", ">");
                Spanned spanned;
                // From Android N the flags overload is used with legacy mode; older versions use
                // the single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    spanned = Html.fromHtml(summary,Html.FROM_HTML_MODE_LEGACY);
                }else {
                    spanned = Html.fromHtml(summary);
                }
                // The personal section is revealed only when the parsed summary has text, but the
                // bio view is set in either case.
                if (spanned != null && spanned.length() > 0) {
                    OmatiApp.setDrawableAt(personalTitle, R.drawable.ic_profile_personal_details, this, app.isArabic() ? 2:0);
                    personalLayout.setVisibility(View.VISIBLE);
                    personalLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                    personalBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                }
                bioText.setText(spanned);
            }
        } catch (Exception e) {
            // A thrown exception leaves earlier fields already filled and later ones untouched;
            // only the stack trace is printed.
            e.printStackTrace();
        }
        // PARTIES is requested even when a field above is missing, so the later sections load.
        fetchParties();
    }

    /**
     * Joins the NAME of each category with commas, without a trailing comma. ["A","B","A"] gives
     * "A,B". Any name already contained as text in the string so far is skipped, so "Art" after
     * "Arts" is dropped. An empty array returns "".
     */
    public String joinCategoryNames(JSONArray array) throws JSONException {
        String str = "";
        for(int i=0;i<array.length();i++){
            JSONObject obj = array.getJSONObject(i);
            // Each new name is appended with a comma, so after the last element the string ends in
            // a comma.
            if(!str.contains(obj.getString("NAME")))
                str+=obj.getString("NAME")+",";
            if(i==array.length()-1){
                if(!str.contains(obj.getString("NAME")))
                    str+=obj.getString("NAME");
                else{
                    // At the last element the name is already present, so this branch runs and
                    // trims the final comma. For "A,B," it gives "A,B".
                    str=str.trim().substring(0,str.trim().length()-1);
                }
            }
        }
        return str;
    }

    @Override
    public void onSuccess(int code, String message) {

    }

    @Override
    public void onFailure(int errorCode, String message) {

    }

    /**
     * Builds the investor rows: company name, compact amount and start date, each with view type
     * "1".
     */
    @Override
    public void onCoursesJson(JSONArray coursesData) {
        if(coursesData!=null && coursesData.length()>0) {
            try {
                OmatiApp.setDrawableAt(investorTitle,R.drawable.ic_profile_investors,this,app.isArabic() ? 2: 0);
                investorLayout.setVisibility(View.VISIBLE);
                investorLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                investorBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                for (int i = 0; i < coursesData.length(); i++) {
                    JSONObject object = coursesData.getJSONObject(i);
                    ExperienceEducation sectionItem = new ExperienceEducation();
                    sectionItem.setTCompanyName(object.getString("T_COMPANY_NAME"));
                    // AMOUNT is parsed as a double and truncated to a long before shortening.
                    // "2500000.75" becomes 2500000 and then "2.5 M". A non-numeric amount throws,
                    // which leaves earlier rows in the list without calling setItems.
                    double amount = Double.parseDouble(object.getString("AMOUNT"));
                    sectionItem.setAmount(formatCompactNumber((long) amount));
                    sectionItem.setFromDate(object.getString("FROM_DATE"));
                    sectionItem.setTypeOfView("1");
                    investorItems.add(sectionItem);
                }
                investorAdapter.setItems(investorItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // DONOR is requested whether this section had data or failed.
        fetchSection("DONOR");
    }

    /**
     * Ends the spinner for this response path and reveals the links section only for a current
     * position that has sub-positions. No further request is started from here.
     */
    @Override
    public void onPosition(Context context, Position position) {
        progressBar.setVisibility(View.GONE);
        if (position != null && (position.getCurrent() && position.getSubPositions()!= null && !position.getSubPositions().isEmpty())) {
            linksLayout.setVisibility(View.VISIBLE);
            linksLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            linkBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
            for (Position pos : position.getSubPositions()) {
            }

        }

    }

    /**
     * Posts a SectionTask for one named section of this member. With no network it shows a toast
     * and starts no task, so no callback arrives and the chain of later sections stops there.
     */
    public void fetchSection(String serviceName){
        if(app.getServiceClient().isNetworkAvailable(this)) {

            try {
                JSONObject obj = new JSONObject();
                obj.put("AutoID", memberId);
                // Every section request carries the member as AutoID and Count 0; only PHOTO adds
                // paging criteria.
                obj.put("Count", 0);
                // Case-insensitive match on the service name; the criteria repeat the member id
                // and ask for page pageNumber with 100 rows.
                if(serviceName.equalsIgnoreCase("PHOTO")) {
                    JSONArray criterias = new JSONArray();
                    JSONObject crt = new JSONObject();
                    crt.put("Field", "AUTO_ID");
                    crt.put("Value", memberId);
                    criterias.put(crt);
                    crt = new JSONObject();
                    crt.put("Field", "page");
                    crt.put("Value", pageNumber + "");
                    criterias.put(crt);
                    crt = new JSONObject();
                    crt.put("Field", "rows");
                    crt.put("Value", "100");
                    criterias.put(crt);

                    obj.put("Criterias", criterias);
                }
                // The remaining keys are sent empty, apart from Service_Flag, which carries the
                // section name.
                obj.put("Exception", "");
                obj.put("Permission", "");
                obj.put("Result", "");
                obj.put("Service_Flag", serviceName);
                obj.put("Status", "");
                obj.put("TimeElapsed", "");
                obj.put("isProxy", "");
                // The task receives the section name as well as the JSON payload; its result
                // returns through one of this activity's listener methods.
                SectionTask task = new SectionTask(this,obj.toString(),serviceName);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the header from a Profile object whose getters carry other data: getCountry is the
     * image URL, getWebsite selects the placeholder, and getEmail holds the zodiac sign. Without a
     * profile only fetchParties runs.
     */
    @Override
    public void onProfile(Context context, Profile profile) {
        if(profile!=null){
            userLayout.setVisibility(View.VISIBLE);
            RequestCreator builder;
            // A non-empty image URL loads from the network with a gendered placeholder; an empty
            // one loads the matching bundled drawable directly.
            if(!profile.getCountry().isEmpty()) {
                // Website "1" uses the male placeholder; every other value takes the female
                // branch.
                if(profile.getWebsite().equals("1") ){
                    builder = Picasso.with(this).load(profile.getCountry());
                    builder.placeholder(R.drawable.male_placeholde_bg);
                    builder.fit();
                    builder.transform(new ImageTransform());
                    builder.into(profileImage);
                }
                else {
                    profile.getWebsite().equals("2");
                    builder = Picasso.with(this).load(profile.getCountry());
                    builder.placeholder(R.drawable.female_placeholder_bg);
                    builder.fit();
                    builder.transform(new ImageTransform());
                    builder.into(profileImage);
                }
            }else{

                if(profile.getWebsite().equals("1")){
                    builder = Picasso.with(this).load(R.drawable.male_placeholder);
                    builder.fit();
                    builder.transform(new ImageTransform());
                    builder.into(profileImage);
                }
                else {
                    profile.getWebsite().equals("2");
                    builder = Picasso.with(this).load((R.drawable.female_placeholder));
                    builder.fit();
                    builder.transform(new ImageTransform());
                    builder.into(profileImage);
                }
            }
            // The name line joins getPictureUrl and getHeadline with a space, following this
            // object's field use.
            nameText.setText(profile.getPictureUrl() + " " + profile.getHeadline());
            nationalityText.setText(profile.getLastName());
            ageText.setTextColor(getResources().getColor(R.color.golden_text));
            descriptionText.setTextColor(getResources().getColor(R.color.golden_text));

            ageText.setText(profile.getPublicId());

            descriptionText.setText(profile.getCity());
            currentPositionText.setText(profile.getFirstName());
            // getEmail must be non-null, because zodiacIconRes lowercases it. An unknown sign
            // returns 0, which removes the button background.
            horoscopeImage.setBackgroundResource(zodiacIconRes(profile.getEmail()));

            horoscopeText.setText(profile.getPhone());
            Spanned indText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                indText = Html.fromHtml(profile.getIndustry(),Html.FROM_HTML_MODE_LEGACY);
            else
                indText = Html.fromHtml(profile.getIndustry());
            // The regular font replaces the bold one from onCreate, and the bio is taken from
            // getIndustry instead of the INFO summary.
            Typeface font = app.isArabic() ? Typeface.createFromAsset(getAssets(), "fonts/Cairo-Regular.ttf") : Typeface.createFromAsset(getAssets(), "fonts/SFProText-Regular.ttf");
            bioText.setTypeface(font);
            bioText.setText(indText);
        }
        fetchParties();
    }

    /**
     * Fills the family row: every object is appended to familyJson, the array the family adapter
     * was built with, and the adapter is then notified.
     */
    @Override
    public void onEducationJson(JSONArray category) {
        if(category!=null && category.length()>0) {
            OmatiApp.setDrawableAt(familyTitle,R.drawable.ic_profile_family,this,app.isArabic() ? 2: 0);
            familyLayout.setVisibility(View.VISIBLE);
            try {
                for (int i = 0; i < category.length(); i++) {
                    JSONObject object = category.getJSONObject(i);
                    familyJson.put(object);
                }
                familyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // RELATIVE is requested next, even when this response was empty.
        fetchSection("RELATIVE");
    }

    /**
     * Reformats a date string from the "MMM dd, yyyy" pattern, parsed in the default locale, into
     * "dd MMM yyyy" in the Arabic (UAE) locale. It returns null when parsing fails.
     */
    public String formatDate(String inDate) {
        DateFormat inputFormatter = new SimpleDateFormat(
                "MMM dd, yyyy");
        DateFormat outputFormatter = new SimpleDateFormat(
                "dd MMM yyyy",new Locale("ar","AE"));
        String outDate = null;

        try{
            Date date = inputFormatter.parse(inDate);
            outDate = outputFormatter.format(date);


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Returning from finally means any exception, including a null input, yields null
            // instead of propagating.
            return outDate;
        }

    }

    /**
     * Adds the party children only when the category exists, is selected and has at least one
     * child.
     */
    @Override
    public void onParties(Context context, Category category) {
        if (category != null && category.getSelected() && category.getChildren() != null && !category.getChildren().isEmpty()) {
            OmatiApp.setDrawableAt(partiesTitle,R.drawable.ic_profile_parties,this,app.isArabic() ? 2: 0);
            partiesLayout.setVisibility(View.VISIBLE);
            partiesLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            partiesLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

            for (Category child : category.getChildren()) {
                partiesItems.add(child);
            }
        }
        // The adapter is notified even when nothing was added; PHOTO is requested next in every
        // case.
        partiesAdapter.notifyDataSetChanged();
        fetchSection("PHOTO");
    }

    /**
     * Sends a timeline-style request for the education source: period "1", member id, language,
     * device identifiers and location, with empty paging and filters.
     */
    public void fetchEducation() {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("APPID", app.getLanguageCode());
                obj.put("AutoID", memberId);
                obj.put("CategoryID","");
                obj.put("DEVICENO", app.getDeviceIdentifier());
                obj.put("DEVICETYPE", app.getDeviceModel());
                obj.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                obj.put("IP", app.getPublicIp());
                obj.put("LAT", app.getLatitudeText());
                obj.put("LON", app.getLongitudeText());
                obj.put("GroupID", app.getGroupId());
                obj.put("Module", "");
                obj.put("Filter","");
                obj.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
                obj.put("Page", "");
                obj.put("PageSize", "");
                obj.put("Period", "1");
                obj.put("Source", getResources().getString(R.string.education));
                obj.put("search", "");
                // TimelineTask receives this activity as its listener.
                TimelineTask task = new TimelineTask(this, obj.toString(), this);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }
    /**
     * Same payload as fetchEducation but with the experience source, sent through TimelineXmlTask;
     * onFamily calls it.
     */
    public void fetchExperience() {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("APPID", app.getLanguageCode());
                obj.put("AutoID", memberId);
                obj.put("CategoryID","");
                obj.put("DEVICENO", app.getDeviceIdentifier());
                obj.put("DEVICETYPE", app.getDeviceModel());
                obj.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                obj.put("IP", app.getPublicIp());
                obj.put("LAT", app.getLatitudeText());
                obj.put("LON", app.getLongitudeText());
                obj.put("GroupID", app.getGroupId());
                obj.put("Module", "");
                obj.put("Filter","");
                obj.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
                obj.put("Page", "");
                obj.put("PageSize", "");
                obj.put("Period", "1");
                obj.put("Source", getResources().getString(R.string.experience));
                obj.put("search", "");
                // The same payload as the education request goes through TimelineXmlTask instead
                // of TimelineTask.
                TimelineXmlTask task = new TimelineXmlTask(this, obj.toString(), this);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * Reveals the experience section when the group has children and re-sends the current
     * experienceItems. fetchEducation runs in every case.
     */
    @Override
    public void onGroupUpdated(Context context, Group group) {
        if (group != null && group.getChildren() != null && !group.getChildren().isEmpty()) {
            experienceLayout.setVisibility(View.VISIBLE);
            experienceLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            experienceLine2.setBackgroundColor(getResources().getColor(R.color.golden_text));
            experienceBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
            experienceLine.setVisibility(View.INVISIBLE);
            for (Group child : group.getChildren()) {
            }
            experienceAdapter.setItems(experienceItems);
        }
        fetchEducation();
    }

    /**
     * Reveals the education section for a group with children and re-sends educationItems;
     * fetchDocuments runs in every case.
     */
    @Override
    public void onTimeline(Context context, Group group) {
        if (group != null && group.getChildren() != null && !group.getChildren().isEmpty()) {
            educationLayout.setVisibility(View.VISIBLE);
            educationLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            educationBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
            for (Group child : group.getChildren()) {
            }
            educationAdapter.setItems(educationItems);
        }
        fetchDocuments();
    }

    /**
     * Sends source "2" with an empty period through FamilyTask; onAwards starts it.
     */
    public void fetchSocialLinks() {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("APPID", app.getLanguageCode());
                obj.put("AutoID", memberId);
                obj.put("CategoryID","");
                obj.put("DEVICENO", app.getDeviceIdentifier());
                obj.put("DEVICETYPE", app.getDeviceModel());
                obj.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                obj.put("IP", app.getPublicIp());
                obj.put("LAT", app.getLatitudeText());
                obj.put("LON", app.getLongitudeText());
                obj.put("GroupID", app.getGroupId());
                obj.put("Module", "");
                obj.put("Filter","");
                obj.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
                obj.put("Page", "");
                obj.put("PageSize", "");
                obj.put("Period", "");
                obj.put("Source", "2");
                obj.put("search", "");
                FamilyTask task = new FamilyTask(this, obj.toString(), this);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * The payload is identical to fetchSocialLinks (source "2", empty period), but it goes through
     * LinksXmlTask; onTimeline starts it.
     */
    public void fetchDocuments() {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("APPID", app.getLanguageCode());
                obj.put("AutoID", memberId);
                obj.put("CategoryID","");
                obj.put("DEVICENO", app.getDeviceIdentifier());
                obj.put("DEVICETYPE", app.getDeviceModel());
                obj.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                obj.put("IP", app.getPublicIp());
                obj.put("LAT", app.getLatitudeText());
                obj.put("LON", app.getLongitudeText());
                obj.put("GroupID", app.getGroupId());
                obj.put("Module", "");
                obj.put("Filter","");
                obj.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
                obj.put("Page", "");
                obj.put("PageSize", "");
                obj.put("Period", "");
                obj.put("Source", "2");
                obj.put("search", "");
                LinksXmlTask task = new LinksXmlTask(this, obj.toString(), this);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * A shorter payload than the other fetch methods: no device type, device flag, location or
     * module keys. The parties source string and period "1" are sent through TimelineParamsTask.
     */
    public void fetchParties() {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en));
                obj.put("Page", "");
                obj.put("Period", "1");
                obj.put("CategoryID","");
                obj.put("Source", getResources().getString(R.string.parties));
                obj.put("GroupID", app.getGroupId());
                obj.put("Filter","");
                obj.put("APPID", app.getLanguageCode());
                obj.put("DEVICENO", app.getDeviceIdentifier());
                obj.put("search", "");
                obj.put("PageSize", "");
                obj.put("IP", app.getPublicIp());
                obj.put("AutoID", memberId);
                TimelineParamsTask task = new TimelineParamsTask(this, obj.toString(), this);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }

    /**
     * Splits background rows into experience and education using BACK_TYPE. Rows of any other type
     * are dropped.
     */
    @Override
    public void onVolunteerJson(JSONArray volunteerData) {
        if(volunteerData!=null && volunteerData.length()>0) {
            try {
                if (volunteerData != null && volunteerData.length() > 0) {
                    ArrayList<ExperienceEducation> experienceRows = new ArrayList<ExperienceEducation>();
                    ArrayList<ExperienceEducation> educationRows = new ArrayList<ExperienceEducation>();
                    for (int i = 0; i < volunteerData.length(); i++) {
                        JSONObject object = volunteerData.getJSONObject(i);
                        ExperienceEducation sectionItem = new ExperienceEducation();
                        sectionItem.setJobTitle(object.getString("JOB_TITLE"));
                        sectionItem.setInstitute(object.getString("INSTITUTE"));
                        sectionItem.setInstituteId(object.getString("INSTITUTE_ID"));
                        sectionItem.setFromDate(object.getString("FROM_DATE"));
                        sectionItem.setToDate(object.getString("TO_DATE"));
                        sectionItem.setCountry(object.getString("COUNTRY"));
                        sectionItem.setCity(object.getString("CITY"));

                        if(object.getString("BACK_TYPE").equalsIgnoreCase("EXPERIENCE")){
                            experienceRows.add(sectionItem);
                        }else if(object.getString("BACK_TYPE").equalsIgnoreCase("EDUCATION")){
                            educationRows.add(sectionItem);
                        }

                    }
                    // Experience is grouped by institute. One header row of view type "1" is made
                    // per distinct INSTITUTE_ID, in first-seen order, with no sorting.
                    if(!experienceRows.isEmpty()) {
                        OmatiApp.setDrawableAt(experienceTitle, R.drawable.ic_profile_work_experience, this, app.isArabic() ? 2:0);
                        experienceLayout.setVisibility(View.VISIBLE);
                        experienceLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                        experienceLine2.setBackgroundColor(getResources().getColor(R.color.golden_text));
                        experienceBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                        experienceLine.setVisibility(View.INVISIBLE);
                        ArrayList<String> instituteIds = new ArrayList<>();
                        ArrayList<ExperienceEducation>  experienceHeaders = new ArrayList<ExperienceEducation>();
                        for (ExperienceEducation item : experienceRows) {
                            if (!instituteIds.contains(item.getInstituteId())) {
                                instituteIds.add(item.getInstituteId());
                                ExperienceEducation header = new ExperienceEducation();
                                header.setJobTitle(item.getJobTitle());
                                header.setInstitute(item.getInstitute());
                                header.setInstituteId(item.getInstituteId());
                                header.setFromDate(item.getFromDate());
                                header.setToDate(item.getToDate());
                                header.setCountry(item.getCountry());
                                header.setCity(item.getCity());
                                header.setTypeOfView("1");
                                experienceHeaders.add(header);
                            }
                        }
                        // The visible limit equals the number of institutes, which is the number
                        // of headers.
                        experienceAdapter.setVisibleLimit(experienceHeaders.size());
                        // Each header is followed by all of its rows, retyped "2". Ids 7, 3, 7
                        // give [H7, r7a, r7b, H3, r3].
                        for (int i = 0; i < experienceHeaders.size(); i++) {
                            ExperienceEducation header = experienceHeaders.get(i);
                            experienceItems.add(header);
                            for(ExperienceEducation row : experienceRows) {
                                if (header.getInstituteId().equalsIgnoreCase(row.getInstituteId())) {
                                    row.setTypeOfView("2");
                                    experienceItems.add(row);
                                }
                            }
                        }
                        experienceAdapter.setItems(experienceItems);

                    }

                    if(!educationRows.isEmpty()) {
                        OmatiApp.setDrawableAt(educationTitle, R.drawable.ic_profile_graduation, this, app.isArabic() ? 2:0);
                        educationLayout.setVisibility(View.VISIBLE);
                        educationLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                        educationBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

                        // Education rows are sorted by INSTITUTE_ID as strings, so "10" sorts
                        // before "9". All of them get view type "1", with no headers.
                        Collections.sort(educationRows, new Comparator<ExperienceEducation>() {
                            @Override
                            public int compare(ExperienceEducation lhs, ExperienceEducation rhs) {
                                return lhs.getInstituteId().compareTo(rhs.getInstituteId());
                            }
                        });

                        for(ExperienceEducation eduItem:educationRows){
                            eduItem.setTypeOfView("1");
                            educationItems.add(eduItem);
                        }


                        educationAdapter.setItems(educationItems);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // SOURCE is requested next, even when this response was empty.
        fetchSection("SOURCE");
    }

    @Override
    public void onPublicationsJson(JSONArray publishData) {

    }

    /**
     * Builds committee rows from the company name and country, reusing the job-title and country
     * fields, and reuses the relatives icon for the title.
     */
    @Override
    public void onProjectsJson(JSONArray projectsData) {
        if(projectsData!=null && projectsData.length()>0) {
            try {
                OmatiApp.setDrawableAt(backgroundTitle,R.drawable.ic_profile_relatives,this,app.isArabic() ? 2: 0);
                committeeLayout.setVisibility(View.VISIBLE);
                committeeLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                committeeBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                for (int i = 0; i < projectsData.length(); i++) {
                    JSONObject object = projectsData.getJSONObject(i);
                    ExperienceEducation sectionItem = new ExperienceEducation();
                    sectionItem.setJobTitle(object.getString("CO_NAME_EN"));
                    sectionItem.setCountry(object.getString("COUNTRY_NAME"));
                    sectionItem.setTypeOfView("1");
                    committeeItems.add(sectionItem);
                }
                committeeAdapter.setItems(committeeItems);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // BACKGROUND is requested next, even when this response was empty.
        fetchSection("BACKGROUND");
    }

    /**
     * Builds advisor rows and reuses the relatives icon for the title.
     */
    @Override
    public void onPatentsJson(JSONArray patentsData) {
        if(patentsData!=null && patentsData.length()>0) {
            try {
                OmatiApp.setDrawableAt(advisorTitle,R.drawable.ic_profile_relatives,this,app.isArabic() ? 2: 0);
                advisorLayout.setVisibility(View.VISIBLE);
                advisorLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                advisorBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                for (int i = 0; i < patentsData.length(); i++) {
                    JSONObject object = patentsData.getJSONObject(i);
                    ExperienceEducation sectionItem = new ExperienceEducation();
                    sectionItem.setJobTitle(object.getString("JOB_TITLE"));
                    sectionItem.setInstitute(object.getString("INSTITUTE"));
                    sectionItem.setFromDate(object.getString("FROM_DATE"));
                    // The Arabic form of the start date is null when FROM_DATE does not match "MMM
                    // dd, yyyy"; the raw date is still stored.
                    sectionItem.setFromDateAr(formatDate(object.getString("FROM_DATE")));
                    sectionItem.setCity(object.getString("CITY"));
                    sectionItem.setTypeOfView("1");
                    advisorItems.add(sectionItem);
                }
                advisorAdapter.setItems(advisorItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // COMMITTEE is requested next, even when this response was empty.
        fetchSection("COMMITTEE");

    }

    /**
     * Builds grouped board-membership rows. Address2 fields carry other data: zip code holds the
     * organisation id, region the image URL, and street and state the English and Arabic
     * organisation names.
     */
    @Override
    public void onOrganizationsJson(JSONArray orgData) {
        if(orgData!=null && orgData.length()>0) {
            try {
                OmatiApp.setDrawableAt(boardMemberTitle,R.drawable.ic_profile_board_member,this,app.isArabic() ? 2: 0);
                boardMemberLayout.setVisibility(View.VISIBLE);
                boardMemberLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                boardMemberBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                ArrayList<Address2> boardMemberRows = new ArrayList<>();
                for (int i = 0; i < orgData.length(); i++) {
                    JSONObject object = orgData.getJSONObject(i);
                    Address2 sectionItem = new Address2();
                    sectionItem.setZipCode(object.getString("ORG_AUTO_ID"));
                    sectionItem.setRegion(object.getString("IMAGE_URL"));
                    sectionItem.setCity(object.getString("BIRTH_O_YEAR"));
                    sectionItem.setCountry(object.getString("FIRST_NAME"));
                    sectionItem.setCountryCode(object.getString("LAST_NAME"));
                    sectionItem.setStreet(object.getString("FIRST_ORG_NAME"));
                    sectionItem.setState(object.getString("FIRST_ORG_NAME_AR"));
                    sectionItem.setFormattedAddress(object.getString("INC_DESC"));
                    boardMemberRows.add(sectionItem);

                }

                // Sorted by organisation id as strings in descending order, which puts equal ids
                // next to each other for the header pass.
                Collections.sort(boardMemberRows, new Comparator<Address2>() {
                    @Override
                    public int compare(Address2 lhs, Address2 rhs) {
                        return  rhs.getZipCode().compareTo(lhs.getZipCode());
                    }
                });
                System.out.println(boardMemberRows);

                // A header is made whenever the id differs from the previous row's. This relies on
                // the sort above; unsorted rows would produce duplicate headers.
                String previousId = "";
                ArrayList<Address2> headers = new ArrayList<>();
                for(int i=0 ; i < boardMemberRows.size() ; i++){
                    Address2 row = boardMemberRows.get(i);
                    if(!row.getZipCode().equalsIgnoreCase(previousId)){
                        previousId = row.getZipCode();
                        Address2 header = new Address2();
                        header.setZipCode(row.getZipCode());
                        header.setRegion(row.getRegion());
                        header.setCity(row.getCity());
                        header.setCountry(row.getCountry());
                        header.setCountryCode(row.getCountryCode());
                        header.setStreet(row.getStreet());
                        header.setState(row.getState());
                        header.setFormattedAddress(row.getFormattedAddress());
                        header.setSortOrder(1);
                        headers.add(header);
                    }
                }

                // The expand limit equals the number of distinct organisations.
                boardMemberAdapter.setExpandLimit(headers.size());
                // Each header (sort order 1) is followed by every row with its id (sort order 2).
                // Sorted ids 7, 5, 5 give [H7, r7, H5, r5, r5].
                for (int i = 0; i < headers.size() ; i++) {
                    Address2 header = headers.get(i);
                    boardMemberItems.add(header);
                    for(Address2 row : boardMemberRows) {
                        if (header.getZipCode().equalsIgnoreCase(row.getZipCode())) {
                            row.setSortOrder(2);
                            boardMemberItems.add(row);
                        }
                    }
                }

                boardMemberAdapter.updateItems(boardMemberItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // SHAREHOLDER is requested next, even when this response was empty.
        fetchSection("SHAREHOLDER");
    }

    /**
     * Handles the last SECTION response, so the spinner is hidden first. A non-null array reveals
     * the links section even when it is empty.
     */
    @Override
    public void onLanguagesJson(JSONArray langugeData) {
        progressBar.setVisibility(View.GONE);
        try {
            if(langugeData!=null ) {
                OmatiApp.setDrawableAt(linksTitle,R.drawable.ic_profile_social_media,this,app.isArabic() ? 2: 0);
                linksLayout.setVisibility(View.VISIBLE);
                linksLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                linkBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

                if (langugeData != null && langugeData.length() > 0) {
                    for (int i = 0; i < langugeData.length(); i++) {
                        JSONObject object = langugeData.getJSONObject(i);
                        String moduleType = object.getString("MODULE_TYPE_DESC");
                        // Only these module types, ignoring case, become link rows; "Insta" and
                        // "Instagram" are both accepted.
                        if (moduleType.equalsIgnoreCase("Facebook")
                                || moduleType.equalsIgnoreCase("Insta")
                                || moduleType.equalsIgnoreCase("Twitter")
                                || moduleType.equalsIgnoreCase("Youtube")
                                || moduleType.equalsIgnoreCase("Wikipedia")
                                || moduleType.equalsIgnoreCase("Website")
                                || moduleType.equalsIgnoreCase("LinkedIn")
                                || moduleType.equalsIgnoreCase("Instagram")) {
                            // City fields carry link data: the name holds the URL, the country
                            // code the type description, the label the type, and the status the
                            // screen name.
                            City item = new City();
                            item.setCityName(object.getString("MODULE_URL"));
                            item.setCountryCode(object.getString("MODULE_TYPE_DESC"));
                            item.setLabel(object.getString("MODULE_TYPE"));
                            item.setStatus(object.getString("SCREEN_NAME"));
                            item.setDescription("1");
                            linksItems.add(item);
                        }
                    }
                    linksAdapter.setItems(linksItems);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For an admin, the documents, sanctions, criminals and integrated sections
        // are shown unconditionally; nothing here loads their content.
        if(app.isAdmin()) {
            OmatiApp.setDrawableAt(documentsTitle,R.drawable.ic_profile_documents,this,app.isArabic() ? 2: 0);
            OmatiApp.setDrawableAt(sanctionsTitle,R.drawable.ic_profile_sanctions_list,this,app.isArabic() ? 2: 0);
            OmatiApp.setDrawableAt(criminalsTitle,R.drawable.ic_profile_criminal,this,app.isArabic() ? 2: 0);
            OmatiApp.setDrawableAt(integratedTitle,R.drawable.ic_profile_integrated_data,this,app.isArabic() ? 2: 0);
            documentsLayout.setVisibility(View.VISIBLE);
            sanctionsLayout.setVisibility(View.VISIBLE);
            criminalsLayout.setVisibility(View.VISIBLE);
            integratedLayout.setVisibility(View.VISIBLE);

            documentsLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            sanctionsLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            criminalsLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
            integratedLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));


            documentBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
            sanctionsBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
            criminalsBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
            integratedBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

        }
    }

    /**
     * Appends each relative to relativesJson, the array the relatives adapter was built with, and
     * notifies the adapter.
     */
    @Override
    public void onInterestsJson(JSONArray intrestsData) {
        if(intrestsData!=null && intrestsData.length()>0) {
            OmatiApp.setDrawableAt(relativesTitle,R.drawable.ic_profile_relatives,this,app.isArabic() ? 2: 0);
            relativesLayout.setVisibility(View.VISIBLE);
            try {
                for (int i = 0; i < intrestsData.length(); i++) {
                    JSONObject object = intrestsData.getJSONObject(i);
                    relativesJson.put(object);
                }
                relativesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // BOORD_MEMBER is requested next, spelled as the service expects, even when this response
        // was empty.
        fetchSection("BOORD_MEMBER");
    }
    /**
     * Appends each photo object to photosJson and passes the PIC_URL values to the adapter; a
     * missing PIC_URL throws and stops the loop.
     */
    @Override
    public void onHonorsJson(JSONArray honorData) {
        if(honorData!=null && honorData.length()>0) {
            OmatiApp.setDrawableAt(photosTitle,R.drawable.ic_profile_photos,this,app.isArabic() ? 2: 0);
            photosLayout.setVisibility(View.VISIBLE);
            try {
                ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; i < honorData.length(); i++) {
                    JSONObject object = honorData.getJSONObject(i);
                    urls.add(object.getString("PIC_URL"));
                    photosJson.put(object);
                }
                photosAdapter.setPhotoUrls(urls);
                photosAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // FAMILY is requested next, even when this response was empty.
        fetchSection("FAMILY");
    }
    /**
     * Builds donor rows the same way as investors: the amount is truncated to a long, then
     * shortened.
     */
    @Override
    public void onRecommendationsJson(JSONArray recommendationData) {

        if(recommendationData!=null && recommendationData.length()>0) {
            try {
                OmatiApp.setDrawableAt(donorTitle,R.drawable.ic_profile_donor,this,app.isArabic() ? 2: 0);
                donorLayout.setVisibility(View.VISIBLE);
                donorLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                donorBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));

                for (int i = 0; i < recommendationData.length(); i++) {
                    JSONObject object = recommendationData.getJSONObject(i);
                    ExperienceEducation sectionItem = new ExperienceEducation();
                    sectionItem.setTCompanyName(object.getString("T_COMPANY_NAME"));
                    double amount = Double.parseDouble(object.getString("AMOUNT"));
                    sectionItem.setAmount(formatCompactNumber((long)amount));
                    sectionItem.setFromDate(object.getString("FROM_DATE"));
                    sectionItem.setTypeOfView("1");
                    donorItems.add(sectionItem);
                }

                donorAdapter.setItems(donorItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // ADVISOR is requested next, even when this response was empty.
        fetchSection("ADVISOR");
    }
    /**
     * Builds grouped shareholder rows in the same header-and-rows shape as board members, using
     * Member fields to hold organisation data.
     */
    @Override
    public void onAwardsJson(JSONArray awardData) {
        if(awardData!=null && awardData.length()>0) {
            try {
                OmatiApp.setDrawableAt(shareholderTitle,R.drawable.ic_profile_shareholder,this,app.isArabic() ? 2: 0);
                shareholderLayout.setVisibility(View.VISIBLE);
                shareholderLayout.setBackgroundColor(getResources().getColor(R.color.pure_black));
                shareholderBorderLine.setBackgroundColor(getResources().getColor(R.color.golden_text));
                ArrayList<Member> sections = new ArrayList<>();
                for (int i = 0; i < awardData.length(); i++) {
                    JSONObject object = awardData.getJSONObject(i);

                    Member sectionItem = new Member();
                    sectionItem.setId(object.getString("ORG_AUTO_ID"));
                    sectionItem.setTitle(object.getString("IMAGE_URL"));
                    sectionItem.setPhoto(object.getString("BIRTH_O_YEAR"));
                    sectionItem.setLink(object.getString("FIRST_NAME"));
                    sectionItem.setPhone(object.getString("LAST_NAME"));
                    sectionItem.setSubtitle(object.getString("FIRST_ORG_NAME"));
                    sectionItem.setDate(object.getString("FIRST_ORG_NAME_AR"));
                    sectionItem.setEmail(object.getString("INC_DESC"));

                    // An empty shares value counts as 0, so it shows "0"; a non-numeric value
                    // throws and stops the section.
                    String sharesText = object.getString("shares").isEmpty() ? "0" : object.getString("shares");
                    double shares = Double.parseDouble(sharesText);
                    sectionItem.setWebsite(formatCompactNumber((long)shares));
                    sections.add(sectionItem);

                }
                // Sorted by organisation id as strings in descending order so that equal ids are
                // adjacent for the header pass.
                Collections.sort(sections, new Comparator<Member>() {
                    @Override
                    public int compare(Member lhs, Member rhs) {
                        return  rhs.getId().compareTo(lhs.getId());
                    }
                });


                // A header of count 1 copies the first row of each id, including its formatted
                // shares.
                ArrayList<Member> headers = new ArrayList<>();
                String previousId = "";
                for(int i=0 ; i < sections.size() ; i++){
                    Member row = sections.get(i);
                    if(!row.getId().equalsIgnoreCase(previousId)){
                        previousId = row.getId();
                        Member header = new Member();
                        header.setId(row.getId());
                        header.setTitle(row.getTitle());
                        header.setPhoto(row.getPhoto());
                        header.setLink(row.getLink());
                        header.setPhone(row.getPhone());
                        header.setSubtitle(row.getSubtitle());
                        header.setDate(row.getDate());
                        header.setEmail(row.getEmail());
                        header.setWebsite(row.getWebsite());
                        header.setCount(1);
                        headers.add(header);

                    }
                }
                // The limit equals the number of distinct organisations.
                shareholderAdapter.setLimit(headers.size());
                // Rows are retyped with count 2 and placed under their header; sorted ids 9, 4, 4
                // give [H9, r9, H4, r4, r4].
                for (int i = 0; i < headers.size(); i++) {
                    Member header = headers.get(i);
                    shareholderItems.add(header);
                    for(Member row : sections) {
                        if (header.getId().equalsIgnoreCase(row.getId())) {
                            row.setCount(2);
                            shareholderItems.add(row);
                        }
                    }
                }

                shareholderAdapter.setItems(shareholderItems);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVESRTOR is requested next, spelled as the service expects, even when this response was
        // empty.
        fetchSection("INVESRTOR");
    }
    /**
     * Adds the awards to photosItems and hands their photo URLs to the photo adapter;
     * fetchSocialLinks runs in every case.
     */
    @Override
    public void onAwards(Context context, ArrayList<Award> award) {
        if (award != null && !award.isEmpty()) {
            photosLayout.setVisibility(View.VISIBLE);
            ArrayList<String> urls = new ArrayList<>();
            for (Award a : award) {
                photosItems.add(a);
                urls.add(a.getPhotoUrl());
            }
            photosAdapter.setPhotoUrls(urls);
            photosAdapter.notifyDataSetChanged();
        }
        fetchSocialLinks();
    }

    /**
     * Reveals the family section and redraws it from familyJson; the members of the result are not
     * copied into it. fetchExperience runs in every case.
     */
    @Override
    public void onFamily(Context context, FamilyResult course) {
        if(course!=null && course.getMembers()!=null && !course.getMembers().isEmpty()){
            familyLayout.setVisibility(View.VISIBLE);
            familyAdapter.notifyDataSetChanged();
        }
        fetchExperience();
    }


    /**
     * Colours the text from index header.length()-1 to the end. For "Category " (length 9) plus
     * the names, the colour starts at index 8, the trailing space, and covers all the names.
     */
    public SpannableString buildCategorySpan(String header, String fullText) {
        SpannableString span = new SpannableString(fullText);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff219ee6")), header.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Maps an English zodiac sign name, ignoring case, to its drawable; a null sign throws at
     * toLowerCase.
     */
    public int zodiacIconRes(String sign) {
        String lowerSign = sign.toLowerCase();
        if(lowerSign.equalsIgnoreCase("aquarius"))
            return R.drawable.aquarius;
        else if(lowerSign.equalsIgnoreCase("aries"))
            return R.drawable.aries;
        else if(lowerSign.equalsIgnoreCase("cancer"))
            return R.drawable.cancer;
        else if(lowerSign.equalsIgnoreCase("capricorn"))
            return R.drawable.capricorn;
        else if(lowerSign.equalsIgnoreCase("gemini"))
            return R.drawable.gemini;
        else if(lowerSign.equalsIgnoreCase("leo"))
            return R.drawable.leo;
        else if(lowerSign.equalsIgnoreCase("libra"))
            return R.drawable.libra;
        else if(lowerSign.equalsIgnoreCase("pisces"))
            return R.drawable.pisces;
        else if(lowerSign.equalsIgnoreCase("sagittarius"))
            return R.drawable.sagittarius;
        else if(lowerSign.equalsIgnoreCase("scorpio"))
            return R.drawable.scorpio;
        else if(lowerSign.equalsIgnoreCase("taurus"))
            return R.drawable.taurus;
        else if(lowerSign.equalsIgnoreCase("virgo"))
            return R.drawable.virgo;
        // Any unrecognised sign returns 0; passed to setBackgroundResource, this removes the
        // background.
        return 0;
    }
}
