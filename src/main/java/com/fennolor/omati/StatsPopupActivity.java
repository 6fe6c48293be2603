/*
 * Shows a popup with an image loaded by Picasso from the app's stats popup URL, with a member
 * placeholder until the image arrives; the close button finishes the activity.
 */
package com.fennolor.omati;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.softech.mycandidate.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class StatsPopupActivity extends AppCompatActivity {

    ImageButton closeButton;
    ImageView popupImage;
    OmatiApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because window features must be
        // set before content is added.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_stats_popup);
        app = (OmatiApp) getApplicationContext();

        popupImage = (ImageView) findViewById(R.id.popimg);
        RequestCreator imageRequestBuilder = Picasso.with(this).load(app.getStatsPopupImageUrl());
        imageRequestBuilder.placeholder(R.drawable.ic_member_placeholder);
        imageRequestBuilder.into(popupImage);

        closeButton = (ImageButton) findViewById(R.id.closepopup);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
