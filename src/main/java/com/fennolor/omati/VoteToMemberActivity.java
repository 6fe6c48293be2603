/*
 * Asks the user whether to vote for the member passed in the launching intent as "dataobj", sends
 * the answer to the server and switches to a thank-you view when the reply confirms it. onCreate
 * reads the member, binds the views, sets Arabic or English labels according to app.isArabic() and
 * wires YES and NO to sendVote and DONE to finish(). sendVote builds a JSON payload, opens a
 * progress dialog and runs a JsonRequestTask. The reply arrives in onJsonObject, which closes that
 * dialog, stores a per-member flag, sends a local broadcast and changes which views are visible.
 * progressDialog links the two methods: sendVote sets it and onJsonObject cancels it.
 */
package com.fennolor.omati;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.Utils.LoadingDialog;
import com.google.android.material.button.MaterialButton;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;

import app.callbacks.JsonObjectListener;
import app.model.ProfileItem;
import app.tasks.JsonRequestTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen that asks whether to vote for the ProfileItem passed in as "dataobj". It sends the answer
 * with JsonRequestTask (VoteCandidate) and receives the reply through JsonObjectListener.
 */
public class VoteToMemberActivity extends AppCompatActivity implements JsonObjectListener {


    /**
     * profileImage starts with the member photo or the placeholder, and changes to the voted icon
     * after a confirmed reply.
     */
    ImageView profileImage;
    TextView memberName, questionLabel, thankYouLabel, voteMessage;
    MaterialButton yesButton, noButton, doneButton;
    /**
     * Read from the intent in onCreate; its URN goes into the payload, the stored preference and
     * the broadcast.
     */
    private ProfileItem member;
    private OmatiApp app;
    /**
     * Created anew by each sendVote call and cancelled when the reply reaches onJsonObject.
     */
    LoadingDialog progressDialog;


