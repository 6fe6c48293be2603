/*
 * Shows one news or social-media item passed in the intent as a ProfileDetails under "dataobj",
 * picking the Arabic or English layout and fonts from the app's language setting. onCreate fills
 * the views by item type. Types 2 and 9 show a title and a link. Types 1, 3, 5 and 35 can show
 * retweet counts, the original tweet, tappable retweeter rows and a link preview, and type 4 shows
 * its media as a tappable thumbnail. For admins viewing type 5, a 0–10 seek bar sends a sentiment
 * score through SaveSmDataTask, and a delete button sends a DeleteNewsTask with this activity as
 * its FlagListener; onFlag(true) then removes the item from the static MemberNewsActivity and
 * closes the screen. Tapping a retweeter opens its profile in a Custom Tab, or for admins opens an
 * overlay whose choices run a screen-name lookup that reports back through onProfileItem.
 */
package com.fennolor.omati;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.fennolor.Utils.CircleImageView;
import com.fennolor.Utils.ImageTransform;
import com.google.android.material.snackbar.Snackbar;
import com.softech.mycandidate.R;

import app.callbacks.FlagListener;
import app.callbacks.ProfileItemListener;
import app.model.ProfileDetails;
import app.model.ProfileItem;
import app.tasks.DeleteNewsTask;
import app.tasks.SaveSmDataTask;
import app.tasks.ScreenNameLookupTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as FlagListener for the delete task and as ProfileItemListener for the screen-name
 * lookup, because it passes itself to both tasks; both callbacks read fields that onCreate sets,
 * such as newsData, messageDialogView and rootView.
 */
public class NewsDetailActivity extends AppCompatActivity implements FlagListener,ProfileItemListener {

    ImageView newsImageView;
    TextView titleView,nameView,dateView,contentView,newsTitleView,subTextView,tweetsCountView,
    tweetsByView,orgTweetTitleView,orgTweetView,orgTweetDateView,tweetsCountTitleView;
    RelativeLayout orgTweetLayout,retweetScreenLayout,seekBarLayout,deleteLayout;
    ImageView sourceImageView, urlImageView;
    CircleImageView linkImageView;
    LinearLayout retweetLayout;
    LayoutInflater layoutInflater;
    androidx.browser.customtabs.CustomTabsIntent customTabsIntent;
    TweetClickListener tweetClickListener;
    ImageButton backButton;

    /**
     * Overlays in the layout that act as dialogs. actionDialogView offers an admin the choices for
     * a retweeter, and messageDialogView appears after a successful lookup. Tapping an overlay or
     * its button hides it.
     */
    RelativeLayout actionDialogView,messageDialogView;
    RelativeLayout rootView;
    TextView text1View,text2View,text3View;
    Button cancelButton,okButton,deleteButton;

    View sliderBackground,tweetLine1,tweetLine2;
    /**
     * Slider backgrounds: red below the neutral position 5, green above it, and the default at 5.
     */
    Drawable redBackground,greenBackground,defaultBackground;
    SeekBar publicOpinionSeekBar;

    /**
     * The item on screen, read from the intent in onCreate; every view and request built here
     * reads from it.
     */
    ProfileDetails newsData;



    Typeface semiBoldFont,arabicFont;
    private OmatiApp app;
    /**
     * Static reference to the list screen. onFlag calls removeNews on it, so it must be set before
     * a delete succeeds.
     */
    public static MemberNewsActivity memberNewsActivity;

    @Override
    public void onFlag(Boolean flag) {
        if(flag != null && flag)
        {
            memberNewsActivity.removeNews(newsData);
            finish();
        }
    }

    /**
     * Maps a seek bar position 0–10 to a sentiment score from -5 to 5, with 5 as the neutral
     * middle, so score = position - 5. Position 2 gives -3 and position 10 gives 5. Position 5 and
     * any value outside 0–10 fall through to 0.
     */
    public int toScore(int pos)
    {
        switch (pos)
        {
            case 0:
                return -5;
            case 1:
                return -4;
            case 2:
                return -3;
            case 3:
                return -2;
            case 4:
                return -1;
            // 5 is neutral

            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 9:
                return 4;
            case 10:
                return 5;

        }
        return 0;
    }

