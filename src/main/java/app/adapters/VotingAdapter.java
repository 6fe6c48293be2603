/*
 * Lists voting entries for a WizaratiCountryActivity, plus a favourites row for any entry whose id
 * is null. Tapping an entry records its id, code, type, level and parent id on OmatiApp. It then
 * opens ListCandidatesActivity with filter ids chosen by the activity's selectedFlag. Tapping the
 * favourites row opens MyListActivity. Text, layouts and labels switch on the app's Arabic
 * setting.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.omati.ListCandidatesActivity;
import com.fennolor.omati.MyListActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.WizaratiCountryActivity;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import app.model.Voting;
import com.squareup.picasso.Picasso;

public class VotingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private ArrayList<Voting> items;
  private Context context;
  private OmatiApp app;
  private WizaratiCountryActivity activity;
  /**
   * The context must be a WizaratiCountryActivity whose application is OmatiApp; otherwise the
   * casts throw ClassCastException.
   */
  public VotingAdapter(ArrayList<Voting> votings,Context context) {
    items = votings;
    this.context = context;
    activity = (WizaratiCountryActivity) context;
    app = ((OmatiApp) context.getApplicationContext());
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  // Entries without an id stand for the favourites shortcut
  @Override
  public int getItemViewType(int position) {
    if (items.get(position).getId() != null) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Switches on the holder's own view type, which matches the layout made for it in
    // onCreateViewHolder.
    switch (holder.getItemViewType()) {
      case 1 :
        final Voting voting = items.get(position);
        VotingViewHolder votingViewHolder = (VotingViewHolder) holder;
        // In Arabic the name comes from getDesc and the cities line from getDescAr; otherwise both
        // come from the English getters.
        votingViewHolder.nameView.setText(app.isArabic()?voting.getDesc():voting.getNameEn());
        votingViewHolder.citiesView.setText(app.isArabic()?voting.getDescAr():voting.getCitiesEn());

        // Description and note are joined as "description (note)", so "A" with note "B" shows "A
        // (B)".
        votingViewHolder.descriptionView.setText(app.isArabic()?(voting.getDescriptionAr() +" (" + voting.getDescriptionNote()+")"):voting.getDescriptionEn()+" (" + voting.getDescriptionNote()+")");
        String voteTitle;
        // In Arabic the subtitle text comes from getMemberId, otherwise from getSubtitleEn. Text
        // that is blank after trimming hides the subtitle.
        if(app.isArabic()){
          voteTitle=voting.getMemberId();
        }else{
          voteTitle=voting.getSubtitleEn();
        }
        if(voteTitle.trim().isEmpty()){
          votingViewHolder.subtitleView.setVisibility(View.GONE);
        }else{
          votingViewHolder.subtitleView.setVisibility(View.VISIBLE);
          votingViewHolder.subtitleView.setText(voteTitle);
        }

        // A null colour, or the literal text "null", clears the background. Any other value goes
        // through Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if(voting.getColor()!=null&&!voting.getColor().equalsIgnoreCase("null")) {
          votingViewHolder.imageView.setBackgroundColor(Color.parseColor(voting.getColor()));
        } else {
          votingViewHolder.imageView.setBackground(null);
        }

        // The image loads into the same view and is drawn over the background colour set above.
        Picasso.with(context).load(voting.getImageUrl()).into(votingViewHolder.imageView);


        votingViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // These selections are stored on the application object before startActivity runs.
            app.setSelectedId(voting.getId());
            app.setSelectedCode(voting.getCode());
            app.setSelectedType(voting.getType());
            app.setSelectedLevel(voting.getLevel());
            app.setSelectedParentId(voting.getParentId());

            Intent in = null;
              // selectedFlag is read at click time, not at bind time. Flag "2" sends the secondary
              // filter ids and "1" sends the primary ones. Any other value sends the primary ones
              // plus name, city and description extras.
              if (activity.selectedFlag.equalsIgnoreCase("2")) {

                 in = new Intent(context, ListCandidatesActivity.class);
                  in.putExtra("filterids", voting.getSecondaryFilterIds());
              } else if (activity.selectedFlag.equalsIgnoreCase("1")) {
                  in = new Intent(context, ListCandidatesActivity.class);
                  in.putExtra("filterids", voting.getFilterIds());
              } else {
                   in = new Intent(context, ListCandidatesActivity.class);
                  in.putExtra("filterids", voting.getFilterIds());
                  in.putExtra("name", app.isArabic()?voting.getDesc():voting.getNameEn());
                  in.putExtra("city", app.isArabic()?voting.getDescAr():voting.getCitiesEn());
                  in.putExtra("desc", app.isArabic()?(voting.getDescriptionAr() + " ("+voting.getDescriptionNote()+")"):(voting.getDescriptionEn()+" ("+voting.getDescriptionNote()+")"));
              }

            in.putExtra("IsFav", false);
            // The name extra is written again from the bound text, which equals the value the last
            // branch set, so every branch ends with the displayed name.
            in.putExtra("name", votingViewHolder.nameView.getText().toString());
            context.startActivity(in);
            // Called after startActivity so the slide animation applies to this transition.
            activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
          }
        });
        break;

      case 2 :
        FavouriteViewHolder favouriteViewHolder = (FavouriteViewHolder) holder;
        favouriteViewHolder.favouriteText.setText(app.isArabic()?context.getResources().getString(R.string.str_fav_ar):context.getResources().getString(R.string.str_fav));
        favouriteViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The favourites screen is started without extras.
            Intent in = new Intent(context, MyListActivity.class);
            context.startActivity(in);
            activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
          }
        });
        break;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    View view;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    // getItemViewType returns only 1 or 2, so the null default is never returned.
    switch (viewType) {

      case 1 :
        view =  inflater.inflate(app.isArabic()?R.layout.voting_list_item_ar:R.layout.voting_list_item, parent, false);
        viewHolder = new VotingViewHolder(view);
        break;

      case 2 :
        view =  inflater.inflate(app.isArabic()?R.layout.favourites_flag_list_item_ar:R.layout.favourites_flag_list_item, parent, false);
        viewHolder = new FavouriteViewHolder(view);
        break;
    }
    return viewHolder;
  }

  public class VotingViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private CardView rootView;
    private TextView descriptionView;
    private TextView subtitleView;
    private ImageView imageView;
    private TextView citiesView;

    public VotingViewHolder(View itemView) {
      super(itemView);
      rootView = (CardView) itemView.findViewById(R.id.rootview);
      nameView = (TextView) itemView.findViewById(R.id.name);
      citiesView = (TextView) itemView.findViewById(R.id.cities);
      descriptionView = (TextView) itemView.findViewById(R.id.description);
      subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
      imageView = (ImageView) itemView.findViewById(R.id.votingimg);

    }
  }

  public class FavouriteViewHolder extends RecyclerView.ViewHolder {
    private CardView rootView;
    private TextView favouriteText;
    public FavouriteViewHolder(View itemView) {
      super(itemView);
      rootView = (CardView) itemView.findViewById(R.id.rootview);
      favouriteText = (TextView) itemView.findViewById(R.id.favtext);
    }
  }
}
