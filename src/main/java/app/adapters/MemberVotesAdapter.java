/*
 * Binds member JSON objects to rows that show a photo, name, age, withdrawal icon, summary line,
 * yes and no vote counts with animated bars, and a favourite star. Language, read from the
 * application, picks the layout through the view type, the bold font loaded once in the
 * constructor, the name and age fields, and the mirroring of icons and bars. The star adds or
 * removes the member in the app's data helper and flips the "Fav" key on the same JSONObject kept
 * in the list. Tapping a row copies the object into a ProfileItem and opens the member activity. A
 * missing key throws a JSON exception that is caught and printed, so a row can be left partly
 * bound.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.AnimateHorizontalProgressBar;
import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.HomeActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.WizMemberNewsActivity;
import com.softech.mycandidate.R;

import app.model.ProfileItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberVotesAdapter extends RecyclerView.Adapter<MemberVotesAdapter.MemberViewHolder> {


    /**
     * Set in the constructor before any holder exists, then applied to six text views in each
     * MemberViewHolder.
     */
    Typeface typeface = null;

    /**
     * Copies the tagged JSON into a ProfileItem. Any missing key throws, is printed, and nothing
     * is launched.
     */
    public class MemberOpenListener implements  View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            try {
                // The tag is the row's JSONObject, set in onBindViewHolder.
                JSONObject member = (JSONObject)view.getTag();
                ProfileItem profile = new ProfileItem();
                profile.setAutoId(member.getString("AUTO_ID"));
                profile.setAge(member.getString("AGE"));
                profile.setAgeAr(member.getString("AGE_AR"));
                profile.setIsActive(member.getString("Is_Active"));
                profile.setContactId(member.getString("Contact_ID"));
                profile.setPositions(member.getString("Positions"));
                profile.setImageUrl(member.getString("IMAGE_URL"));
                profile.setFirstOrgName(member.getString("FIRST_NAME"));
                profile.setFirstNameAr(member.getString("FIRST_NAME_1"));
                profile.setAmount(member.getString("LAST_NAME"));
                profile.setLastNameAr(member.getString("LAST_NAME_1"));
                profile.setStatus(member.getString("Status"));
                profile.setIsVoted(member.getString("isVoted"));

                // The static flag is reset on each open, before the activity starts.
                WizMemberNewsActivity.votePromptShown = false;
                Intent i = new Intent(context, WizMemberNewsActivity.class);
                i.putExtra("dataobj", profile);
                i.putExtra("memberid", profile.getUrn());
                context.startActivity(i);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept by reference, not copied, so the caller's list also sees the "Fav" changes made by the
     * star.
     */
    private ArrayList<JSONObject> items;

    private Context context;
    /**
     * One instance serves every row and reads the member from the row's tag.
     */
    MemberOpenListener clickListener;
    private OmatiApp app;
    /**
     * The application context must be an OmatiApp. The font is chosen once here, so a later
     * language change keeps the font picked at construction.
     */
    public MemberVotesAdapter(ArrayList<JSONObject> data, Context context) {
        this.items = data;
        this.context = context;
        HomeActivity activity = (HomeActivity)context;
        this.app = (OmatiApp) context.getApplicationContext();
        this.clickListener = new MemberOpenListener();
        if (app.isArabic())
        {
            typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Cairo-Bold.ttf");
        }
        else
        {
            typeface = Typeface.createFromAsset(this.context.getAssets(),"fonts/SFProText-Bold.ttf");
        }
    }
    /**
     * Declared as an inner class rather than static so it can read the adapter's typeface when
     * built.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView,statusIcon;
        TextView totalVotes;
        ImageButton favButton;
        TextView nameView;
        TextView ageView;
        AnimateHorizontalProgressBar yesBar;
        AnimateHorizontalProgressBar noBar;
        TextView yesCount;
        TextView noCount;
        TextView yesText;
        TextView noText;


        public MemberViewHolder(View v) {
            super(v);

            photoView = (ImageView) v.findViewById(R.id.imgview);
            statusIcon = (ImageView)v.findViewById(R.id.statusimg);
            totalVotes = (TextView)v.findViewById(R.id.totalvotes);
            favButton =  v.findViewById(R.id.favbtn);
            nameView = (TextView) v.findViewById(R.id.name);
            ageView = (TextView) v.findViewById(R.id.agenbirth);
            yesBar = v.findViewById(R.id.yesprog);
            noBar = v.findViewById(R.id.noprog);
            yesCount = (TextView)v.findViewById(R.id.yescount);
            noCount = (TextView)v.findViewById(R.id.nocount);
            yesText = (TextView)v.findViewById(R.id.yestext);
            noText = (TextView)v.findViewById(R.id.notext);

            nameView.setTypeface(typeface);
            ageView.setTypeface(typeface);
            yesCount.setTypeface(typeface);
            noCount.setTypeface(typeface);
            yesText.setTypeface(typeface);
            noText.setTypeface(typeface);
        }
    }

    @Override
    public void onBindViewHolder(MemberViewHolder viewHolder, int position) {

        try {
            final JSONObject item = items.get(position);
            viewHolder.yesText.setText(app.isArabic() ? "\u0646\u0639\u0645" : "Yes");
            viewHolder.noText.setText(app.isArabic() ? "\u0644\u0627" : "No");
            // getString throws if IMAGE_URL is missing, and the outer catch handles that. When the
            // URL is empty, any pending Picasso load for this recycled view is cancelled so it
            // cannot replace the placeholder later.
            if (!item.getString("IMAGE_URL").isEmpty()) {
                com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(item.getString("IMAGE_URL"));
                builder.placeholder(R.drawable.ic_member_placeholder);
                builder.transform(new ImageTransform());
                builder.into(viewHolder.photoView);
            } else {
                com.squareup.picasso.Picasso.with(context).cancelRequest(viewHolder.photoView);
                viewHolder.photoView.setImageResource(R.drawable.ic_member_placeholder);
            }

            // Status "0" shows the withdraw icon for the current language. Any other status hides
            // it with INVISIBLE, which keeps its space in the layout.
            if (item.getString("Status").equalsIgnoreCase("0")) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                int resid = app.isArabic() ? R.drawable.ic_withdraw_ar : R.drawable.ic_withdraw;
                viewHolder.statusIcon.setImageResource(resid);
            }
            else {
                viewHolder.statusIcon.setVisibility(View.INVISIBLE);
            }

            String summaryText = item.getString("SUMMARY_1");
            // The literal text "null" counts as an empty summary. When a summary is shown, the
            // archive icon sits on the left in English and on the right in Arabic.
            if(!summaryText.isEmpty() && !summaryText.equalsIgnoreCase("null")) {
                viewHolder.totalVotes.setVisibility(View.VISIBLE);
                viewHolder.totalVotes.setCompoundDrawablesWithIntrinsicBounds(app.isArabic() ? 0 : R.drawable.ic_archive_4, 0, app.isArabic() ? R.drawable.ic_archive_4 : 0, 0);
                viewHolder.totalVotes.setText(summaryText);
            }
            else {viewHolder.totalVotes.setVisibility(View.INVISIBLE);}
            viewHolder.nameView.setText(app.isArabic() ? item.getString("FIRST_NAME_1") + " " + item.getString("LAST_NAME_1") : item.getString("FIRST_NAME") + " " + item.getString("LAST_NAME"));


            // The age is trimmed before the check, so an age made only of spaces is hidden too.
            String age = (app.isArabic() ? item.getString("AGE_AR") : item.getString("AGE")).trim();
            if(!age.isEmpty() && !age.equalsIgnoreCase("null"))
            {
                viewHolder.ageView.setVisibility(View.VISIBLE);
                viewHolder.ageView.setText(age);
            }else
            {
                viewHolder.ageView.setVisibility(View.INVISIBLE);
            }

            // The counts are shown as their stored text, while the bars below use the integers
            // parsed by getInt.
            viewHolder.yesCount.setText(item.getString("CNT_YES"));
            viewHolder.noCount.setText(item.getString("CNT_NO"));

            // Example: CNT_YES 3 and CNT_NO 1 give a max of 4 on both bars, so the yes bar fills
            // three quarters and the no bar one quarter.
            int totalValue = item.getInt("CNT_YES") + item.getInt("CNT_NO");

            viewHolder.yesBar.setMax(totalValue);
            viewHolder.noBar.setMax(totalValue);

            // Rotating 180 degrees around Y mirrors the bars so they fill from the right in
            // Arabic.
            viewHolder.yesBar.setRotationY(app.isArabic() ? 180 : 0);
            viewHolder.noBar.setRotationY(app.isArabic() ? 180 : 0);
            // Progress is reset to 0 first and the real value is set 300 ms later, so the bar
            // animates up from empty even on a recycled row.
            viewHolder.yesBar.setProgress(0);
            viewHolder.yesBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        viewHolder.yesBar.setProgress(item.getInt("CNT_YES"));
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            },300);

            viewHolder.noBar.setProgress(0);
            viewHolder.noBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        viewHolder.noBar.setProgress(item.getInt("CNT_NO"));
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            },300);

            // getBoolean needs the "Fav" key. A missing key throws and skips the rest of the bind,
            // including both click listeners.
            viewHolder.favButton.setBackgroundResource(item.getBoolean("Fav") ? R.drawable.ic_star_fill : R.drawable.ic_star_line);
            viewHolder.favButton.setTag(item);
            viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject taggedItem = (JSONObject) view.getTag();

                        // indexOf finds the row by the object itself, since JSONObject does not
                        // override equals. The same object is put back below, so set and notify
                        // target its row.
                        final int position = items.indexOf(taggedItem);
                        String itemID = taggedItem.getString("AUTO_ID");
                        // The favourite state stored in the data helper, not the "Fav" key,
                        // decides whether this tap adds or removes the member.
                        if (app.getDataHelper().isLeadFavMember(itemID)) {
                            view.setBackgroundResource(R.drawable.ic_star_line);
                            app.getDataHelper().deleteLeadFavMember(itemID);
                            taggedItem.put("Fav", false);
                        } else {
                            view.setBackgroundResource(R.drawable.ic_star_fill);
                            // item and taggedItem are the same object, since the tag is set to item.
                            app.getDataHelper().insertLeadFavMember(item.getString("Is_Active"), item.getString("Contact_ID"), item.getString("IMAGE_URL"), item.getString("AUTO_ID"), item.getString("FIRST_NAME"), item.getString("FIRST_NAME_1"), item.getString("LAST_NAME"), item.getString("LAST_NAME_1"), item.getString("Positions"), item.getString("AGE"), item.getString("AGE_AR"));
                            taggedItem.put("Fav", true);
                        }
                        items.set(position, taggedItem);
                        // onBindViewHolder with payloads is not overridden here, so the payload
                        // still leads to a full rebind that reads the updated "Fav" key.
                        notifyItemChanged(position, taggedItem);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // The root view's tag lets MemberOpenListener read the member without knowing its
            // position.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(clickListener);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on language, so all rows share one type and one layout at a
        // time.
        if (app.isArabic())
            return 1;
        else return 2;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId = viewType == 1 ? R.layout.membervotes_list_item_ar : R.layout.membervotes_list_item;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