    /**
     * Inverse of toScore: score -3 gives position 2 and score 5 gives 10. Score 0 and anything
     * outside -5..5 give the neutral position 5, so toScore(fromScore(s)) returns s for every s
     * from -5 to 5.
     */
    public int fromScore(int score)
    {
        switch (score)
        {
            case -5:
                return 0;
            case -4:
                return 1;
            case -3:
                return 2;
            case -2:
                return 3;
            case -1:
                return 4;

            // 5 is neutral

            case 1:
                return 6;
            case 2:
                return 7;
            case 3:
                return 8;
            case 4:
                return 9;
            case 5:
                return 10;
        }
        return 5;
    }

    /**
     * Matched as substrings of whatever follows the last dot of a URL, not as exact extensions;
     * see isImageUrl.
     */
    String[] supportedImageExtensions = {"jpg","png","gif","jpeg"};
    /**
     * JSON body for the delete request. Its four %s receive, in order, the app id, the device id,
     * the item id and the local IP address, filled in the delete confirmation handler.
     */
    String requestTemplate = "{\"APPID\":\"%s\",\n" +
            "\"Browser\":\"Chrome 64.0\",\n" +
            "\"DeviceId\":\"%s\"," +
            "\"ID\":\"%s\",\"IpAddress\":\"%s\",\n" +
            "\"IsAdmin\":false,\"Password\":null,\"Resource\":null," +
            " \"Username\":null}";

    /**
     * Adds grouping separators to a plain integer count. The pattern has two grouping sizes, but
     * DecimalFormat uses the interval after the last separator, so groups are three digits:
     * "1234567" becomes "1,234,567" where the locale's separator is a comma. null, "0" and any
     * text that already holds a comma come back unchanged. Any other text that isn't an int throws
     * NumberFormatException.
     */
    private String formatCount(String count) {
        if(count != null && !count.equalsIgnoreCase("0") && !count.contains(","))
        {
            int value = Integer.parseInt(count);
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            count = formatter.format(value);
        }
        return count;
    }