    /**
     * mode is the answer sent to the server: the YES button passes "1" and the NO button passes
     * "0".
     */
    public void sendVote(String mode) {

        // If the network check fails, nothing is sent and the screen gives no feedback.
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {

                // AUTOID and AUTO_ID both carry the member's URN. Fields with no value are put as
                // JSONObject.NULL, so they appear in the JSON as explicit nulls instead of being
                // left out.
                JSONObject data = new JSONObject();
                data.put("CategoryID", app.getWebService().getCategoryId());
                data.put("GroupID", "114");
                data.put("AUTOID", "" + member.getUrn());
                data.put("USERNAME", "Murasha7i");
                // Lang takes the Arabic or English code from string resources, following the app's
                // language setting.
                data.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en));
                data.put("Module", JSONObject.NULL);
                data.put("ParentGroupID", app.getDefaultCountry());
                data.put("Theme", JSONObject.NULL);
                data.put("AUTO_ID", "" + member.getUrn());
                data.put("LOGINTYPE", JSONObject.NULL);
                data.put("MODE", mode);
                data.put("DEVICENO", app.getDeviceIdentifier());
                data.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                data.put("DEVICETYPE", app.getDeviceModel());
                data.put("APPID", getResources().getString(R.string.appid));
                data.put("APPNAME", "Murasha7i");
                data.put("IP", app.getLocalIpAddress());
                data.put("LON", app.getLongitudeText());
                data.put("LAT", app.getLatitudeText());
                data.put("Email", JSONObject.NULL);
                data.put("Domain", JSONObject.NULL);
                data.put("Phone", JSONObject.NULL);
                data.put("APPVersion", JSONObject.NULL);
                // The dialog is created before the task starts, so onJsonObject can close it when
                // the reply comes back.
                progressDialog = app.createProgressDialog(this);
                // The activity is passed twice, so it serves as the task's context and as the
                // JsonObjectListener that receives the reply.
                JsonRequestTask task = new JsonRequestTask(this, data.toString(), this, "VoteCandidate");
                task.execute();

            } catch (Exception e) {
                // A failure while building the payload or starting the task is only printed, so
                // the user sees no sign that the vote was not sent.
                e.printStackTrace();
            }
        }

    }

    /**
     * Left empty; this screen uses only the single-object reply.
     */
    @Override
    public void onJsonObjects(ArrayList<JSONObject> response) {

    }

    @Override
    public void onJsonObject(JSONObject result) {

        try {

            // The dialog is closed before the reply is checked, so it goes away whether or not the
            // vote succeeded.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            // Only a reply whose description says the vote was submitted counts; any other reply
            // leaves the screen as it is. getString throws if ERROR_DESCRIPTION is absent.
            if (result != null && result.getString("ERROR_DESCRIPTION").equalsIgnoreCase("The vote was submitted successfully")) {

                // The vote is recorded locally under the member's URN.
                app.setBooleanPref(member.getUrn(), Boolean.TRUE);
                // Receivers registered with LocalBroadcastManager for this action get voted=true
                // and the member's URN.
                Intent intent = new Intent("com.updatefav.members");
                intent.putExtra("voted", true);
                intent.putExtra("memberid", member.getUrn());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // The question, the name and both answer buttons are hidden, and the thank-you
                // label, message and DONE button are shown, so a second vote cannot be sent from
                // this view.
                profileImage.setImageResource(R.drawable.ic_voted_done);
                thankYouLabel.setVisibility(View.VISIBLE);
                voteMessage.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.GONE);
                yesButton.setVisibility(View.GONE);
                memberName.setVisibility(View.GONE);
                questionLabel.setVisibility(View.GONE);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // app is fetched and night mode forced off before super.onCreate, so the activity is
        // created in light mode.
        app = (OmatiApp) getApplicationContext();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // The no-title request has to come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vote_to_member);
        // A single bold font from assets, chosen by language, is applied to every label and button
        // below.
        Typeface boldTypeFace = Typeface.createFromAsset(getAssets(), app.isArabic() ? "fonts/Cairo-Bold.ttf" : "fonts/SFProText-Bold.ttf");
        // The launching intent must carry a serializable ProfileItem under "dataobj"; the labels
        // below and sendVote depend on it.
        member = (ProfileItem) getIntent().getExtras().getSerializable("dataobj");
        profileImage = (ImageView) findViewById(R.id.profile_imgview);
        memberName = (TextView) findViewById(R.id.membername);
        questionLabel = (TextView) findViewById(R.id.laebel);
        thankYouLabel = (TextView) findViewById(R.id.thankyoulabel);
        voteMessage = (TextView) findViewById(R.id.votemsg);
        yesButton = (MaterialButton) findViewById(R.id.yesbtn);
        noButton = (MaterialButton) findViewById(R.id.nobtn);
        doneButton = (MaterialButton) findViewById(R.id.donevote);

        thankYouLabel.setTypeface(boldTypeFace);
        doneButton.setTypeface(boldTypeFace);
        yesButton.setTypeface(boldTypeFace);
        noButton.setTypeface(boldTypeFace);
        questionLabel.setTypeface(boldTypeFace);
        memberName.setTypeface(boldTypeFace);
        voteMessage.setTypeface(boldTypeFace);

        // Each label gets a fixed Arabic or English string, chosen by app.isArabic().
        thankYouLabel.setText(app.isArabic() ? "\u0634\u0643\u0631\u0627\u064b\u064b" : "Thank You!");
        doneButton.setText(app.isArabic() ? "\u062a\u0645" : "DONE");
        yesButton.setText(app.isArabic() ? "\u0646\u0639\u0645" : "YES");
        noButton.setText(app.isArabic() ? "\u0644\u0627" : "NO");
        questionLabel.setText(app.isArabic() ? "\u0647\u0644 \u062a\u0645\u0646\u062d \u0635\u0648\u062a\u0643 \u0627\u0644\u062a\u0641\u0636\u064a\u0644\u064a \u0644\u0644\u0645\u0631\u0634\u062d" : "Would you vote for");
        // In Arabic the shown name joins the Arabic first and last names; otherwise it joins
        // getFirstOrgName and getAmount, separated by a space.
        memberName.setText(app.isArabic() ? member.getFirstNameAr() + " " + member.getLastNameAr() : member.getFirstOrgName() + " " + member.getAmount());
        voteMessage.setText(app.isArabic() ? "\u062a\u0645\u062a \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u062a\u0635\u0648\u064a\u062a \u0628\u0646\u062c\u0627\u062d" : "The vote was submitted successfully.");
        // getMiddleName serves as the image location. A non-blank value is loaded by Picasso
        // through ImageTransform, with the placeholder shown while it loads. A blank value shows
        // only the placeholder.
        if (!member.getMiddleName().trim().isEmpty()) {
            Picasso
                    .with(this)
                    .load(member.getMiddleName())
                    .placeholder(R.drawable.ic_member_placeholder)
                    .transform(new ImageTransform())
                    .into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.ic_member_placeholder);
        }

        // YES sends mode "1" and NO sends "0"; each press starts its own request.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVote("1");
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVote("0");
            }
        });
        // DONE closes the screen without sending anything.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * Adds nothing to the default stop handling.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }


}
