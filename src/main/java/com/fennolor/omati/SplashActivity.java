/*
 * Initializes the app, starts an AppLoadTask, and posts a version request whose reply arrives in
 * onTags. The request carries device details and a single service id and version pair. onTags
 * reads the first two tags of the reply: an update flag of "1" shows a blocking update dialog.
 * Otherwise it stores the remote value, records whether one came back in
 * WizaratiCountryActivity.loaded, waits briefly, and opens either StartActivity on a first launch
 * or DefaultCountryActivity. onResume fades the logo in.
 */
package com.fennolor.omati;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.softech.mycandidate.R;

import app.callbacks.TagsListener;
import app.core.tasks.AppLoadTask;
import app.model.Tag;
import app.tasks.ServiceRequestTask;

import java.util.ArrayList;

/**
 * Launch screen. It loads today's counts and sends a version check; onTags decides where to go
 * next (language choice on a first launch).
 */
public class SplashActivity extends AppCompatActivity  implements TagsListener{

    ImageView logoView;
    OmatiApp app;

    /**
     * The body is built by plain format substitution, so none of the values may contain a quote or
     * a backslash; objList holds one entry pairing serviceId with version. Without a network only
     * a toast is shown and onTags is never called, so the splash screen stays up.
     */
    public void checkVersion(String serviceId, String version){
        if (app.getServiceClient().isNetworkAvailable(SplashActivity.this)) {
            try {

                String lang = app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en);
                String reqBodyStr = String.format(
                        "{\n" +
                        "\t\"APPID\":\"%s\",\n" +
                        "\t\"DeviceID\":\"%s\",\n" +
                        "\t\"DeviceName\":\"%s\",\n" +
                        "\t\"Lang\":\"%s\",\n" +
                        "\t\"DeviceType\":\"%s\",\n" +
                        "\t\"objList\":[\n" +
                        "\t\t{\"SrvId\":\"%s\",\"Vers\":\"%s\"}\n" +
                        "\t\t]\n" +
                        "}", getResources().getString(R.string.appid), app.getDeviceIdentifier(), app.getDeviceName(), lang, getResources().getString(R.string.deviceflag),serviceId, version);

                // This activity is the TagsListener, so the reply comes back through onTags.
                new ServiceRequestTask(SplashActivity.this,reqBodyStr,this).execute();

            } catch (Exception e) {
                // Failures are only logged, which also leaves the splash screen showing.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        app = (OmatiApp)getApplicationContext();
        setContentView(R.layout.splash_layout);
        // Called before the load task and the version check, both of which take their state from
        // app.
        app.initialize();
        new AppLoadTask(app, app).execute();
        logoView = (ImageView)findViewById(R.id.textview);
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.iossplashimg));
        // These two values fill the single objList entry of the version request.
        String serviceId = "10";
        String appVersion = "1.9";
        checkVersion(serviceId, appVersion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fades from fully transparent to opaque over 1000 ms on each resume, and the logo is set
        // VISIBLE when the fade ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoView.setVisibility(View.VISIBLE);
            }
        });


        logoView.startAnimation(fadeIn);
    }

    @Override
    public void onTags(ArrayList<Tag> data) {
        if(data != null && !data.isEmpty()){
            // The reply is read by position: index 0 holds the remote value and index 1 the update
            // flag. A null or empty reply does nothing, so the splash screen remains.
            Tag tagRemote = data.get(0);
            Tag tagUpdate = data.get(1);
            // The key is compared without regard to case, and only "1" shows the dialog.
            if(tagUpdate.getKey().equalsIgnoreCase("1")){
                // the server asks for an update
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this,R.style.AppCompatAlertDialogStyle);
                dialogBuilder.setTitle("Murasha7i Update");
                dialogBuilder.setMessage("Update your App to ensure the best features.");
                // The dialog has only a positive button, which opens the store page and closes the
                // splash.
                dialogBuilder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.softech.mycandidate"));
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }

                });
                AlertDialog updateDialog = dialogBuilder.create();
                updateDialog.show();
                // getButton returns the button only once the dialog is shown, so the color is set
                // after show().
                updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mcolor));
            }
            else{
                // there is no update needed
                Boolean loaded = false;

                // A key of "0" means no remote value is taken; any other key stores the tag's
                // value. Example: key "2" with value v sets loaded to true and stores v.
                if (!tagRemote.getKey().equalsIgnoreCase("0")) {
                    loaded = true;
                    app.setRemoteValue(tagRemote.getValue());
                }

                // The result is passed on through a static field of WizaratiCountryActivity.
                WizaratiCountryActivity.loaded = loaded;

                try {
                    // Pauses 500 ms before leaving the splash.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // isFirstLaunch stays true until StartActivity calls markFirstLaunchDone after a
                // language is picked.
                if (app.isFirstLaunch()) {
                    Intent i = new Intent(SplashActivity.this, StartActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Class newClass = app.getCountryId().equalsIgnoreCase("0") ? DefaultCountryActivity.class : DefaultCountryActivity.class;
                    startActivity(new Intent(SplashActivity.this, newClass));
                    finish();
                    // The slide-in-from-right transition is applied only on this path, not on the
                    // first-launch path.
                    SplashActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }
}
