/*
 * Settings screen with two language buttons, call and email actions, a web page opened in a Custom
 * Tab, and a share action. Each language button updates its check icons and the app-wide Arabic
 * flag. It then asks the home screen to refresh, either directly through the static homeActivity
 * reference or through a local broadcast. Calling needs CALL_PHONE: callNumber requests it when it
 * is missing, and onRequestPermissionsResult makes the call once it is granted, with request code
 * 8 tying the two together.
 */
package com.fennolor.omati;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.softech.mycandidate.R;

public class SettingsActivity extends AppCompatActivity {
    Button englishButton;
    Button arabicButton;
    Button callButton;
    Button emailButton;
    Button urlButton;
    Button shareButton;

    ImageButton englishCheck;
    ImageButton arabicCheck;
    ImageButton backButton;

    OmatiApp app;

    /**
     * When non-null, the language buttons call its refreshLanguage directly. Otherwise they send a
     * local broadcast.
     */
    public static HomeActivity homeActivity = null;

    /**
     * ACTION_CALL dials with no further step from the user and needs CALL_PHONE at runtime. If the
     * permission is missing, the method requests it with code 8 and returns without calling; the
     * call then happens in onRequestPermissionsResult. If the permission is already granted, the
     * call starts at once.
     */
    public void callNumber(String number){

        Intent callIntent= new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 8);
            return;
        }
        startActivity(callIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After the grant, the same constant the call button passes is dialled, not
                    // the argument of the earlier call, so the two literals must be changed
                    // together.
                    callNumber("+15555550100");
                }
            }
        }
    }


    /**
     * Sends plain text with a fixed subject through a chooser titled "Share via", so the user
     * picks the target app each time.
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Feed shared from Murasha7i app");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is created in the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingsactivity);

        app = (OmatiApp)getApplicationContext();

        englishButton = (Button)findViewById(R.id.english_btn);
        arabicButton = (Button)findViewById(R.id.arabic_btn);

        englishCheck = (ImageButton) findViewById(R.id.english_check);
        arabicCheck = (ImageButton) findViewById(R.id.arabic_check);

        // The check icons start from the stored language, and each language button swaps them when
        // tapped.
        if(app.isArabic()){
            arabicCheck.setBackgroundResource(R.drawable.ic_check_enabled);
            englishCheck.setBackgroundResource(R.drawable.ic_check_disabled);
        }
        else{
            englishCheck.setBackgroundResource(R.drawable.ic_check_enabled);
            arabicCheck.setBackgroundResource(R.drawable.ic_check_disabled);
        }

        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                englishCheck.setBackgroundResource(R.drawable.ic_check_enabled);
                arabicCheck.setBackgroundResource(R.drawable.ic_check_disabled);
                // The flag is changed before the refresh or broadcast, so whatever handles it sees
                // the new language.
                app.setArabic(false);
                if(homeActivity != null){
                    homeActivity.refreshLanguage();
                }
                else{
                    // The action string and extra must match what the receiver registered for.
                    // LocalBroadcastManager delivers only within this app's process.
                    Intent i = new Intent("com.murasha.islangchange");
                    i.putExtra("islangchange",true);
                    LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(i);
                }
            }
        });

        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arabicCheck.setBackgroundResource(R.drawable.ic_check_enabled);
                englishCheck.setBackgroundResource(R.drawable.ic_check_disabled);
                // Same steps as the English button, with the icons and the flag swapped.
                app.setArabic(true);
                if(homeActivity != null){
                    homeActivity.refreshLanguage();
                }
                else{
                    Intent i = new Intent("com.murasha.islangchange");
                    i.putExtra("islangchange",true);
                    LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(i);
                }
            }
        });

        backButton = (ImageButton) findViewById(R.id.btnback);
        // The back icon is tinted white at runtime.
        app.tintButton(backButton, Color.WHITE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        callButton = (Button)findViewById(R.id.btncall);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber("+15555550100");
            }
        });

        emailButton = (Button)findViewById(R.id.btnemail);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] EMAILS = new String[] {"support@app-support.example"};
                final String SUBJECT = "Murasha7i Feedback";
                final String BODY = "";
                final String CHOOSER_MESSAGE = "Send Email";
                // ShareCompat builds a send intent. The message/rfc822 type steers the chooser
                // toward email apps, with one recipient, a fixed subject and an empty body.
                ShareCompat.IntentBuilder emailBuilder = ShareCompat.IntentBuilder.from(SettingsActivity.this);
                emailBuilder.setType("message/rfc822");
                emailBuilder.addEmailTo(EMAILS[0]);
                emailBuilder.setSubject(SUBJECT);
                emailBuilder.setText(BODY);
                emailBuilder.setChooserTitle(CHOOSER_MESSAGE);
                emailBuilder.startChooser();
            }
        });

        urlButton = (Button)findViewById(R.id.btnurl);
        urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.app-portal.example/privacy.html");
                // The page opens in a Custom Tab with white toolbars. The start animations play
                // when the tab opens and the exit animations when it closes, matching the app's
                // own slide transitions.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.WHITE);
                builder.setSecondaryToolbarColor(Color.WHITE);
                builder.setStartAnimations(SettingsActivity.this, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(SettingsActivity.this, R.anim.slide_in_left, R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(SettingsActivity.this, uri);
            }
        });

        shareButton = (Button)findViewById(R.id.sharebtn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text mixes English and Arabic and puts two store links on separate
                // lines.
                String textToShare = "Murasha7i (مرشحي) is an app that allows you to know more about the candidates running for parliamentary elections, follow there news and learn about their electoral program."+
                        "\nhttps://play.google.com/store/apps/details?id=com.softech.mycandidate" +
                        "\nhttps://apps.apple.com/in/app/murasha7i-مرشحي/id1363255333";
                shareText(textToShare);
            }
        });
    }
}
