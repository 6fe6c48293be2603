/*
 * Builds and shows a vertical list that mixes section headers with member rows. Favorites from the
 * local data helper come first, contacts returned over the network follow, and endorsement counts
 * are written into each row's summary. All rows live in one list that the adapter shares, so each
 * change is followed by notifyDataSetChanged. The status string on each ProfileItem marks its
 * role: "1" and "2" are favorites, with "2" on the last one, and addItem turns a trailing "4" into
 * "3". onCreate wires the views, then loadContacts adds the favorites and starts
 * FriendContactsTask, whose result arrives in onItems.
 */
package com.fennolor.omati;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennolor.Utils.SwipeRecylerMenu.SwipeMenuRecyclerView;
import com.softech.mycandidate.R;

import app.adapters.MemberListAdapter;
import app.callbacks.EndorsementsListener;
import app.callbacks.ItemsListener;
import app.model.ProfileItem;
import app.model.Tag2;
import app.tasks.FriendContactsTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows favorites from the data helper first, then contacts fetched by FriendContactsTask, with
 * endorsement counts filled into each row's summary. The status string marks the row kind: "0" is
 * a section header whose title is kept in timelineId.
 */
public class MyListActivity extends AppCompatActivity implements ItemsListener, EndorsementsListener {

    ImageButton backButton;

    Button addContactsButton;
    private OmatiApp app;
    TextView titleText;
    TextView noDataText;
    ImageView loadingImage;
    RelativeLayout noDataLayout;

    /**
     * Closes with the slide-in-left/slide-out-right pair, the reverse of the animation used when
     * opening the add-contacts screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Scales dp by densityDpi / DENSITY_DEFAULT (160). At 480 dpi the factor is 3, so 8dp becomes
     * 24px. Here it sets the negative line spacing of the Arabic no-data text.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


    /**
     * Built over the items list itself, so edits to items appear only after a notify call.
     */
    MemberListAdapter adapter;
    /**
     * Rows in display order. The list is created in onCreate before the adapter, which must
     * receive this same instance.
     */
    private ArrayList<ProfileItem> items;
    SwipeMenuRecyclerView recyclerView;
    LinearLayoutManager layoutManager;


