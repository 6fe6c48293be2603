/*
 * Shows one news or social post, passed in as a JSON string extra, and lets admins score or delete
 * it. onCreate parses the "dataobj" extra into newsData, then fills the text, images and layout
 * sections, choosing what to show from the SM_TYPE value. Every step runs inside one try block, so
 * the first missing key or failed parse stops the rest of the setup and is only logged. For
 * SM_TYPE "45" viewed by an admin, the seek bar's 0..10 position becomes a -5..5 score sent with
 * SaveSmDataTask, and the delete button sends a request built from requestTemplate through
 * DeleteNewsTask. onFlag, when passed true, removes the item from memberActivity and closes this
 * screen.
 */
package com.fennolor.omati;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.fennolor.Utils.CircleImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.fennolor.Utils.ImageTransform;
import com.google.android.material.snackbar.Snackbar;
import com.softech.mycandidate.R;

import androidx.browser.customtabs.CustomTabsIntent;

import app.callbacks.FlagListener;
import app.callbacks.ProfileItemListener;
import app.model.ProfileItem;
import app.tasks.DeleteNewsTask;
import app.tasks.SaveSmDataTask;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements FlagListener and ProfileItemListener so this activity can be handed to the background
 * tasks wherever those callbacks are expected.
 */
public class WizNewsDetailActivity extends AppCompatActivity implements FlagListener, ProfileItemListener {
    /**
     * Parsed from the "dataobj" extra in onCreate and read again later by the click and slider
     * listeners, so it must stay set for the life of the screen.
     */
    JSONObject newsData;
    TextView nameText, dateText, contentText, titleText, tweetsCountTitle;
    TextView subText,tweetsCount,tweetsBy,orgTweetTitle;
    ImageButton backButton;
    LinearLayout retweetLayout,retweetRoot;
    CustomTabsIntent customTabsIntent;
    ImageView urlImage,sourceImage,profileImage;
    CircleImageView linkImage;
    /**
     * A rounded-corner transformation with radius 10, no border and not oval, built in onCreate
     * and applied to the PICTURES image; despite the name it does not make circles.
     */
    Transformation circleTransform;
    RelativeLayout rootView,deleteLayout,originalTweetLayout,contentLayout,retweetScreenLayout;
    RelativeLayout tweetNoLayout;
    View tweetLine1,tweetLine2,sliderBg;
    Button deleteButton;
    /**
     * Slider backgrounds: redBg below position 5 (negative score), greenBg above 5, and defaultBg
     * at exactly 5 (score 0).
     */
    Drawable defaultBg,redBg,greenBg;
    SeekBar publicOpinionSeekBar;
    private OmatiApp app;
    Typeface semiBoldFont,arabicSemiBoldFont;
    /**
     * Static reference to the list screen, used by onFlag to drop the deleted item. Nothing in
     * this class assigns it, so it must be set before a delete completes or onFlag throws a
     * NullPointerException.
     */
    public static WizMemberNewsActivity memberActivity;
    RelativeLayout actionDialogView,messageDialogView,action3Layout,seekBarLayout;
    Button cancelButton,okButton,actionButton1,actionButton2,actionButton3;
    View line2;
    ImageView removeImage;
    /**
     * Delete request body with six %s slots, filled in order with app id, device id, AUTO_ID,
     * SM_TYPE, UNIQUEID and public IP. The delete handler overwrites this field with the formatted
     * result.
     */
    String requestTemplate = "{\"APPID\":\"%s\",\n" +
            "\"Browser\":\"Chrome 64.0\",\n" +
            "\"DeviceId\":\"%s\"," +
            "\"AutoId\":\"%s\"," +
            "\"SM_Type\":\"%s\"," +
            "\"ID\":\"%s\"," +
            "\"IpAddress\":\"%s\",\n" +
            "\"IsAdmin\":false," +
            "\"Password\":null," +
            "\"Resource\":null, " +
            "\"Username\":null}";
    /**
     * Adds thousands separators to a whole-number string. Null, "0" and values that already
     * contain a comma come back unchanged. Anything else is parsed as an int and grouped by three,
     * so "12345" becomes "12,345". Non-integer text or a value beyond int range throws
     * NumberFormatException to the caller.
     */
    private String formatWithGrouping(String value){
        String output = value;
        if(value != null && !value.equalsIgnoreCase("0") && !value.contains(",")) {
            int intVal = Integer.parseInt(value);
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            output = formatter.format(intVal);
        }
        return output;
    }

