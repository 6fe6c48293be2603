/*
 * Binds candidate rows for one of three host screens: StatesCandidatesActivity,
 * WizFavoritesActivity or HomeActivity. The constructor sets at most one host field from the
 * context's type, and the row click handler, the transition call and the status badge logic all
 * branch on which field is non-null. Each row shows a photo, status badge, name, age, seat, news
 * count, likes or a summary, total votes and a favorite star. The star flips a favorite record
 * through the app's data helper, updates the item's current flag and rebinds the row, and on the
 * favorites screen reports the change to the host.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.HomeActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.StatesCandidatesActivity;
import com.fennolor.omati.WizFavoritesActivity;
import com.fennolor.omati.WizMemberNewsActivity;
import com.softech.mycandidate.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.ProfileItem;

import java.util.ArrayList;

public class StatesCandidateAdapter extends RecyclerView.Adapter<StatesCandidateAdapter.CandidateViewHolder> {

    /**
     * With a network available, a click either hands the tagged member to the host screen or opens
     * WizMemberNewsActivity for it.
     */
    public class CandidateClickListener implements View.OnClickListener {
        public CandidateClickListener() {
        }

        @Override
        public void onClick(View view) {

            if (app.getServiceClient().isNetworkAvailable(context)) {
                ProfileItem candidate = (ProfileItem) view.getTag();
                // With no dialog showing, the member is handed to the host, which asks for
                // contacts first.
                if (!app.isDialogShown()) {
                    // Hosts are tried in the constructor's order; only one field can be set, and
                    // if none is set no host method is called.
                    if (statesActivity != null) {
                        statesActivity.setMember(candidate);
                        statesActivity.retryContactsPermission();

                    } else if (homeActivity != null) {
                        homeActivity.setSelectedMember(candidate);
                        homeActivity.retryContacts();
                    } else if (favoritesActivity != null) {
                        favoritesActivity.setSelectedMember(candidate);
                        favoritesActivity.checkContactsPermission();
                    }
                } else {
                    // The static flag is cleared before the launch so the news screen starts with
                    // it false.
                    WizMemberNewsActivity.votePromptShown = false;
                    Intent intent = new Intent(context, WizMemberNewsActivity.class);
                    intent.putExtra("dataobj", candidate);
                    intent.putExtra("memberid", candidate.getUrn());
                    context.startActivity(intent);
                }

                // When neither the states nor the home host is set, the transition goes to
                // favoritesActivity.
                if (statesActivity != null)
                    statesActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                else if (homeActivity != null)
                    homeActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                else
                    favoritesActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }


        }
    }

    /**
     * One holder type serves every row; all view references are looked up once here and reused on
     * each bind.
     */
    public class CandidateViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText,
                totalVotesText,
                likesText,
                dislikesText,
                ageBirthText,
                seatText,
                newsStatusText;
        LinearLayout newsLayout;
        ImageButton favoriteButton;
        ImageView statusImage;

        public CandidateViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgview);
            statusImage = view.findViewById(R.id.statusimg);
            nameText = (TextView) view.findViewById(R.id.name);
            totalVotesText = (TextView) view.findViewById(R.id.totalvotes);
            likesText = (TextView) view.findViewById(R.id.likescount);
            dislikesText = (TextView) view.findViewById(R.id.dislikescount);
            ageBirthText = (TextView) view.findViewById(R.id.agenbirth);
            seatText = (TextView) view.findViewById(R.id.seattext);
            newsStatusText = (TextView) view.findViewById(R.id.news_status);
            favoriteButton = (ImageButton) view.findViewById(R.id.favbtn);
            newsLayout = (LinearLayout) view.findViewById(R.id.news_layout);
        }
    }

    private OmatiApp app;
    CandidateClickListener clickListener;
    private ArrayList<ProfileItem> candidates;
    private Context context;
    /**
     * At most one of these three host fields is non-null, chosen in the constructor from the
     * context's runtime type.
     */
    StatesCandidatesActivity statesActivity;
    WizFavoritesActivity favoritesActivity;
    HomeActivity homeActivity;

    @Override
    public int getItemCount() {
        // Returns the live list size, so rows track the shared list as long as changes are
        // followed by notify calls.
        return this.candidates.size();
    }

    @Override
    public void onBindViewHolder(CandidateViewHolder holder, int position) {
        ProfileItem profileItem = candidates.get(position);

        if (!profileItem.getImageUrl().isEmpty()) {
            RequestCreator picassoRequest = Picasso.with(context).load(profileItem.getImageUrl());
            picassoRequest.placeholder(R.drawable.ic_member_placeholder);
            picassoRequest.transform(new ImageTransform());
            picassoRequest.into(holder.imageView);

        } else {
            // Stops any pending load into the recycled view so an old photo cannot overwrite the
            // placeholder.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_member_placeholder);
        }

        // The badge is set only outside the favorites screen. Voted "1" with result "1" gives the
        // voted badge; result "0" gives voted-withdraw or withdraw depending on the voted flag;
        // result "2" gives winner; anything else, such as voted "0" with result "1", hides it
        // while keeping its space. Both getters must not return null.
        if (favoritesActivity == null) {
            if (profileItem.getVotedFlag().equalsIgnoreCase("1") && profileItem.getResultStatus().equalsIgnoreCase("1")) {
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource((app.isArabic()) ? R.drawable.ic_voted_ar : R.drawable.ic_voted);
            } else if (profileItem.getResultStatus().equalsIgnoreCase("0")) {
                if (profileItem.getVotedFlag().equalsIgnoreCase("1")) {

                    holder.statusImage.setVisibility(View.VISIBLE);
                    holder.statusImage.setImageResource(app.isArabic() ? R.drawable.ic_group_7981 : R.drawable.ic_voted_withdraw);
                } else {
                    holder.statusImage.setVisibility(View.VISIBLE);
                    holder.statusImage.setImageResource((app.isArabic()) ? R.drawable.ic_withdraw_ar : R.drawable.ic_withdraw);
                }
            } else if (profileItem.getResultStatus().equalsIgnoreCase("2")) {
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource((app.isArabic()) ? R.drawable.ic_winner_ar : R.drawable.ic_winner);
            } else holder.statusImage.setVisibility(View.INVISIBLE);
        }

        if (app.isArabic())
            holder.nameText.setText(profileItem.getFirstNameAr() + " " + profileItem.getLastNameAr());
        else
            holder.nameText.setText(profileItem.getFirstOrgName() + " " + profileItem.getAmount());

        // The literal text "null" marks a missing age, and in that case the age text is cleared.
        if (!profileItem.getAgeBirth().trim().equalsIgnoreCase("null")) {
            // Only getAgeBirth is checked for "null", while Arabic shows getAgeBirthAr.
            holder.ageBirthText.setText(app.isArabic() ? profileItem.getAgeBirthAr() : profileItem.getAgeBirth());
        } else holder.ageBirthText.setText("");

        holder.seatText.setText(profileItem.getSeatText());
        // A missing or empty news count collapses the news area with GONE.
        if (profileItem.getNewsCount() != null && !profileItem.getNewsCount().isEmpty()) {
            holder.newsLayout.setVisibility(View.VISIBLE);
            holder.newsStatusText.setText(
                    app.isArabic() ? "الأخبار اليوم (" + profileItem.getNewsCount() + ")" : "Today’s Feeds (" + profileItem.getNewsCount() + ")");
        } else
            holder.newsLayout.setVisibility(View.GONE);

        // With both counts present the texts show counts with thumb icons; otherwise icons are
        // cleared, since a recycled holder may still carry them, and the likes text shows the
        // summary instead.
        if (profileItem.getLikes() != null && profileItem.getDislikes() != null) {

            holder.likesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hand_thumbs_up, 0, 0, 0);
            holder.likesText.setText(profileItem.getLikes());
            holder.dislikesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hand_thumbs_up_1, 0, 0, 0);
            holder.dislikesText.setText(profileItem.getDislikes());

        } else {
            holder.likesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.dislikesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.dislikesText.setText("");
            holder.likesText.setText(profileItem.getSummaryText());
        }

        // getTotalVotes must not be null; empty or "null" hides the view with INVISIBLE, keeping
        // its space. The icon sits on the left normally and on the right for Arabic, matching the
        // left, top, right, bottom argument order.
        if (!profileItem.getTotalVotes().isEmpty() && !profileItem.getTotalVotes().equalsIgnoreCase("null")) {

            holder.totalVotesText.setVisibility(View.VISIBLE);
            holder.totalVotesText.setCompoundDrawablesWithIntrinsicBounds((app.isArabic()) ? 0 : R.drawable.ic_archive_4, 0, (app.isArabic()) ? R.drawable.ic_archive_4 : 0, 0);
            holder.totalVotesText.setText(profileItem.getTotalVotes());
        } else
            holder.totalVotesText.setVisibility(View.INVISIBLE);


        // The star reflects isCurrent at bind time; the click handler decides by the stored
        // favorite record instead.
        holder.favoriteButton.setBackgroundResource(profileItem.isCurrent() ? R.drawable.ic_star_fill : R.drawable.ic_star_line);

        holder.favoriteButton.setTag(profileItem);

        // Toggles the favorite state of the candidate.
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position comes from indexOf on the shared list, so it follows ProfileItem
                // equality and takes the first match.
                ProfileItem item = (ProfileItem) v.getTag();
                int position = candidates.indexOf(item);
                boolean current;

                // The stored record, not the item's flag, decides whether this click removes or
                // adds the favorite.
                if (app.getDataHelper().isLeadFavMember(item.getUrn())) {
                    v.setBackgroundResource(R.drawable.ic_star_line);
                    app.getDataHelper().deleteLeadFavMember(profileItem.getUrn());
                    current = false;

                } else {

                    v.setBackgroundResource(R.drawable.ic_star_fill);
                    // profileItem is the object captured at bind, the same one set as the button
                    // tag above, so its fields fill the new record.
                    app.getDataHelper().insertLeadFavMember(profileItem.getOrgName(),
                            profileItem.getCategory(),
                            profileItem.getImageUrl(),
                            profileItem.getUrn(),
                            profileItem.getFirstOrgName(),
                            profileItem.getFirstNameAr(),
                            profileItem.getAmount(),
                            profileItem.getLastNameAr(),
                            profileItem.getSeatText(),
                            profileItem.getAgeBirth(),
                            profileItem.getAgeBirthAr());
                    current = true;
                }

                // The flag and list slot are updated before notifying, so the rebind draws the new
                // star; this adapter has no payload overload, so the whole row rebinds.
                item.setCurrent(current);
                candidates.set(position, item);


                notifyItemChanged(position, item);

                // Only the favorites screen is told the new state and the member's URN.
                if (favoritesActivity != null)
                    favoritesActivity.broadcastFavoriteStatus(item.isCurrent(), item.getUrn());
            }
        });

        // As with the star, the tag is replaced on each bind so row clicks report the current
        // item.
        holder.itemView.setTag(profileItem);
        holder.itemView.setOnClickListener(clickListener);


    }

    @Override
    public CandidateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The language flag picks the layout at creation, and a cached holder keeps the layout it
        // was created with.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(app.isArabic() ? R.layout.states_pager_recycler_list_item_ar : R.layout.states_pager_recycler_list_item, parent, false);
        return new CandidateViewHolder(view);
    }

    public void setQuery(String query) {
    }

    /**
     * If the context matches none of the three host types, every host field stays null; the
     * application context must be an OmatiApp or the cast fails.
     */
    public StatesCandidateAdapter(ArrayList<ProfileItem> candidates, Context context) {
        this.candidates = candidates;
        this.context = context;

        if (this.context instanceof StatesCandidatesActivity)
            this.statesActivity = (StatesCandidatesActivity) context;
        else if (this.context instanceof WizFavoritesActivity)
            this.favoritesActivity = (WizFavoritesActivity) context;
        else if (this.context instanceof HomeActivity) homeActivity = (HomeActivity) context;

        app = (OmatiApp) context.getApplicationContext();
        this.clickListener = new CandidateClickListener();
    }


}
