/*
 * Shows a member's public opinions in a vertical list. onCreate reads the member's name and id
 * from the intent extras, sets up the title, the no-data text and a RecyclerView, then calls
 * loadOpinions. loadOpinions builds a JSON request and runs an OpinionsTask with this activity as
 * the listener. The result comes back through onSkills, which hides the loading image and then
 * either appends to the list given to the adapter and calls notifyDataSetChanged, or shows the
 * no-data text.
 */
package com.fennolor.omati;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softech.mycandidate.R;

import app.adapters.PublicOpinionAdapter;
import app.callbacks.SkillsListener;
import app.model.Skill;
import app.core.tasks.OpinionsTask;

import java.util.ArrayList;

public class PublicOpinionActivity extends AppCompatActivity implements SkillsListener {

    private OmatiApp app;
    ImageView loadingImage;
    TextView titleView;
    ImageButton backButton;
    TextView noDataView;

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    PublicOpinionAdapter adapter;


    /**
     * List handed to the adapter in onCreate; onSkills only appends to it and never replaces it.
     */
    ArrayList<Skill> opinions;

    String fullName;
    String memberId;

    private void loadOpinions(String memberid){
        // With no network a toast is shown and onSkills is never called, so the loading image
        // gives way to the no-data text here.
        if (app.getServiceClient().isNetworkAvailable(PublicOpinionActivity.this)) {
            try {

                // The language code comes from string resources and is chosen by the app-wide
                // Arabic flag.
                String lang = app.isArabic() ? getResources().getString(R.string.lang_ar): getResources().getString(R.string.lang_en);
                // memberid and lang are inserted as-is. The body is valid JSON only while neither
                // holds a quote or a backslash.
                String reqBodyStr = String.format(
                        "{\n" +
                                "\t\"AutoID\":\"%s\",\n" +
                                "\t\"Lang\":\"%s\"\n" +
                                "}", memberid, lang);

                // Runs asynchronously. This activity is passed as the SkillsListener, so onSkills
                // receives the result; fullName is also handed to the task.
                new OpinionsTask(PublicOpinionActivity.this,fullName,reqBodyStr,this).execute();

            } catch (Exception e) {
                // An exception while building or starting the request is only logged, and nothing
                // on screen changes here.
                e.printStackTrace();
            }
        } else {
            loadingImage.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the same slide animation as the back button and the home item.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_opinion);

        app = (OmatiApp)getApplicationContext();

        // getExtras() must be non-null and carry fullname and memberid, so the activity needs to
        // be started with both extras.
        fullName = getIntent().getExtras().getString("fullname");
        memberId = getIntent().getExtras().getString("memberid");

        loadingImage = (ImageView) findViewById(R.id.loadingimg);
        // The wait image matches the current language.
        loadingImage.setImageResource(app.isArabic() ? R.drawable.pleasewait_ar : R.drawable.pleasewait);

        titleView = findViewById(R.id.title_text);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setText(fullName);

        backButton = (ImageButton)findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        noDataView = (TextView)findViewById(R.id.nodata_text);
        noDataView.setTypeface(noDataView.getTypeface(), Typeface.BOLD);
        // Made visible only by loadOpinions when there is no network, or by onSkills on an empty
        // result.
        noDataView.setText(app.isArabic()? "المعلومات غير متوفرة حالياً. حول بعد قليل": "We are looking for information, please try again later");

        opinions = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.opinionrecyclerView);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PublicOpinionAdapter(opinions,this);
        recyclerView.setAdapter(adapter);

        // Shown before the request so it covers the wait; loadOpinions or onSkills hides it.
        loadingImage.setVisibility(View.VISIBLE);
        loadOpinions(memberId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSkills(ArrayList<Skill> data) {
        // Hidden on every result, whether empty or not.
        loadingImage.setVisibility(View.GONE);
        // Null and empty results are treated alike. Example: a result of 3 skills appends 3 rows
        // after any rows already present, then refreshes the list once.
        if(data != null && !data.isEmpty()){
            for (Skill opinion: data){
                opinions.add(opinion);
            }
            adapter.notifyDataSetChanged();
        }
        else{
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
