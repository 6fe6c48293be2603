/*
 * Runs the intro pager, starts a service request for tag data as soon as the screen is created,
 * and reveals a continue button only on page index 5. The button can appear by two paths: onTags,
 * when the reply lands while page 5 is already showing, or onPageSelected, when the user reaches
 * page 5 after the tabs are filled. Both read the app-wide tab list held by OmatiApp rather than
 * any state kept here. Tapping the button moves on to the country screen and closes the intro.
 */
package com.fennolor.omati.Intro;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.IntroPagerAdapter;
import app.callbacks.TagsListener;
import app.model.Tag;
import app.tasks.ServiceRequestTask;

import com.fennolor.Utils.CirclePageIndicator;
import com.fennolor.Utils.CircularRevealAnim.CircularRevealInterpolator;
import com.fennolor.Utils.CircularRevealAnim.RevealFrameLayout;
import com.fennolor.Utils.PagePullTransformer;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.WizaratiCountryActivity;
import com.softech.mycandidate.R;

import java.util.ArrayList;

/**
 * Intro pager. The start button appears only on page index 5, and only after the tabs exist.
 */
public class IntroActivity extends AppCompatActivity implements TagsListener {

    ViewPager viewPager;
    IntroPagerAdapter pagerAdapter;
    TextView startButton;
    OmatiApp app;
    public CirclePageIndicator pageIndicator;
    int screenWidth;
    int screenHeight;

    /**
     * Builds the JSON body by filling the placeholders in order (app id, device id, model,
     * language, device type, then one service id and version pair); for example ("10", "1.9")
     * gives objList [{"SrvId":"10","Vers":"1.9"}].
     */
    public void sendServiceRequest(String serviceid, String ver) {

        // When offline, only a toast is shown and no request is made, so this path never leads to
        // onTags.
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {

                String lang = app.isArabic() ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en);

                String   requestBody =
                        String.format("{\n" +
                                "\t\"APPID\":\"%s\",\n" +
                                "\t\"DeviceID\":\"%s\",\n" +
                                "\t\"DeviceName\":\"%s\",\n" +
                                "\t\"Lang\":\"%s\",\n" +
                                "\t\"DeviceType\":\"%s\",\n" +
                                "\t\"objList\":[\n" +
                                "\t\t{\"SrvId\":\"%s\",\"Vers\":\"%s\"}\n" +
                                "\t\t]\n" +
                                "}",

                        getResources().getString(R.string.appid),
                        app.getDeviceIdentifier(),
                        app.getDeviceModel(),
                        lang,
                        getResources().getString(R.string.deviceflag),
                        serviceid,
                        ver);


                // The activity, which implements TagsListener, is handed to the task along with
                // the body.
                ServiceRequestTask sendTask = new ServiceRequestTask(this, requestBody, this);
                sendTask.execute();

            } catch (Exception e) {

                // Any failure while building or starting the request is printed and swallowed,
                // leaving the button hidden.
                e.printStackTrace();
            }

        } else {

            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Covers a reply that lands while page 5 is already showing. If the user reaches page 5 later,
     * onPageSelected shows the button instead. Nothing is shown while the tabs are still empty.
     */
    @Override
    public void onTags(ArrayList<Tag> tags) {

        // Checks the app's tab list, not the tags argument.
        if (app.getTabs().isEmpty()) {
            return;
        }

        if (viewPager.getCurrentItem() == 5) {

            startButton.setVisibility(View.VISIBLE);
            // Slides the button up from 200 px below its resting place to 0 over 300 ms.
            ObjectAnimator animation = ObjectAnimator.ofFloat(startButton, "translationY", 200, 0);
            animation.setDuration(300);
            animation.setInterpolator(new CircularRevealInterpolator(1.5f));
            animation.start();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Must be set before sendServiceRequest and the isArabic checks below, which all read app.
        app = (OmatiApp) getApplicationContext();

        // The screen size is read once here and handed to the pager adapter.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        RevealFrameLayout parentView = (RevealFrameLayout) findViewById(R.id.revealparent);
        // The pager is looked up before the request goes out, so an early onTags can read
        // getCurrentItem without a null reference.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        startButton = (TextView) findViewById(R.id.startbtn);

        Typeface typeface;

        if (app.isArabic()) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf");
        } else {

            typeface = Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
        }

        sendServiceRequest("10", "1.9");

        startButton.setTypeface(typeface);

        // The label follows the same language choice as the typeface above.
        startButton.setText(app.isArabic() ? "استمر" : "Continue");


        pagerAdapter = new IntroPagerAdapter(this, screenWidth, screenHeight);
        viewPager.setAdapter(pagerAdapter);
        // Passing true draws pages in reverse order while the transformer runs.
        viewPager.setPageTransformer(true, new PagePullTransformer());
        viewPager.setPageMargin(10);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicators);
        pageIndicator.setViewPager(viewPager);

        // The first launch is marked done as soon as the intro opens, whether or not the user
        // finishes it.
        app.markFirstLaunchDone();


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() after starting the country screen keeps Back from returning to the
                // intro.
                Intent wizIntent = new Intent(IntroActivity.this, WizaratiCountryActivity.class);
                startActivity(wizIntent);
                finish();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Index 5 assumes the adapter has at least six pages. The 400 ms delay lets the
                // page settle before the slide-in, which is skipped if the user has left page 5.
                if (position == 5 && !app.getTabs().isEmpty()) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (viewPager.getCurrentItem() != 5)
                                return;
                            startButton.setVisibility(View.VISIBLE);
                            ObjectAnimator animation = ObjectAnimator.ofFloat(startButton, "translationY", 200, 0);
                            animation.setDuration(300);
                            animation.setInterpolator(new CircularRevealInterpolator(1.5f));
                            animation.start();
                        }
                    }, 400);

                } else {

                    // Covers every other page and also page 5 while the tabs are empty; INVISIBLE
                    // keeps the button's layout space so the pager does not shift.
                    startButton.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