    /**
     * Acts only on a non-null true. The post is removed from the list screen before this screen
     * closes, so going back shows the list without it. False or null leaves the screen open.
     */
    @Override
    public void onFlag(Boolean flag) {
        if (flag != null && flag){
            memberActivity.removeNewsItem(newsData);
            finish();
        }

    }


    /**
     * Maps a seek bar position 0..10 to a score -5..5, with position 5 as the neutral 0. Position
     * 5 and any value outside 0..10 fall through to 0. For example, position 8 gives 3 and
     * position 2 gives -3.
     */
    public int progressToScore(int progIndex){
        int score = 0;
        switch (progIndex){
            case 0:
                score = -5;
                break;
            case 1:
                score = -4;
                break;
            case 2:
                score = -3;
                break;
            case 3:
                score = -2;
                break;
            case 4:
                score = -1;
                break;
            case 6:
                score = 1;
                break;
            case 7:
                score = 2;
                break;
            case 8:
                score = 3;
                break;
            case 9:
                score = 4;
                break;
            case 10:
                score = 5;
                break;
        }
        return score;
    }
    /**
     * The inverse of progressToScore: scores -5..5 become positions 0..10. Score 0 and any score
     * outside -5..5 give the neutral position 5, so a stored 7 shows the slider in the middle.
     */
    public int scoreToProgress(int score){
        int progIndex = 5;
        switch (score){
            case -5:
                progIndex = 0;
                break;
            case -4:
                progIndex = 1;
                break;
            case -3:
                progIndex = 2;
                break;
            case -2:
                progIndex = 3;
                break;
            case -1:
                progIndex = 4;
                break;
            case 1:
                progIndex = 6;
                break;
            case 2:
                progIndex = 7;
                break;
            case 3:
                progIndex = 8;
                break;
            case 4:
                progIndex = 9;
                break;
            case 5:
                progIndex = 10;
                break;
        }
        return progIndex;
    }

    /**
     * Returns the source icon drawable for an SM_TYPE code. An unlisted code returns 0, and
     * onCreate passes that to setBackgroundResource, which leaves the source image with no
     * background. A null type throws NullPointerException from the string switch.
     */
    public int getIconResource(String type){
        int res = 0;
        switch (type){
            case "1":
                res = R.drawable.icn3_1;
                break;
            case "2":
                res = R.drawable.icn2_1;
                break;
            case "3":
                res = R.drawable.icn4_1;
                break;
            case "4":
                res = R.drawable.icn1_1;
                break;
            case "5":
                res = R.drawable.icn7_1;
                break;
            case "9":
                res = R.drawable.icn6;
                break;
            case "45":
                res = R.drawable.icn5_11;
                break;
        }
        return res;
    }

