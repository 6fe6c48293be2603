/*
 * Shows a candidate list in a RecyclerView where position 0 is a section header row and every
 * later position is a member row, both backed by the same ProfileItem list. onCreateViewHolder
 * picks an Arabic or default layout for each row type from the app's language flag, and
 * onBindViewHolder fills a SectionViewHolder or MemberViewHolder from the item at that position.
 * Member rows carry their ProfileItem as the view tag and share one MemberClickListener, which
 * reads the tag back and either hands the member to the hosting ListCandidatesActivity or opens
 * MemberNewsActivity. The constructor casts the context to ListCandidatesActivity and its
 * application context to OmatiApp, so any other host fails at construction.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.ListCandidatesActivity;
import com.fennolor.omati.MemberNewsActivity;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.ProfileItem;

import java.util.ArrayList;

public class CandidateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Acts only when the app's service client reports a network; with no dialog shown the tagged
     * member goes to the host activity, otherwise a news screen is opened for it.
     */
    public class MemberClickListener implements View.OnClickListener {
        public MemberClickListener() {
        }

        @Override
        public void onClick(View view) {

            if (app.getServiceClient().isNetworkAvailable(context)) {
                // The tag is set in onBindViewHolder for member rows only, and only member rows
                // get this listener, so the cast sees a ProfileItem.
                ProfileItem candidate = (ProfileItem) view.getTag();

                if (!app.isDialogShown()) {
                    activity.setSelectedMember(candidate);
                    activity.reloadContacts();
                } else {
                    Intent intent = new Intent(context, MemberNewsActivity.class);
                    intent.putExtra("dataobj", candidate);
                    // The URN travels as its own extra next to the whole candidate object.
                    intent.putExtra("memberid", candidate.getUrn());
                    context.startActivity(intent);
                }

                // Runs after startActivity so the slide animation applies to the news screen; it
                // also runs in the reload branch.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }

        }
    }

    /**
     * genderLayout wraps the male and female counts so both can be hidden with one visibility
     * change.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionNameText, maleCountText, femaleCountText, subtitleText, citiesText;
        private LinearLayout genderLayout;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionNameText = itemView.findViewById(R.id.section_name);
            maleCountText = itemView.findViewById(R.id.male_count);
            femaleCountText = itemView.findViewById(R.id.female_count);
            subtitleText = itemView.findViewById(R.id.subtitle);
            citiesText = itemView.findViewById(R.id.section_cities);
            genderLayout = (LinearLayout) itemView.findViewById(R.id.genderview);
        }
    }

    /**
     * statusLayout groups the status text and icon, and newsLayout groups the news text, so each
     * group is shown or hidden as a unit.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout newsLayout, statusLayout;
        private TextView nameText, ageBirthText, descText, statusText, newsStatusText;
        private ImageView photo, statusIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.imgview);
            nameText = itemView.findViewById(R.id.name);
            ageBirthText = itemView.findViewById(R.id.agenbirth);
            descText = itemView.findViewById(R.id.desc);
            statusText = itemView.findViewById(R.id.status);
            newsStatusText = itemView.findViewById(R.id.news_status);
            ImageView statusView = itemView.findViewById(R.id.status_view);
            statusIcon = itemView.findViewById(R.id.status_icon);
            ImageView newsStatusIcon = itemView.findViewById(R.id.newsstatus_icon);
            newsLayout = (LinearLayout) itemView.findViewById(R.id.news_layout);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.status_layout);
        }
    }

    /**
     * Parsed once in the constructor and used to color the news status text.
     */
    int blueColor, greenColor;
    /**
     * The same object as context, cast in the constructor; it receives the selected member on
     * click.
     */
    ListCandidatesActivity activity;
    private OmatiApp app;
    private ArrayList<ProfileItem> candidates;
    MemberClickListener clickListener;
    private Context context;

    @Override
    public int getItemCount() {
        // The count includes the header row, so index 0 of the list must hold the header's
        // ProfileItem.
        return candidates.size();
    }


    // The first row is the section header, all others are members.
    @Override
    public int getItemViewType(int position) {
        // 1 and 2 are the only type codes tested by onCreateViewHolder and onBindViewHolder, so a
        // new row kind needs all three changed together.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // One ProfileItem type serves both row kinds: the header reads section, count and city
        // fields, members read name, status and news fields.
        ProfileItem item = candidates.get(position);


        if (getItemViewType(position) == 2) {
            MemberViewHolder viewHolder = (MemberViewHolder) holder;

            // getImageUrl must not return null; an empty string means there is no photo.
            if (!item.getImageUrl().isEmpty()) {

                RequestCreator picassoRequest = Picasso.with(context).load(item.getImageUrl());
                picassoRequest.placeholder(R.drawable.family_placeholder);
                picassoRequest.transform(new ImageTransform());
                picassoRequest.into(viewHolder.photo);

            } else {
                // Cancels any earlier load into this recycled ImageView, so a late image from a
                // previous bind cannot replace the placeholder.
                Picasso.with(context).cancelRequest(viewHolder.photo);
                viewHolder.photo.setImageResource(R.drawable.family_placeholder);
            }

            // Order name codes map as follows: "0" is withdrawn, "2" is won, and "1" or any other
            // value hides the status while keeping its space.
            switch (item.getOrgName()) {
                case "0":

                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText(app.isArabic() ? "انسحب" : "Withdrawn");
                    viewHolder.statusText.setTextColor(Color.parseColor("#cb4545"));
                    viewHolder.statusIcon.setBackgroundResource(app.isArabic() ? R.drawable.status_withdrawn_ar : R.drawable.status_withdrawn);
                    break;
                case "1":
                default:
                    viewHolder.statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText(app.isArabic() ? "ربح" : "Won");
                    viewHolder.statusText.setTextColor(Color.parseColor("#84b85f"));
                    viewHolder.statusIcon.setBackgroundResource(app.isArabic() ? R.drawable.status_won : R.drawable.status_won);
                    break;
            }

            if (app.isArabic())
                viewHolder.nameText.setText(item.getFirstNameAr() + " " + item.getLastNameAr());
            else
                viewHolder.nameText.setText(item.getFirstOrgName() + " " + item.getAmount());

            viewHolder.ageBirthText.setText(item.getAgeBirth());
            viewHolder.descText.setText(item.getSeatText());


            // GONE collapses the row's news area; a count of "3" shows as "Today’s Feeds (3)" or
            // the Arabic equivalent.
            if (item.getNewsCount() != null && !item.getNewsCount().isEmpty()) {
                viewHolder.newsLayout.setVisibility(View.VISIBLE);
                viewHolder.newsStatusText.setText(app.isArabic() ? "الأخبار اليوم (" + item.getNewsCount() + ")" : "Today’s Feeds (" + item.getNewsCount() + ")");
            } else
                viewHolder.newsLayout.setVisibility(View.GONE);


            // Runs even when the news layout is hidden: "0" gives blueColor, any other value, null
            // included, gives greenColor.
            viewHolder.newsStatusText.setTextColor("0".equalsIgnoreCase(item.getNewsCount()) ? blueColor : greenColor);

            // The tag is replaced on each bind, so a click on a recycled row reports the item it
            // currently shows.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(clickListener);


        } else if (getItemViewType(position) == 1) {

            SectionViewHolder viewHolder = (SectionViewHolder) holder;

            // If either count is non-null the header uses the name, gender and subtitle layout;
            // only when both are null does it fall to the cities layout below.
            if (item.getMaleCount() != null || item.getFemaleCount() != null) {

                // The header holder may have been bound earlier with other data or by the cities
                // branch, so each field is shown again before the checks below hide it.
                viewHolder.sectionNameText.setVisibility(View.VISIBLE);
                viewHolder.genderLayout.setVisibility(View.VISIBLE);
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.citiesText.setVisibility(View.GONE);

                // The chosen getter must not return null, because trim is called on it.
                String stext = app.isArabic() ? item.getSectionNameAr() : item.getSectionName();

                if (stext.trim().isEmpty())
                    viewHolder.sectionNameText.setVisibility(View.GONE);
                else
                    viewHolder.sectionNameText.setText(stext);

                // Counts appear if at least one is non-empty; with male "12" and female null, male
                // shows "12" and female shows empty text.
                if ((item.getMaleCount() != null && !item.getMaleCount().isEmpty()) || (item.getFemaleCount() != null && !item.getFemaleCount().isEmpty())) {

                    viewHolder.maleCountText.setText(
                            item.getMaleCount());
                    viewHolder.femaleCountText.setText(
                            item.getFemaleCount());

                } else
                    viewHolder.genderLayout.setVisibility(View.GONE);


                // Arabic reads getSubtitleAr and other languages getCity; neither may be null here
                // because of trim.
                stext = app.isArabic() ? item.getSubtitleAr() : item.getCity();

                if (stext.trim().isEmpty())
                    viewHolder.subtitleText.setVisibility(View.GONE);
                else viewHolder.subtitleText.setText(stext);


            } else {

                // Both counts are null here; each of the three texts is shown only when it is
                // non-null and non-empty, so this branch tolerates nulls.
                viewHolder.genderLayout.setVisibility(View.GONE);

                String ccode = item.getSectionName();
                String cities = item.getCities();
                String partytext = item.getCity();

                if (ccode != null && !ccode.isEmpty()) {
                    viewHolder.sectionNameText.setVisibility(View.VISIBLE);
                    viewHolder.sectionNameText.setText(item.getSectionName());

                } else
                    viewHolder.sectionNameText.setVisibility(View.GONE);

                if (cities != null && !cities.isEmpty()) {
                    viewHolder.citiesText.setVisibility(View.VISIBLE);
                    viewHolder.citiesText.setText(item.getCities());

                } else
                    viewHolder.citiesText.setVisibility(View.GONE);

                if (partytext != null && !partytext.isEmpty()) {
                    viewHolder.subtitleText.setVisibility(View.VISIBLE);
                    viewHolder.subtitleText.setText(item.getCity());
                } else
                    viewHolder.subtitleText.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        if (viewType == 1) {
            // The layout is fixed when the holder is created, so holders already cached keep their
            // layout if the language flag changes.
            view = LayoutInflater.from(parent.getContext()).inflate(app.isArabic() ? R.layout.pagerlisttopitem_ar : R.layout.pagerlisttopitem, parent, false);
            return new SectionViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(app.isArabic() ? R.layout.pager_recycler_itemview_ar : R.layout.pager_recycler_itemview, parent, false);

            return new MemberViewHolder(view);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * The list is kept by reference, so later changes to it need the matching notify calls before
     * the RecyclerView sees them.
     */
    public CandidateListAdapter(ArrayList<ProfileItem> candidates, Context context) {
        this.candidates = candidates;
        this.context = context;

        this.activity = ((ListCandidatesActivity) context);

        app = (OmatiApp) context.getApplicationContext();

        this.clickListener = new MemberClickListener();

        int mColor = Color.parseColor("#90BB48");
        int mColor1 = Color.parseColor("#BDBDBD");
        // Both colors are parsed here once instead of on every bind.
        blueColor = Color.parseColor("#229ee6");
        greenColor = Color.parseColor("#90BB48");
    }


}
