package com.fennolor.omati;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.softech.mycandidate.R;

import d.d.a.t;
import d.d.a.x;

public class StatsPopupActivity extends AppCompatActivity {

    ImageButton closeButton;
    ImageView popupImage;
    OmatiApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        this.supportRequestWindowFeature(1);
        setContentView(R.layout.activity_stats_popup);
        app = (OmatiApp) getApplicationContext();

        popupImage = (ImageView) findViewById(R.id.popimg);
        // Loaded with a placeholder shown until the image arrives or when it fails.
        x imageRequestBuilder = t.p(this).k(app.getSessionToken());
        imageRequestBuilder.j(R.drawable.ic_member_placeholder);
        imageRequestBuilder.f(popupImage);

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