    /**
     * A profile counts as valid only if it is non-null and its URN is not the text "null". A valid
     * profile shows the message overlay; otherwise a snackbar in the app's language asks for a
     * valid screen name, with an action that dismisses it.
     */
    @Override
    public void onProfileItem(ProfileItem profile) {
        if (profile != null && !profile.getUrn().equalsIgnoreCase("null")) {
            messageDialogView.setVisibility(View.VISIBLE);
        } else {
            final Snackbar snackbar = Snackbar.make( rootView, app.isArabic() ? "لم تتم معالجة طلبك ، فأدخل اسم شاشة صالحًا" : "Your request has not been processed , enter a valid Screen Name", Snackbar.LENGTH_LONG );
            snackbar.setAction( app.isArabic() ? "حسنا" : "OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    /**
     * finish comes before overridePendingTransition so the slide-out animation applies to this
     * exit. The back button and the home menu item use the same pair.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app object is needed before setContentView because the language decides whether the
        // Arabic or the English layout is inflated.
        app = (OmatiApp)getApplicationContext();
        // Night mode is forced off before super.onCreate so the light configuration is in effect
        // when the activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(app.isArabic()?R.layout.wizactivity_news_detail_ar:R.layout.wizactivity_news_detail);
        // Everything below runs in one try block. A missing extra, a missing JSON key read with
        // getString, or a failed parse jumps to the catch at the end, which only prints the stack
        // trace, so later views keep their layout defaults.
        try {
            RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
            builder.borderColor(Color.BLACK);
            builder.borderWidth(0f);
            builder.cornerRadius(10f);
            builder.oval(false);
            circleTransform = builder.build();
            removeImage = (ImageView) findViewById(R.id.removeimg);
            removeImage.setBackground(getResources().getDrawable(R.drawable.delete_img));
            semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/SFProText-SemiBold.ttf");
            arabicSemiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
            rootView = (RelativeLayout) findViewById(R.id.rootview);
            actionDialogView = (RelativeLayout)findViewById(R.id.action_dailogview);
            messageDialogView = (RelativeLayout)findViewById(R.id.msg_dailogview);
            line2 = findViewById(R.id.line2);
            action3Layout = (RelativeLayout)findViewById(R.id.action3);
            // For non-admins, the third action and its divider are hidden.
            if (!app.isAdmin()){
                line2.setVisibility(View.GONE);
                action3Layout.setVisibility(View.GONE);
            }
            actionButton1 = (Button)findViewById(R.id.actionbtn1);
            actionButton2 = (Button)findViewById(R.id.actionbtn2);
            actionButton3 = (Button)findViewById(R.id.actionbtn3);
            cancelButton = (Button)findViewById(R.id.btncancel);
            okButton = (Button)findViewById(R.id.btnok);
            okButton.setTypeface(app.isArabic() ? arabicSemiBoldFont :semiBoldFont);
            cancelButton.setTypeface(app.isArabic() ? arabicSemiBoldFont :semiBoldFont);
            // A tap on either overlay view hides it. cancelButton also hides the action overlay
            // and okButton the message overlay, so each overlay has two ways to close.
            actionDialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionDialogView.setVisibility(View.GONE);
                }
            });
            messageDialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialogView.setVisibility(View.GONE);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionDialogView.setVisibility(View.GONE);
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialogView.setVisibility(View.GONE);
                }
            });
            titleText = (TextView) findViewById(R.id.title_text);
            // getExtras() and the "dataobj" string must be present and hold valid JSON. Otherwise
            // the exception ends the whole setup, leaving the screen mostly unfilled.
            String dataObj = getIntent().getExtras().getString("dataobj");
            newsData = new JSONObject(dataObj);

            backButton = (ImageButton) findViewById(R.id.btnback);
            app.tintBackground(backButton, Color.WHITE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });
            deleteLayout = (RelativeLayout)findViewById(R.id.dellayout);
            deleteButton = (Button)findViewById(R.id.deletebtn);
            deleteLayout.setBackgroundResource(R.drawable.delete_background_drakmode);
            publicOpinionSeekBar = (SeekBar)findViewById(R.id.publicopinion_seekBar);
            publicOpinionSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbarthumb1));
            // Deletion asks for confirmation first. Only the positive button builds and sends the
            // request; Cancel just closes the dialog.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(WizNewsDetailActivity.this,R.style.AppCompatAlertDialogStyle);
                    alertbuilder.setTitle("Warning");
                    alertbuilder.setMessage("Ary you sure you want to delete this record!!");
                    // add a button
                    alertbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            try {
                                // Formatting happens at click time, so the current device id and
                                // public IP are used. A getString on a missing key throws
                                // JSONException, caught below, and then no request is sent.
                                requestTemplate = String.format(requestTemplate, getResources().getString(R.string.appid),  app.getDeviceIdentifier(), newsData.getString("AUTO_ID"),newsData.getString("SM_TYPE"),newsData.getString("UNIQUEID"),app.getPublicIp());
                                // This activity is passed as both the first and the third
                                // argument. onFlag is the handler that drops the item and closes
                                // this screen.
                                new DeleteNewsTask(WizNewsDetailActivity.this,requestTemplate, WizNewsDetailActivity.this).execute();
                                dialog.cancel();
                                
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // add a button
                    alertbuilder.setNegativeButton("Cancel", null);
                    // create and show the alert dialog
                    alertbuilder.show();


                }
            });

            // The header title comes from the fullnamear or fullname extra, chosen by the app
            // language, not from newsData.
            titleText.setText(app.isArabic()?getIntent().getExtras().getString("fullnamear"):getIntent().getExtras().getString("fullname"));
            profileImage = (ImageView) findViewById(R.id.imgview);
            linkImage = (CircleImageView)findViewById(R.id.linkimage);
            sourceImage = (ImageView) findViewById(R.id.sourceimg);
            urlImage = (ImageView) findViewById(R.id.urlimg);
            nameText = (TextView) findViewById(R.id.name);
            dateText = (TextView) findViewById(R.id.date);
            contentText = (TextView) findViewById(R.id.content);
            TextView newsTitle = (TextView) findViewById(R.id.newstitle);
            subText = (TextView) findViewById(R.id.subtext);
            tweetsCount = (TextView)findViewById(R.id.tweetscount);
            tweetsCountTitle = (TextView)findViewById(R.id.tweetscounttitle);
            tweetsBy = (TextView)findViewById(R.id.tweetsby);
            orgTweetTitle = (TextView)findViewById(R.id.orgtweetttitle);
            TextView orgTweet = (TextView)findViewById(R.id.orgtweet);
            TextView orgTweetDate = (TextView)findViewById(R.id.orgtweetdate);
            originalTweetLayout = (RelativeLayout)findViewById(R.id.orginaltweetlayout);
            contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
            tweetNoLayout = (RelativeLayout)findViewById(R.id.tweet_no_layout);
            retweetScreenLayout = (RelativeLayout)findViewById(R.id.retweetscreen_layout);
            tweetLine1 = (View)findViewById(R.id.tweetline1);
            tweetLine2 = (View)findViewById(R.id.tweetline2);
            sliderBg = (View)findViewById(R.id.sliderbg);
            defaultBg = getResources().getDrawable(R.drawable.defaultbg);
            redBg = getResources().getDrawable(R.drawable.redbg);
            greenBg = getResources().getDrawable(R.drawable.greenbg);
            seekBarLayout = (RelativeLayout) findViewById(R.id.seekbarlayout);
            retweetScreenLayout.setBackground(getResources().getDrawable(R.drawable.news_view_shape));
            tweetsBy.setTextColor(Color.WHITE);
            // SM_TYPE drives most of the layout below: the slider and delete controls (45), the
            // name fields, the link icon (4), the retweet block (45 and 2) and the source icon.
            String type = newsData.getString("SM_TYPE");
            // The opinion slider and the delete controls are kept only for type "45" for an
            // admin. Every other case hides both in the else branch.
            if(type.equalsIgnoreCase("45") && app.isAdmin()){
                publicOpinionSeekBar = (SeekBar)findViewById(R.id.publicopinion_seekBar);
                // With max 10 and a step of 1 the slider has 11 positions, 0..10, matching the
                // range of progressToScore, with 5 as neutral.
                publicOpinionSeekBar.setKeyProgressIncrement(1);
                publicOpinionSeekBar.setMax(10);
                publicOpinionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Runs for user drags and for setProgress calls alike, so the background also
                    // follows the stored score applied further down.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        sliderBg.setBackground(progress < 5 ? redBg : ((progress > 5) ? greenBg : defaultBg));
                        Log.v("**Progvalue***", ""+progress);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        Log.v("**Starttracking***", "called");
                    }
                    // A score is sent only when the finger lifts, so one drag produces one
                    // SaveSmDataTask request rather than one per step.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        try {
                            Log.v("**Stoptracking***", "called"+progressToScore(seekBar.getProgress()));

                            int score = progressToScore(seekBar.getProgress());

                            String classId = "1";
                            // CLASS_ID is "-1" for a negative score and "1" otherwise, so the
                            // neutral score 0 is sent as class 1. For example, position 2 gives
                            // score -3 and class -1.
                            if(score < 0)
                                classId = "-1";
                            String requestBody = "{\"AUTO_ID\":\"%s\",\n" +
                                    "\"ID\":\"%s\",\n" +
                                    "\"IP\":\"10.64.60.36\",\n" +
                                    "\"SCREEN_NAME\":\"%s\",\n" +
                                    "\"SM_D_ID\":null,\n" +
                                    "\"SM_TYPE\":\"45\",\n" +
                                    "\"SRC_ID\":\"%s\",\n" +
                                    "\"USER_ID\":\"%s\",\n" +
                                    "\"error\":null,\n" +
                                    "\"meRows\":[\n" +
                                    "{\"AUTO_ID\":\"0\",\"CLASS_ID\":\"%s\",\n" +
                                    "\"ID\":\"%s\",\n" +
                                    "\"IP\":null,\"MODE\":\"1\",\"REMOVE\":\"0\",\n" +
                                    "\"SCREEN_NAME\":\"%s\",\n" +
                                    "\"SENT_SCORE\":\"%s\",\n" +
                                    "\"SM_D_ID\":\"0\",\n" +
                                    "\"SM_TYPE\":\"%s\",\n" +
                                    "\"SRC_ID\":\"%s\",\n" +
                                    "\"TA_AUTO_ID\":\"%s\",\n" +
                                    "\"TA_ID\":\"0\",\"TA_SCREEN_NAME\":\"%s\",\n" +
                                    "\"TA_SM_D_ID\":\"0\",\"TA_TYPE\":\"1\",\"TIME_STAMP\":null,\"UP_DATE\":null,\"USER_ID\":null}]}";

                            // The thirteen arguments fill the %s slots in order: AUTO_ID,
                            // POST_ID_INT, SCREEN_NAME, POST_ID_EXT, device id and class; then
                            // POST_ID_INT, SCREEN_NAME, score, SM_TYPE, POST_ID_EXT and AUTO_ID
                            // again; and "***" for TA_SCREEN_NAME.
                            requestBody = String.format(requestBody, newsData.getString("AUTO_ID"), newsData.getString("POST_ID_INT"), newsData.getString("SCREEN_NAME"), newsData.getString("POST_ID_EXT"), app.getDeviceIdentifier(), classId, newsData.getString("POST_ID_INT"), newsData.getString("SCREEN_NAME"), score, newsData.getString("SM_TYPE"), newsData.getString("POST_ID_EXT"), newsData.getString("AUTO_ID"), "***");
                            new SaveSmDataTask(WizNewsDetailActivity.this, requestBody).execute();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A stored SCORE positions the slider. A missing key reads as an empty string and
                // an empty value as score 0, and both end at the neutral position 5, while the
                // text "null" skips this block. A non-numeric SCORE throws and stops the rest of
                // onCreate.
                if(newsData.optString("SCORE") != null && !newsData.optString("SCORE").equalsIgnoreCase("null")){
                    int progIndex = scoreToProgress(newsData.optString("SCORE").isEmpty() ? 0 : Integer.parseInt(newsData.optString("SCORE")));
                    // Any non-zero position changes the bar from its initial 0, so
                    // onProgressChanged picks the background. Only a stored score of -5 reaches
                    // the else branch.
                    if(progIndex != 0)
                        publicOpinionSeekBar.setProgress(progIndex);
                    else{
                        publicOpinionSeekBar.setProgress(progIndex);

                        // progress 0 fires no change event, so the background is set here
                        sliderBg.setBackground(redBg);
                    }
                }
            }else{
                seekBarLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
            }
            retweetLayout = (LinearLayout)findViewById(R.id.retweetlayout);
            retweetRoot = (LinearLayout)findViewById(R.id.retweetRoot);
            getLayoutInflater();
            // Builds a Custom Tabs intent with the primary colour on both toolbars and slide
            // animations for opening and closing. The post click below opens links with a plain
            // ACTION_VIEW intent instead.
            CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
            tabsBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            tabsBuilder.setSecondaryToolbarColor(getResources().getColor(R.color.colorPrimary));
            tabsBuilder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
            tabsBuilder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);
            customTabsIntent = tabsBuilder.build();
            // optString yields an empty string for a missing TITLE, so subText is hidden unless
            // the post has a title. For types 45 and 2 it is shown again below with DISPLAY_NAME,
            // which replaces the title.
            String subTitle = !newsData.optString("TITLE").isEmpty() && newsData.optString("TITLE") != null ? newsData.optString("TITLE") : "";
            if(subTitle != null && !subTitle.isEmpty()){
                Log.v("SUB",subTitle);
                subText.setVisibility(View.VISIBLE);
                subText.setText(subTitle);
            } else
                subText.setVisibility(View.GONE);
            // The name line depends on type. Types 4 and 5 show CHANNEL_NAME; 45 and 2 show
            // @SCREEN_NAME with DISPLAY_NAME as subtext; 1 shows SCREEN_NAME without the @; any
            // other type shows DISPLAY_NAME. Each uses getString, so a missing key aborts the
            // setup.
            if(type.equalsIgnoreCase("5") || type.equalsIgnoreCase("4")){
                nameText.setText(newsData.getString("CHANNEL_NAME"));
            }else  if(type.equalsIgnoreCase("45") || type.equalsIgnoreCase("2")){
                subText.setVisibility(View.VISIBLE);
                subText.setText(newsData.getString("DISPLAY_NAME"));
                nameText.setText("@" + newsData.getString("SCREEN_NAME"));
            }else if(type.equalsIgnoreCase("1"))
                nameText.setText(newsData.getString("SCREEN_NAME"));
            else
                nameText.setText(newsData.getString("DISPLAY_NAME"));
            dateText.setText(newsData.getString("POST_DATE"));
            String content = !newsData.optString("POST").isEmpty() && newsData.optString("POST") != null ? newsData.optString("POST") : "";

            if(content != null && !content.isEmpty()){
                // POST is rendered as HTML. On API 24 and up FROM_HTML_MODE_LEGACY is passed;
                // older levels use the single-argument call.
                Spanned spannedContent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(newsData.getString("POST"),Html.FROM_HTML_MODE_LEGACY) :
                        Html.fromHtml(newsData.getString("POST")));

                contentText.setText(spannedContent);
            }else
               contentText.setText("");


            contentLayout.setBackgroundResource(R.drawable.news_view_shape);
            tweetLine1.setBackgroundColor(getResources().getColor(R.color.darmode_line_color));
            retweetRoot.setBackgroundColor(getResources().getColor(R.color.bacground_darmode_color));
            orgTweetTitle.setTextColor(Color.WHITE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chrome is tried first. ActivityNotFoundException can only come from
                    // startActivity, so intent is already set when the fallback clears the package
                    // and lets any handler open the link; with no handler at all a toast says so.
                    // A missing POST_URL falls to the generic catch and is only logged.
                    Intent intent = null;
                    try{
                        Uri uri = Uri.parse(newsData.getString("POST_URL"));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        startActivity(intent);
                    } catch ( ActivityNotFoundException ex) {
                        intent.setPackage(null);
                        try{
                            startActivity(intent);
                        } catch ( ActivityNotFoundException ex2) {
                            Toast.makeText(WizNewsDetailActivity.this, "Not a valid url!!", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Log.v("TabEx",e.getMessage()+"");
                    }
                }
            });
            // The avatar loads only when PROFILE_PIC is non-empty. It is scaled to fit the view
            // and passed through ImageTransform, and a failed load hides the view.
            String profileImageSrc = !newsData.optString("PROFILE_PIC").isEmpty() && newsData.optString("PROFILE_PIC") != null ? newsData.optString("PROFILE_PIC") : "";
            if(profileImageSrc != null && !profileImageSrc.isEmpty()){
                profileImage.setVisibility(View.VISIBLE);
                RequestCreator imageRequest = Picasso.with(this).load(profileImageSrc);
                imageRequest.fit();
                imageRequest.transform(new ImageTransform());
                imageRequest.into(profileImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        profileImage.setVisibility(View.GONE);
                    }
                });
            }else{
               profileImage.setVisibility(View.GONE);
            }

            // Only type 4 posts get the link icon, and only when POST_URL passes
            // URLUtil.isValidUrl. The URL is captured as final for the click handler, which starts
            // ACTION_VIEW without choosing a package.
            if(type.equalsIgnoreCase("4")){
                final String postUrl = newsData.getString("POST_URL");
                if (URLUtil.isValidUrl(postUrl)){
                    linkImage.setVisibility(View.VISIBLE);
                    linkImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(postUrl));
                            startActivity(intent);
                        }
                    });
                }
            }
            // The PICTURES value is used as a single image URL. It is resized to 1800x1800,
            // center-cropped and given rounded corners. The view becomes visible and clickable
            // only after the load succeeds, and it is hidden on failure.
            final String pictures = !newsData.optString("PICTURES").isEmpty() && newsData.optString("PICTURES") != null ? newsData.optString("PICTURES") : "";
            if(pictures != null && !pictures.isEmpty()){
                RequestCreator imageRequest = Picasso.with(this).load(pictures);
                imageRequest.resize(1800, 1800);
                imageRequest.transform(circleTransform);
                imageRequest.centerCrop();
                imageRequest.into(urlImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        urlImage.setVisibility(View.VISIBLE);
                        urlImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The viewer receives a one-item list holding the same URL and
                                // starts at index 0.
                                Intent imageintent = new Intent(WizNewsDetailActivity.this, PhotoViewerActivity.class);
                                imageintent.putExtra("position", 0);
                                ArrayList<String> imgList=new ArrayList<String>();
                                imgList.add(pictures);
                                imageintent.putStringArrayListExtra("imgArrayList",imgList);
                                startActivity(imageintent);
                            }
                        });

                    }

                    @Override
                    public void onError() {
                        urlImage.setVisibility(View.GONE);
                    }
                });
            }else{
                urlImage.setVisibility(View.GONE);
            }
            // Types 45 and 2 show the retweet block. retweetRoot becomes INVISIBLE rather than
            // GONE, so it still takes up its space in the layout.
            if(type.equalsIgnoreCase("45")|| type.equalsIgnoreCase("2")) {
                retweetScreenLayout.setVisibility(View.VISIBLE);
                retweetRoot.setVisibility(View.INVISIBLE);
                tweetNoLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
                originalTweetLayout.setBackgroundColor(getResources().getColor(R.color.bacground_darmode_color));
                tweetLine2.setBackgroundColor(getResources().getColor(R.color.darmode_line_color));
                tweetsCount.setTextColor(Color.WHITE);
                orgTweetTitle.setTextColor(Color.WHITE);
                final String retweetCount = !newsData.optString("RET_COUNT").isEmpty() && newsData.optString("RET_COUNT") != null ? newsData.optString("RET_COUNT") : "";
                // Without RET_COUNT, the count, its title and the first divider are hidden.
                // Otherwise the count is grouped, so "1500" shows as "1,500", and a value already
                // containing a comma is shown unchanged.
                if(retweetCount == null || retweetCount.isEmpty())   {
                    tweetLine1.setVisibility(View.GONE);
                    tweetsCount.setVisibility(View.GONE);
                    tweetsCountTitle.setVisibility(View.GONE);
                } else {
                    tweetsCountTitle.setText(app.isArabic()?"عدد إعادات التغريد :":"No.of Retweets :");
                    String formatedCount = retweetCount+"";
                    formatedCount = formatWithGrouping(formatedCount);
                    tweetsCount.setText(""+formatedCount);
                }
            }else{
                tweetsCount.setVisibility(View.GONE);
                tweetsBy.setVisibility(View.GONE);
                retweetLayout.setVisibility(View.GONE);
            }
            // Runs last in the try block, so any earlier exception leaves the source icon unset.
            sourceImage.setBackgroundResource(getIconResource(type));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The toolbar home item closes the screen with the same slide animation as Back. The super
     * call still runs for every item, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
