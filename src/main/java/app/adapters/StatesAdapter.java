/*
 * Binds Voting rows for HomeActivity in one of four display variants chosen by the string given to
 * setFlag: "2", "3", "4" or anything else. Each variant decides which getters fill the name,
 * description and up to three count lines, hiding lines whose value is empty, and most join a
 * language-specific label getter with a value getter by string concatenation. A tap on any row
 * opens StatesCandidatesActivity with the row's ids and labels, the current flag and, when set,
 * the sect filter id. Layout and text choices follow app.isArabic().
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Voting;
import com.fennolor.omati.HomeActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.StatesCandidatesActivity;
import com.softech.mycandidate.R;

import java.util.ArrayList;

public class StatesAdapter extends RecyclerView.Adapter<StatesAdapter.StateViewHolder> {

    private ArrayList<Voting> states;
    private OmatiApp app;
    private Context context;
    /**
     * The constructor casts the context, so the adapter must be created from HomeActivity; it is
     * needed for the slide transition after a tap.
     */
    private HomeActivity homeActivity;
    private String sectsFilterId;
    private String flag;

    public StatesAdapter(ArrayList<Voting> states,Context context) {
        this.states = states;
        this.context=context;
        homeActivity=(HomeActivity)context;
        app=(OmatiApp) context.getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Reporting the language as the view type makes RecyclerView keep Arabic and non-Arabic
        // holders in separate pools, so a holder inflated with one layout is never bound under the
        // other.
        if (app.isArabic())
            return 1;
        else
            return 2;
    }

    @Override
    public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (viewType==1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.states_list_item_ar, parent, false);
        }
        else view = LayoutInflater.from(parent.getContext()).inflate(R.layout.states_list_item, parent, false);

        return new StateViewHolder(view);
    }

    // Colours the leading prefix of the text grey.
    public SpannableString greyPrefix(String prefix, String name) {
        SpannableString spannableName = new SpannableString(name);

        // The span covers characters 0 to prefix.length(), so name must start with prefix and be
        // at least as long; for prefix "Seats" and name "Seats\n12", the first five characters
        // turn grey.
        spannableName.setSpan(new ForegroundColorSpan(Color.parseColor("#BCBCBC")),0,prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableName;
    }

    @Override
    public void onBindViewHolder(final StateViewHolder holder, int position) {
        final Voting state = states.get(position);
        // getFlag() is compared on every bind, so setFlag must be called with a non-null value
        // before the list first binds.
        if (getFlag().equalsIgnoreCase("2")) {
            // An empty image path skips Picasso and shows the placeholder directly; for a
            // non-empty one the same drawable serves as placeholder, error image and the onError
            // fallback.
            if (!state.getCountryId().isEmpty()) {
                com.squareup.picasso.RequestCreator requestBuilder = com.squareup.picasso.Picasso.with(context).load(state.getCountryId());

                requestBuilder.placeholder(R.drawable.parties_holder_pic);
                requestBuilder.error(R.drawable.parties_holder_pic);

                requestBuilder.into(holder.imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                        holder.imageView.setImageResource(R.drawable.parties_holder_pic);

                    }

                });
            } else holder.imageView.setImageResource(R.drawable.parties_holder_pic);

            holder.nameText.setText(app.isArabic() ? state.getDesc() : state.getName());
            holder.descText.setText(state.getCitiesAr());

            // Visibility follows getMemberPos alone; the text is set in both cases, joining a
            // language-specific label getter with that value.
            if (state.getMemberPos().isEmpty()) holder.candidatesCount.setVisibility(View.GONE);
            else holder.candidatesCount.setVisibility(View.VISIBLE);
            holder.candidatesCount.setText(app.isArabic()?state.getLastName()+state.getMemberPos():state.getFirstNameAr()+state.getMemberPos());

            // This variant never shows the district and seat lines; setting GONE here hides them
            // on holders recycled from the default variant.
            holder.distCount.setVisibility(View.GONE);
            holder.seatsCount.setVisibility(View.GONE);
        } else {
            if (getFlag().equalsIgnoreCase("3") || getFlag().equalsIgnoreCase("4")) {

                if (!state.getCountryId().isEmpty())
                    com.squareup.picasso.Picasso.with(context).load(state.getCountryId()).into(holder.imageView);
                else {
                    // Resource id 0 clears the image so a recycled holder does not keep the
                    // previous row's picture.
                    holder.imageView.setImageResource(0);
                }

                holder.distCount.setVisibility(View.GONE);
                holder.seatsCount.setVisibility(View.GONE);


                holder.nameText.setText(app.isArabic() ? state.getDesc() : state.getName());
                holder.descText.setText(app.isArabic() ? state.getFeedId() + state.getVisible() : state.getFlag() + state.getVisible());
                if (state.getMemberPos().isEmpty())
                    holder.candidatesCount.setVisibility(View.GONE);
                else holder.candidatesCount.setVisibility(View.VISIBLE);
                // Only flag "4" puts getIsAr on its own line before the count and greys it through
                // greyPrefix; flag "3" sets the plain label and value.
                if(getFlag().equalsIgnoreCase("4"))
                {
                    String prefix = state.getIsAr();
                    String name = (app.isArabic()?prefix+"\n"+state.getLastName():prefix+"\n"+state.getFirstNameAr()) + state.getMemberPos();

                    SpannableString spannableName = greyPrefix(prefix,name);
                    holder.candidatesCount.setText(spannableName);
                } else {
                    holder.candidatesCount.setText(app.isArabic() ? state.getLastName() + state.getMemberPos() : state.getFirstNameAr() + state.getMemberPos());
                }

            } else {
                if (!state.getCountryId().isEmpty())
                    com.squareup.picasso.Picasso.with(context).load(state.getCountryId()).into(holder.imageView);
                else {
                    holder.imageView.setImageResource(0);
                }


                holder.nameText.setText(app.isArabic() ? state.getDesc() : state.getName());
                // Only the default variant shows the district and seat lines, each hidden when its
                // value getter is empty while its text is still set.
                holder.distCount.setVisibility(state.getVisible().isEmpty() ? View.GONE : View.VISIBLE);
                holder.seatsCount.setVisibility(state.getIsActive().isEmpty() ? View.GONE : View.VISIBLE);
                holder.distCount.setText(app.isArabic() ? state.getFeedCount() + state.getVisible() : state.getLastNameAr() + state.getVisible());
                holder.seatsCount.setText(app.isArabic() ? state.getFeedId() + state.getIsActive() : state.getFlag() + state.getIsActive());

                holder.descText.setText(app.isArabic() ? state.getDescriptionAr() : state.getCities());

                if (state.getMemberPos().isEmpty())
                    holder.candidatesCount.setVisibility(View.GONE);
                else holder.candidatesCount.setVisibility(View.VISIBLE);
                holder.candidatesCount.setText(app.isArabic() ? state.getLastName() + state.getMemberPos() : state.getFirstNameAr() + state.getMemberPos());
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StatesCandidatesActivity.class);
                // The extra names are plain string keys, so any reader of this intent must use the
                // same spelling.
                intent.putExtra("filterids", state.getFirstName());
                intent.putExtra("stateid", state.getSubtitleAr());
                intent.putExtra("distlabel", state.getAutoId());
                intent.putExtra("distlabelar", state.getLastUp());
                // The sect filter extra is added only when one was set, so an absent extra means
                // no filter.
                if (getSectsFilterId() != null) {
                    intent.putExtra("sectsfilterid", getSectsFilterId());
                }
                intent.putExtra("flag", getFlag());
                intent.putExtra("name", app.isArabic() ? state.getDesc() : state.getName());

                context.startActivity(intent);
                // overridePendingTransition applies to the activity just started, so it must
                // follow startActivity directly.
                homeActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSectsFilterId() {
        return sectsFilterId;
    }

    public void setSectsFilterId(String sectsFilterId) {
        this.sectsFilterId = sectsFilterId;
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    public class StateViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameText, descText, distCount, seatsCount, candidatesCount;

        public StateViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.state_img);
            nameText = (TextView) itemView.findViewById(R.id.nametext);
            descText = (TextView) itemView.findViewById(R.id.desctext);
            distCount = (TextView) itemView.findViewById(R.id.distcount);
            seatsCount = (TextView) itemView.findViewById(R.id.seatscount);
            candidatesCount = (TextView) itemView.findViewById(R.id.canditscount);

        }

    }
}
