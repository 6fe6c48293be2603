/*
 * Language choice screen opened on a first launch. Each button stores the chosen language and
 * marks the first launch done, so the splash skips this screen from then on. It then replaces
 * itself with DefaultCountryActivity using a slide transition.
 */
package com.fennolor.omati;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.softech.mycandidate.R;

public class StartActivity extends AppCompatActivity {

    Button englishButton;
    Button arabicButton;
    OmatiApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        app = (OmatiApp)getApplicationContext();
        setContentView(R.layout.chooselanguage_activity);

        englishButton = (Button)findViewById(R.id.button_eng);
        arabicButton = (Button)findViewById(R.id.button_ar);

        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language is stored and the first launch is marked done before the next
                // screen starts.
                app.setArabic(false);
                app.markFirstLaunchDone();
                Intent i = new Intent(StartActivity.this, DefaultCountryActivity.class);
                startActivity(i);
                // finish() removes this screen from the back stack, so going back from the country
                // screen does not return here.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        arabicButton = (Button)findViewById(R.id.button_ar);
        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setArabic(true);
                app.markFirstLaunchDone();
                Intent i = new Intent(StartActivity.this, DefaultCountryActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }
}
