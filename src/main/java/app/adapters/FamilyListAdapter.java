/*
 * Shows family members from a JSONArray of JSON objects as rows with a photo, a full name and a
 * relation label, and opens a member's profile screen when the photo is tapped. onBindViewHolder
 * reads the object at each position and loads its PROFILE_PIC URL, or a placeholder chosen by
 * GENDER, through Picasso with ImageTransform. It also stores the object itself as the photo's
 * tag. The one shared MemberClickListener reads that tag back, copies fields into a ProfileItem
 * and starts WizProfileViewActivity with it. The row layout is picked from the app language each
 * time a holder is created.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ProfileItem;
import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.WizProfileViewActivity;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private JSONArray members;
    private OmatiApp app;
    /**
     * One instance serves every row; it tells rows apart only by the JSONObject tag that binding
     * puts on the photo view.
     */
    FamilyListAdapter.MemberClickListener clickListener;
    Activity activity;

    public FamilyListAdapter(Context context, JSONArray members) {
        this.context = context;
        this.members = members;
        // The context must be an Activity (either profile screen) and its application an OmatiApp.
        // Any other type throws ClassCastException here.
        this.activity = (Activity) context;
        this.app = (OmatiApp) context.getApplicationContext();
        clickListener = new MemberClickListener();
    }


    public class FamilyViewHolder extends RecyclerView.ViewHolder {

        private ImageView photo;
        private TextView name;
        private TextView relation;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.family_imgview);
            name = (TextView) itemView.findViewById(R.id.family_name);
            relation = (TextView) itemView.findViewById(R.id.family_relation);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the array's current length, so anyone changing the array must notify
        // the adapter for the list to redraw.
        return members.length();
    }

    public class MemberClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // The tag is the member object set on the photo during onBindViewHolder.
                JSONObject obj = (JSONObject) v.getTag();
                // The setters are filled from the JSON keys exactly as written here, plus the
                // fixed values "1", "" and "0". getString throws JSONException for a missing key,
                // and the catch below swallows it, so the profile screen simply does not open.
                ProfileItem item = new ProfileItem();
                item.setUrn(obj.getString("ID"));
                item.setMiddleName(obj.getString("PROFILE_PIC"));
                item.setFirstOrgName(obj.getString("FIRST_NAME"));
                item.setAmount(obj.getString("LAST_NAME"));
                item.setTCompanyName(obj.getString("FIRST_NAME"));
                item.setFullName(obj.getString("LAST_NAME"));
                item.setJobTitle("1");
                item.setPictureUrl("");
                item.setSummary("0");
                // The static flag on the target screen is cleared before every launch, so each
                // opened profile starts with it reset.
                WizProfileViewActivity.voteDialogShown = false;
                Intent intent = new Intent(context, WizProfileViewActivity.class);
                intent.putExtra("dataobj", item);
                // The raw ID travels again as a separate "memberid" extra, next to the item.
                intent.putExtra("memberid", obj.getString("ID"));
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {

            JSONObject member = members.getJSONObject(position);
            FamilyListAdapter.FamilyViewHolder familyHolder = (FamilyListAdapter.FamilyViewHolder) holder;
            // An empty PROFILE_PIC selects the placeholder branch. A missing key throws and skips
            // the rest of the bind, so a recycled row keeps its previous content and tag.
            if(!member.getString("PROFILE_PIC").isEmpty()) {
                RequestCreator builder = Picasso.with(context).load(member.getString("PROFILE_PIC"));
                builder.fit();
                builder.transform(new ImageTransform());
                builder.into(familyHolder.photo);
            }
            else {
                // GENDER "1" gives the male placeholder, and any other present value gives the
                // female one.
                RequestCreator builder = Picasso.with(context).load(member.getString("GENDER").equals("1")?R.drawable.male_placeholder:R.drawable.female_placeholder);
                builder.fit();
                builder.transform(new ImageTransform());
                builder.into(familyHolder.photo);
            }

            // Holders are recycled, so the tag must be reset on every bind for a click to open the
            // member currently shown.
            familyHolder.photo.setTag(member);
            familyHolder.photo.setOnClickListener(clickListener);
            familyHolder.name.setText(member.getString("FULL_NAME"));
            familyHolder.relation.setTextColor(context.getResources().getColor(R.color.golden_text));
            familyHolder.relation.setText(member.getString("INC_DESC"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The language is checked per created holder, so holders made after a language change use
        // the other layout.
        if(app.isArabic()) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.family_list_item_ar, viewGroup, false);

            return new FamilyListAdapter.FamilyViewHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.family_list_item, viewGroup, false);

            return new FamilyListAdapter.FamilyViewHolder(itemView);
        }


    }
}