    /**
     * Appends one contact row at the end of the list. If the current last row has status "4", it
     * is relabelled "3" and the new row follows it directly. Any other last row, such as a "2"
     * closing the favorites, or an empty list, first gets a "My Contacts" header. Example:
     * [header, fav "1", fav "2"] becomes [header, fav "1", fav "2", header, item]. The item's own
     * status is left as passed in.
     */
    public void addItem(ProfileItem item) {
        if (! items.isEmpty()) {
            ProfileItem lastItem = items.get(items.size()-1);
            if (lastItem.getStatus().equalsIgnoreCase("4")) {
                int idx = items.indexOf(lastItem);
                lastItem.setStatus("3");
                items.set(idx, lastItem);
            }
            else {
                ProfileItem sectionItem = new ProfileItem();
                sectionItem.setStatus("0");
                sectionItem.setTimelineId(app.isArabic() ? "جهات الاتصال الخاصة بي" : "My Contacts");
                items.add(sectionItem);
            }
        }
        else {
            ProfileItem sectionItem = new ProfileItem();
            sectionItem.setStatus("0");
            sectionItem.setTimelineId(app.isArabic() ? "جهات الاتصال الخاصة بي" : "My Contacts");
            items.add(sectionItem);
        }

        items.add(item);

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from scratch. Favorites go in at once under their own header; then, when
     * the network is up, contacts are requested asynchronously and added by onItems. The loading
     * image stays visible until onItems runs or the offline branch hides it.
     */
    public void loadContacts() {
        loadingImage.setVisibility(View.VISIBLE);
        items.clear();

        ArrayList<ProfileItem> favorites = app.getDataHelper().getLeadFavMembers();
        if (favorites != null && !favorites.isEmpty()) {
            ProfileItem sectionItem = new ProfileItem();
            sectionItem.setStatus("0");
            sectionItem.setTimelineId(app.isArabic() ? "مفضلتي" : "My Favorites");
            items.add(sectionItem);

            for (int i=0; i<favorites.size(); i++) {
                ProfileItem item = favorites.get(i);
                // Only the final favorite gets "2", so three favorites are tagged "1", "1", "2",
                // marking the section's last row.
                item.setStatus(i == favorites.size()-1 ? "2" : "1");
                items.add(item);
            }
            // Counts are applied before notifying, so the first draw of the favorites already
            // shows them.
            onEndorsements(app.getTodayCounts());
            adapter.notifyDataSetChanged();
        }

        if (app.getServiceClient().isNetworkAvailable(MyListActivity.this)) {
            try {
                // Request body identifying the app and the device. It is serialized to a string
                // for the task.
                JSONObject input = new JSONObject();
                input.put("APPID", getResources().getString(R.string.appid));
                input.put("DEVICENO", app.getDeviceIdentifier());
                input.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                input.put("DEVICETYPE", app.getDeviceModel());

                // Passing this as the ItemsListener routes the task's result back through onItems.
                FriendContactsTask task = new FriendContactsTask(MyListActivity.this, input.toString(), this);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Without network, only the favorites already added stay on screen; with none, the
            // no-data layout shows.
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            loadingImage.setVisibility(View.GONE);
            if (items.isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the fetched contacts after any favorites, without a header of their own, then
     * reapplies the day's endorsement counts to every row. A null result adds nothing. The no-data
     * layout shows only when there are neither favorites nor contacts.
     */
    @Override
    public void onItems(ArrayList<ProfileItem> contacts) {
        loadingImage.setVisibility(View.GONE);

        if (contacts != null) {
            for (ProfileItem item : contacts) {
                items.add(item);
            }
            onEndorsements(app.getTodayCounts());
            adapter.notifyDataSetChanged();
        }

        if (items.isEmpty())
            noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Matches each tag's name against every row's urn, ignoring case, and writes the tag's nameAr
     * count, formatted by the app, into that row's summary. An empty nameAr gives "0"; any other
     * value must parse as a decimal int, or parseInt throws. Rows with a null urn are skipped. The
     * work grows as tags × rows, and both callers notify the adapter afterwards.
     */
    @Override
    public void onEndorsements(ArrayList<Tag2> endorsements) {
        if (endorsements != null && !endorsements.isEmpty()) {
            for (Tag2 tag : endorsements) {
                for (int j=0; j<items.size(); j++) {
                    ProfileItem item = items.get(j);
                    if (item.getUrn() != null && tag.getName().equalsIgnoreCase(item.getUrn())) {
                        item.setSummary(!tag.getNameAr().isEmpty() ? app.formatNumber(Integer.parseInt(tag.getNameAr())) : "0");
                        items.set(j, item);
                    }
                }
            }
        }
    }

    /**
     * Views must be found and the adapter attached before loadContacts runs, since it touches
     * loadingImage, items, adapter and noDataLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylistactivity);

        app = (OmatiApp)getApplicationContext();

        addContactsButton = (Button) findViewById(R.id.btnaddressbook);
        titleText = (TextView) findViewById(R.id.title_text);
        loadingImage = (ImageView) findViewById(R.id.loadingimg);

        Typeface tfBold;

        // Arabic picks the Arabic loading image and bold font; otherwise the default image and
        // font are used.
        if (app.isArabic()) {
            loadingImage.setImageResource(R.drawable.pleasewait_ar);
            tfBold = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf");
        }
        else {
            loadingImage.setImageResource(R.drawable.pleasewait);
            tfBold = Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");
        }

        Typeface tfNoData = app.isArabic() ? Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf")
                : Typeface.createFromAsset(getAssets(), "fonts/SFProText-SemiBold.ttf");

        addContactsButton.setTypeface(tfBold);
        addContactsButton.setText(app.isArabic() ? "اضف جهات اتصال" : "ADD CONTACTS");
        titleText.setTypeface(tfBold);
        titleText.setText(app.isArabic() ? "قائمتي" : "My List");

        items = new ArrayList<ProfileItem>();

        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.mylist_recyclerview);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberListAdapter(items, this);
        recyclerView.setAdapter(adapter);

        addContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field hands this instance to AddContactsActivity before that activity
                // starts.
                AddContactsActivity.listActivity = MyListActivity.this;
                Intent addIntent = new Intent(MyListActivity.this, AddContactsActivity.class);
                startActivity(addIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        backButton = (ImageButton) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);

        noDataText = (TextView)findViewById(R.id.nodata_text);
        noDataText.setTypeface(tfNoData);
        // Arabic text gets its line spacing tightened by 8dp and a smaller text size.
        if(app.isArabic())
            noDataText.setLineSpacing(-dpToPx(8f, MyListActivity.this), 1f);
        noDataText.setTextSize(app.isArabic() ? 12.f : 14.f);
        noDataText.setText(app.isArabic() ? getResources().getString(R.string.str_nodatafav_ar) : getResources().getString(R.string.str_nodatafav));

        loadContacts();
    }
}