    /**
     * Looks up a screen name on the server. It builds a Mode 2 request from the app id, device id,
     * device flag, device type and the screen name as Criteria, then runs ScreenNameLookupTask
     * with this activity as both context and callback; onProfileItem handles the answer. When
     * offline, only a toast is shown and nothing is sent.
     */
    public void requestCriteria(String criteria)
    {
        if(app.getServiceClient().isNetworkAvailable(this))
        {
            try {
                JSONObject jsonrequest = new JSONObject();

                jsonrequest.put("Mode","2");
                jsonrequest.put("APPID",getResources().getString(R.string.appid));
                jsonrequest.put("DeviceId",app.getDeviceIdentifier());
                jsonrequest.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                jsonrequest.put("DEVICETYPE",app.getDeviceType());
                jsonrequest.put("Criteria",criteria);

                new ScreenNameLookupTask(this,jsonrequest.toString(),this).execute();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this,"Network is not available",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Maps an item type code to its source icon. "1" and "2" map to icn2 and icn1 respectively.
     * Any other code returns 0. type must not be null, because a switch on a null String throws.
     */
    public int iconResourceFor(String type)
    {
        switch (type)
        {
            case "1":
                return R.drawable.icn2;
            case "2":
                return R.drawable.icn1;
            // Codes 3, 4 and 5 use the icon of the same number; 9 maps to icn6 and 55 to icn7.
            case "3":
                return R.drawable.icn3;
            case "4":
                return R.drawable.icn4;
            case "5":
                return R.drawable.icn5;
            case "9":
                return R.drawable.icn6;
            case "55":
                return R.drawable.icn7;
        }
        return 0;
    }

    /**
     * Takes the text after the last dot, lowercases it and checks whether it contains any
     * supported extension, so query strings still match: ".../a.JPG?w=200" yields "jpg?w=200",
     * which contains "jpg". With no dot, lastIndexOf gives -1 and the whole URL is checked. url
     * must not be null.
     */
    public boolean isImageUrl(String url)
    {
        int i=url.lastIndexOf(".");
        String imgext=url.substring(i+1);
        String lowercaseext=imgext.toLowerCase();
        for (String ext : supportedImageExtensions)
        {
            if( lowercaseext.contains(ext))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onProfileItem(ProfileItem item) {

        // A null item counts as a failed lookup, as does an item whose urn is the literal text
        // "null". Success only shows the message overlay.
        if(item != null && !item.getUrn().equalsIgnoreCase("null"))
        {
           messageDialogView.setVisibility(View.VISIBLE);
        } else {
            // The snackbar text and its action label follow the app's language setting.
            Snackbar snackbar = Snackbar.make(rootView, app.isArabic() ? "لم تتم معالجة طلبك ، فأدخل اسم شاشة صالحًا":
                    "Your request has not been processed , enter a valid Screen Name", Snackbar.LENGTH_LONG);
            snackbar.setAction(app.isArabic() ? "حسنا":"OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be an OmatiApp; the language flag, admin flag, device id,
        // device type and service client all come from it.
        app = (OmatiApp)getApplicationContext();
        // The layout is set before any findViewById, so the English and the Arabic layout must
        // each supply every id looked up below.
        setContentView(app.isArabic() ? R.layout.activity_news_detail_ar: R.layout.activity_news_detail);
        semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/SFProText-SemiBold.ttf");
        arabicFont = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");

        rootView = findViewById(R.id.rootview);
        actionDialogView = findViewById(R.id.action_dailogview);
        messageDialogView = findViewById(R.id.msg_dailogview);
        text1View = findViewById(R.id.text1);
        text2View = findViewById(R.id.text2);
        text3View = findViewById(R.id.text3);
        cancelButton = findViewById(R.id.btncancel);
        okButton = findViewById(R.id.btnok);
        okButton.setTypeface(app.isArabic() ? arabicFont : semiBoldFont);
        cancelButton.setTypeface(app.isArabic() ? arabicFont : semiBoldFont);
        // Tapping an overlay's background hides it; the cancel button hides the action overlay and
        // the OK button hides the message overlay.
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




        titleView = (TextView)findViewById(R.id.title_text);
        // The intent must carry extras holding a ProfileDetails under "dataobj"; the rest of
        // onCreate uses newsData without a null check.
        newsData = (ProfileDetails)getIntent().getExtras().getSerializable("dataobj");
        backButton = (ImageButton)findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Closes with the same slide pair used by the Custom Tab exit animation and the
                // home menu item.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        deleteLayout = (RelativeLayout)findViewById(R.id.dellayout);
        deleteButton = (Button)findViewById(R.id.deletebtn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion asks for confirmation first; only OK fills the template and sends the
                // request, and Cancel just closes the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Warning");
                builder.setMessage( "Ary you sure you want to delete this record!!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // send request delete
                                requestTemplate = String.format(requestTemplate,getResources().getString(R.string.appid),
                                        app.getDeviceIdentifier(),newsData.getId(),app.getLocalIpAddress());
                                

                                // The task gets the filled template as its body and this activity
                                // as its callback. onFlag(true) then removes the item from the
                                // list screen and closes this one.
                                new DeleteNewsTask(NewsDetailActivity.this,requestTemplate,NewsDetailActivity.this).execute();
                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton( "Cancel", null);

                builder.show();

            }
        });

        // The header shows the person's full name from the extras "fullnamear" or "fullname",
        // depending on the language.
        titleView.setText(app.isArabic() ? getIntent().getExtras().getString("fullnamear"):getIntent().getExtras().getString("fullname"));
        newsImageView = (ImageView)findViewById(R.id.imgview);
        linkImageView = (CircleImageView)findViewById(R.id.linkimage);

        sourceImageView = (ImageView)findViewById(R.id.sourceimg);
        urlImageView = (ImageView)findViewById(R.id.urlimg);
        nameView = (TextView)findViewById(R.id.name);
        dateView = (TextView)findViewById(R.id.date);

        contentView = (TextView)findViewById(R.id.content);
        newsTitleView = (TextView)findViewById(R.id.newstitle);
        subTextView = (TextView)findViewById(R.id.subtext);
        tweetsCountView = (TextView)findViewById(R.id.tweetscount);
        tweetsCountTitleView = (TextView)findViewById(R.id.tweetscounttitle);
        tweetsByView = (TextView)findViewById(R.id.tweetsby);
        orgTweetTitleView = (TextView)findViewById(R.id.orgtweetttitle);
        orgTweetView = (TextView)findViewById(R.id.orgtweet);
        orgTweetDateView = (TextView)findViewById(R.id.orgtweetdate);

        orgTweetLayout = (RelativeLayout)findViewById(R.id.orginaltweetlayout);
        retweetScreenLayout = (RelativeLayout)findViewById(R.id.retweetscreen_layout);

        tweetLine1 = findViewById(R.id.tweetline1);
        tweetLine2 = findViewById(R.id.tweetline2);

        sliderBackground = findViewById(R.id.sliderbg);
        defaultBackground = getResources().getDrawable(R.drawable.defaultbg);
        redBackground = getResources().getDrawable(R.drawable.redbg);
        greenBackground = getResources().getDrawable(R.drawable.greenbg);

        seekBarLayout = (RelativeLayout)findViewById(R.id.seekbarlayout);
        // Rating and deleting are offered only to admins and only for type "5" items. Everyone
        // else has the seek bar layout, the delete button and its layout hidden, so
        // publicOpinionSeekBar stays null for them.
        if(newsData.getType().equalsIgnoreCase("5") && app.isAdmin()) {
            publicOpinionSeekBar = (SeekBar) findViewById(R.id.publicopinion_seekBar);
            publicOpinionSeekBar.setKeyProgressIncrement(1);
            // Eleven positions, 0 to 10, with one key press per step; toScore maps them to scores
            // from -5 to 5.
            publicOpinionSeekBar.setMax(10);
            publicOpinionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // The colour tracks which side of neutral the thumb is on: progress 3 gives
                    // red, 7 gives green and 5 gives the default background.
                    if(progress < 5)
                        sliderBackground.setBackground(redBackground);
                    else if(progress > 5)
                        sliderBackground.setBackground(greenBackground);
                    else
                        sliderBackground.setBackground(defaultBackground);

                    // Logging only; no request is made while the thumb moves.
                    Log.v("**Progvalue***", "" + progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.v("**Starttracking***", "called");
                }

                @Override
                public void onStopTrackingTouch(SeekBar customSeekBar) {
                    Log.v("**Stoptracking***","called"+toScore(customSeekBar.getProgress()));
                    // The score is sent only when a drag ends, not on every progress change.
                    int score = toScore(customSeekBar.getProgress());
                    String classId = "1";
                    // classId is "-1" only for negative scores, so the neutral score 0 goes out
                    // with class "1". For example, progress 2 gives score -3 and class "-1".
                    if(score < 0)
                        classId = "-1";

                    String requestBody = null;
                    // getOriginalTweet must not be null, since isEmpty is called on it below.
                    String originalTweet = newsData.getOriginalTweet();
                    String template = "{\"AUTO_ID\":\"%s\",\n" +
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

                    // One meRows entry when there is no original tweet; otherwise a second entry
                    // is added whose SCREEN_NAME is the original tweet text. The first template
                    // takes 13 arguments and the second 21, in the order of the %s markers, so a
                    // new field must be added to both the template and the argument list in the
                    // same position. USER_ID receives the device id, and the integer score is
                    // printed through %s. The original tweet text goes in through JSONObject.quote,
                    // which adds its quotes, so a quote or line break in it keeps the body valid.
                    if(originalTweet.isEmpty())
                    {
                        requestBody = String.format(template,newsData.getAutoId(),newsData.getItemId(),newsData.getScreenName(),newsData.getSourceId(),app.getDeviceIdentifier(),
                                classId,newsData.getItemId(),newsData.getScreenName(),score,newsData.getSmType(),newsData.getSourceId(),newsData.getAutoId(),"***");
                    } else {
                        template = "{\"AUTO_ID\":\"%s\",\n" +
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
                                "\"TA_SM_D_ID\":\"0\",\"TA_TYPE\":\"1\",\"TIME_STAMP\":null,\"UP_DATE\":null,\"USER_ID\":null}," +
                                "{\"AUTO_ID\":\"0\",\"CLASS_ID\":\"%s\",\n" +
                                "\"ID\":\"%s\",\n" +
                                "\"IP\":null,\"MODE\":\"1\",\"REMOVE\":\"0\",\n" +
                                "\"SCREEN_NAME\":%s,\n" +
                                "\"SENT_SCORE\":\"%s\",\n" +
                                "\"SM_D_ID\":\"0\",\n" +
                                "\"SM_TYPE\":\"%s\",\n" +
                                "\"SRC_ID\":\"%s\",\n" +
                                "\"TA_AUTO_ID\":\"%s\",\n" +
                                "\"TA_ID\":\"0\",\"TA_SCREEN_NAME\":\"%s\",\n" +
                                "\"TA_SM_D_ID\":\"0\",\"TA_TYPE\":\"1\",\"TIME_STAMP\":null,\"UP_DATE\":null,\"USER_ID\":null}]}";

                        requestBody = String.format(template,newsData.getAutoId(),newsData.getItemId(),newsData.getScreenName(),newsData.getSourceId(),app.getDeviceIdentifier(),
                                classId,newsData.getItemId(),newsData.getScreenName(),score,newsData.getSmType(),newsData.getSourceId(),newsData.getAutoId(),"***",
                                classId,newsData.getItemId(),JSONObject.quote(originalTweet),score,newsData.getSmType(),newsData.getSourceId(),newsData.getAutoId(),"***");
                    }


                    // Sent on every release, including at the neutral position, which posts score
                    // 0 with class "1".
                    new SaveSmDataTask(NewsDetailActivity.this,requestBody).execute();

                }
            });

            // A stored score that is null or the text "null" leaves the bar wherever the layout
            // puts it; otherwise the score must parse as an integer. For example, "-3" gives
            // position 2, which is below 5 and turns the slider red.
            if(newsData.getSentimentScore() != null && !newsData.getSentimentScore().equalsIgnoreCase("null"))
            {
                int position = fromScore(Integer.parseInt(newsData.getSentimentScore()));
                // The listener is already registered, so this runs onProgressChanged and colours
                // the slider, but SeekBar fires that callback only when the value actually
                // changes.
                publicOpinionSeekBar.setProgress(position);
                // Covers a bar that already sat at 0: setProgress(0) then fires no change, so the
                // red background is set here directly.
                if(position == 0){
                    sliderBackground.setBackground(redBackground);
                }
            }
        } else {
            seekBarLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }


        // Retweeter rows are added to this layout further down, and one shared TweetClickListener
        // serves every row.
        retweetLayout = (LinearLayout)findViewById(R.id.retweetlayout);
        layoutInflater = getLayoutInflater();
        tweetClickListener = new TweetClickListener();

        // A single Custom Tabs intent in the app's primary colour, built once and reused for
        // retweeter profiles and for non-image links.
        androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        builder.setSecondaryToolbarColor(getResources().getColor(R.color.colorPrimary));
        // Custom Tabs slide in from the right, and on exit use the same pair as the back button.
        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);
        customTabsIntent = builder.build();


        // The header image first comes from getImageUrl; later branches may load getMediaUrl into
        // the same view or hide it. A failed load hides the view instead of leaving the
        // placeholder.
        if(!newsData.getImageUrl().isEmpty())
        {
            RequestCreator requestbuilder = Picasso.with(NewsDetailActivity.this).load(newsData.getImageUrl());
            requestbuilder.fit();
            requestbuilder.placeholder(R.drawable.newsplaceholder);
            requestbuilder.transform(new ImageTransform());
            requestbuilder.into(newsImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    newsImageView.setVisibility(View.GONE);
                }
            });
        } else {
            newsImageView.setVisibility(View.GONE);
        }

        // Types "2" and "9" show a title and a link icon; the name is also copied into the subtext
        // view, which stays invisible.
        if(newsData.getType().equalsIgnoreCase("2") || newsData.getType().equalsIgnoreCase("9"))
        {
            nameView.setText(newsData.getName());
            subTextView.setVisibility(View.INVISIBLE);
            subTextView.setText(newsData.getName());
            dateView.setText(newsData.getDate());
            newsTitleView.setText(newsData.getTitle());
            contentView.setText(newsData.getContent());
            // The link icon is shown only for a URL that URLUtil accepts; otherwise its visibility
            // isn't touched here.
            if(URLUtil.isValidUrl(newsData.getUrl()))
            {
                linkImageView.setVisibility(View.VISIBLE);
                linkImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the link through a plain ACTION_VIEW intent, whereas non-image
                        // links in the tweet branch open in the Custom Tab.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsData.getUrl()));
                        startActivity(browserIntent);
                    }
                });
            }
            // When media is present it replaces the header image. An empty media URL hides the
            // image view even if getImageUrl had loaded a picture into it.
            if(newsData.getMediaUrl().isEmpty())
            {
                newsImageView.setVisibility(View.GONE);
            } else {
                newsImageView.setVisibility(View.VISIBLE);
                RequestCreator requestbuilder = Picasso.with(this).load(newsData.getMediaUrl());
                requestbuilder.fit();
                requestbuilder.placeholder(R.drawable.newsplaceholder);
                requestbuilder.transform(new ImageTransform());
                requestbuilder.into(newsImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        newsImageView.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            subTextView.setVisibility(View.INVISIBLE);
            nameView.setText(newsData.getName());
            dateView.setText(newsData.getDate());
            contentView.setText(newsData.getContent());
            // Type "4" shows its media as a thumbnail in urlImageView that opens
            // PhotoViewerActivity. The header image view keeps what getImageUrl loaded.
            if(newsData.getType().equalsIgnoreCase("4"))
            {
                if(!newsData.getMediaUrl().isEmpty())
                {
                    urlImageView.setVisibility(View.VISIBLE);
                    Picasso.with(NewsDetailActivity.this).load(newsData.getMediaUrl()).into(urlImageView);
                    urlImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent imageIntent = new Intent(NewsDetailActivity.this, PhotoViewerActivity.class);
                            imageIntent.putExtra("position", 0);
                            ArrayList<String> imglist = new ArrayList<>();
                            imglist.add(newsData.getMediaUrl());
                            // The viewer receives a list holding only this one URL and starts at
                            // index 0.
                            imageIntent.putStringArrayListExtra("imgArrayList", imglist);
                            startActivity(imageIntent);
                        }
                    });

                } else {
                    urlImageView.setVisibility(View.GONE);
                }
            }

           // Types "1", "3", "5" and "35" get the retweet panel, link preview and media image
           // below. Any other type reaching here, such as "4", has its count and retweeter views
           // hidden in the else branch.
           if(newsData.getType().equalsIgnoreCase("1")
                   || newsData.getType().equalsIgnoreCase("3")
                   || newsData.getType().equalsIgnoreCase("5")
                   || newsData.getType().equalsIgnoreCase("35")) {
                              // The whole retweet panel depends on getRetweetData being non-empty.
                              // Inside it, the count, the original tweet and the retweeter list
                              // each hide their own views and divider line when empty.
                              if(!newsData.getRetweetData().isEmpty()) {
                retweetScreenLayout.setVisibility(View.VISIBLE);
                if (!newsData.getRetweetCount().isEmpty()) {
                    // Arabic uses the title text carried by the item, and English uses a fixed
                    // label.
                    tweetsCountTitleView.setText(app.isArabic() ? newsData.getRetweetCountTitleAr() + " :" : "No.of Retweets :");
                    tweetsCountView.setText(formatCount(newsData.getRetweetCount()));
                } else {
                    tweetLine1.setVisibility(View.GONE);
                    tweetsCountView.setVisibility(View.GONE);
                    tweetsCountTitleView.setVisibility(View.GONE);
                }

                if(!newsData.getOriginalTweet().isEmpty())
                {
                    orgTweetTitleView.setText(app.isArabic() ?newsData.getOriginalTweetTitleAr()+" :":newsData.getOriginalTweetTitle()+" :");
                    orgTweetView.setText(newsData.getOriginalTweet());
                    orgTweetDateView.setText(newsData.getOriginalTweetDate());
                } else {
                    tweetLine2.setVisibility(View.GONE);
                    orgTweetLayout.setVisibility(View.GONE);
                }

                tweetsByView.setText(app.isArabic() ? newsData.getTweetsByTitleAr()+" :":newsData.getTweetsByTitle()+" :");
                if(!newsData.getRetweets().isEmpty()) {
                    for (String retweet : newsData.getRetweets()) {
                        // Each entry gets its own row, inflated without a parent and then added to
                        // retweetLayout in list order.
                        View rowView = app.isArabic() ? layoutInflater.inflate(R.layout.retweetslayout_ar, null):layoutInflater.inflate(R.layout.retweetslayout, null);
                        TextView retweetID = (TextView) rowView.findViewById(R.id.retweetid);
                        TextView retweetDate = (TextView) rowView.findViewById(R.id.retweetdate);
                        // Each retweet entry must hold at least one newline. The first line goes
                        // into the id view and the tag read by TweetClickListener, and the second
                        // into the retweetdate view. An entry without a newline has no retweetParts[1].
                        String retweetParts[] = retweet.split("\n");
                        retweetID.setText(retweetParts[0]);
                        retweetDate.setText(retweetParts[1]);
                        retweetID.setTag(retweetParts[0]);
                        retweetID.setOnClickListener(tweetClickListener);

                        retweetLayout.addView(rowView);
                    }
                } else {
                    tweetsByView.setVisibility(View.GONE);
                    retweetLayout.setVisibility(View.GONE);
                }
            }

            // Link preview. A URL whose ending looks like an image loads into urlImageView and
            // opens the photo viewer if URLUtil accepts it, or is hidden if not. Any other
            // non-empty URL shows the video placeholder and, when tapped, opens in the Custom Tab.
            if(!newsData.getUrl().isEmpty())
            {
               if(isImageUrl(newsData.getUrl()))
                {
                    if(!URLUtil.isValidUrl(newsData.getUrl()))
                    {
                        urlImageView.setVisibility(View.GONE);
                    } else {
                        urlImageView.setVisibility(View.VISIBLE);
                        Picasso.with(NewsDetailActivity.this).load(newsData.getUrl()).into(urlImageView);
                        urlImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent imageIntent = new Intent(NewsDetailActivity.this, PhotoViewerActivity.class);
                                imageIntent.putExtra("position", 0);
                                ArrayList<String> imglist = new ArrayList<>();
                                imglist.add(newsData.getUrl());
                                imageIntent.putStringArrayListExtra("imgArrayList", imglist);
                                startActivity(imageIntent);
                            }
                        });
                    }
                } else {
                    // The URL travels in the view's tag, and the click handler reads it back from
                    // the clicked view.
                    urlImageView.setTag(newsData.getUrl());
                    urlImageView.setImageResource(R.drawable.video_default);
                    urlImageView.setVisibility(View.VISIBLE);
                    urlImageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                            String url = (String)view.getTag();
                            customTabsIntent.launchUrl(NewsDetailActivity.this, Uri.parse(url));
                        }
                    });

                }
            }

            // Same media handling as for types 2 and 9: an empty media URL hides the header image,
            // and a failed load hides it as well.
            if(newsData.getMediaUrl().isEmpty())
            {
                newsImageView.setVisibility(View.GONE);
            } else {
                newsImageView.setVisibility(View.VISIBLE);
                RequestCreator requestbuilder = Picasso.with(this).load(newsData.getMediaUrl());
                requestbuilder.fit();
                requestbuilder.placeholder(R.drawable.newsplaceholder);
                requestbuilder.transform(new ImageTransform());
                requestbuilder.into(newsImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        newsImageView.setVisibility(View.GONE);
                    }
                });
            }

            } else
             {

            // Types outside both branches show no tweet count, retweeter label or retweeter rows.
            tweetsCountView.setVisibility(View.GONE);
            tweetsByView.setVisibility(View.GONE);
            retweetLayout.setVisibility(View.GONE);
        }
        }


        // Runs for every type after the branches above; a type without an icon mapping passes 0.
        sourceImageView.setImageResource(iconResourceFor(newsData.getType()));

    }

    /**
     * The home (up) button closes the screen with the same slide as the back button. super is
     * still called and its result returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        if(itemid == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the screen name from the clicked view's tag, which holds the first line of that
     * retweet entry. Non-admins go straight to the mobile Twitter profile in the Custom Tab.
     */
    public class TweetClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            final String screenName = (String)view.getTag();
            if(!app.isAdmin())
            {
                Uri uri = Uri.parse("https://mobile.twitter.com/"+screenName);
                customTabsIntent.launchUrl(NewsDetailActivity.this, uri);
            } else {
                // For admins the action overlay opens, and its three text options are bound again
                // on every click, so each captures the screen name of the row just tapped. text1
                // opens the profile, while text2 and text3 both run requestCriteria with that
                // name.
                actionDialogView.setVisibility(View.VISIBLE);

                text1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionDialogView.setVisibility(View.GONE);
                        Uri uri = Uri.parse("https://mobile.twitter.com/"+screenName);
                        customTabsIntent.launchUrl(NewsDetailActivity.this, uri);
                    }
                });

                text2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionDialogView.setVisibility(View.GONE);

                        requestCriteria(screenName);
                    }
                });

                text3View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionDialogView.setVisibility(View.GONE);
                        requestCriteria(screenName);
                    }
                });
            }
        }
    }
}
