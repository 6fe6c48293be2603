/*
 * Shows a member's statistics in a list. onCreate reads "memberid", "fullname" and "oldcount" from
 * the intent and starts SmStatisticsTask with a JSON body. The result comes back through the
 * RecommendationsListener callback onRecommendations, which fills the list or shows "No Data".
 * When the title of the first returned item differs from "oldcount", it also starts an AppLoadTask
 * on the application.
 */
package com.fennolor.omati;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softech.mycandidate.R;

import app.adapters.StatisticsAdapter;
import app.callbacks.RecommendationsListener;
import app.model.Place;
import app.core.tasks.AppLoadTask;
import app.tasks.SmStatisticsTask;

import java.util.ArrayList;

public class StatisticsActivity extends AppCompatActivity implements RecommendationsListener {


    TextView titleText;
    TextView noDataText;
    ImageButton backButton;
    ImageView loadingImage;
    ArrayList<Place> statistics;
    RecyclerView recyclerView;
    StatisticsAdapter adapter;
    LinearLayoutManager layoutManager;
    String memberId;
    String fullName;
    String oldCount = "";
    private OmatiApp app;


    /**
     * Builds a JSON body with the "Lang" and "AUTOID" keys, where the language string comes from
     * resources. Without a network connection it shows a toast and hides the loading image, and no
     * task runs.
     */
    private void loadStatistics(String memberId) {
        if (app.getServiceClient().isNetworkAvailable(this)) {
            try {
                String lang = app.isArabic() ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en);
                String body = String.format("{\n" + "\"Lang\" : \"%s\",\n" +
                        "\"AUTOID\" : \"%s\"\n" +
                        "}", lang,memberId);
                new SmStatisticsTask(this, body, this).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            loadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecommendations(ArrayList<Place> list) {
        loadingImage.setVisibility(View.GONE);
        if (list != null) {
            if (!list.isEmpty()) {
                for (Place statistic : list) {
                    statistics.add(statistic);
                }
                adapter.notifyDataSetChanged();
                // Compares the first item's title with oldcount, ignoring case. A null oldcount
                // makes equalsIgnoreCase return false, which also starts AppLoadTask.
                if(!statistics.get(0).getTitle().equalsIgnoreCase(oldCount)) {
                    new AppLoadTask(app, app).execute();
                }
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (OmatiApp) getApplicationContext();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(app.isArabic() ? R.layout.activity_statistics_ar : R.layout.activity_statistics);

        memberId = getIntent().getExtras().getString("memberid");
        fullName= getIntent().getExtras().getString("fullname");
        // This value is only read in onRecommendations, where it decides whether AppLoadTask is
        // started.
        oldCount = getIntent().getExtras().getString("oldcount");
        statistics = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.statistics_recyclerview);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StatisticsAdapter(statistics, this);
        recyclerView.setAdapter(adapter);
        loadingImage = (ImageView) findViewById(R.id.loadingimg);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(app.isArabic() ? (fullName + " - "+getResources().getString(R.string.str_totalstatistics_ar)):(fullName + " - "+getResources().getString(R.string.str_totalstatistics)));
        TextView sourceText = (TextView) findViewById(R.id.result_source_name);
        backButton = (ImageButton) findViewById(R.id.btnback);
        app.tintBackground(backButton,Color.WHITE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                StatisticsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        noDataText = (TextView) findViewById(R.id.nodata_text);
        noDataText.setTypeface(noDataText.getTypeface(), Typeface.BOLD);
        noDataText.setText(app.isArabic() ? "لايوجد بيانات" : "No Data");
        loadingImage.setVisibility(View.VISIBLE);
        loadStatistics(memberId);

      }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After finishing, the home case falls through to super, and its result is returned.
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }

        return super.onOptionsItemSelected(item);
    }


}
