/*
 * Renders a mixed statistics list of Place items in which each item's getType string picks one of
 * four row kinds: a total section, a source header with an icon, and two kinds of item row that
 * share one holder class but use different layouts. getItemViewType maps the type to an int,
 * onCreateViewHolder inflates and wraps the matching layout, and onBindViewHolder casts the holder
 * back by that same int. Counts pass through addCommas before display, and item images load
 * through Picasso. Layouts follow app.isArabic().
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Place;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Place> items;
    Context context;
    private OmatiApp app;

    public StatisticsAdapter(ArrayList<Place> items, Context context) {
        this.items = items;

        app = (OmatiApp) context.getApplicationContext();
        this.context = context;
    }

    // Formats a plain number with grouping separators; "0" and already formatted values are left as they are.
    private String addCommas(String num) {
        // num must then parse as an int. The pattern groups by three because DecimalFormat uses
        // the interval after the last separator, so "1234567" becomes "1,234,567"; null, "0" and
        // "12,500" come back unchanged.
        if (num != null && !num.equalsIgnoreCase("0") && !num.contains(",")) {
            int value = Integer.parseInt(num);
            DecimalFormat decimalFormat = new DecimalFormat("#,##,###");
            num = decimalFormat.format(value);
        }

        return num;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types "1" to "4" map to the same numbers and any other string gives 0; these case values
        // must stay in step with onCreateViewHolder and onBindViewHolder.
        switch (items.get(position).getType()) {
            case "1":
                return 1;
            case "2":
                return 2;

            case "3":
                return 3;

            case "4":
                return 4;

            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is taken from the holder rather than recomputed, so the cast below matches the
        // class onCreateViewHolder built for that type.
        int viewType = holder.getItemViewType();
        String count;
        switch (viewType) {
            case 1: {
                Place item = items.get(position);
                StatisticTotalViewHolder viewHolder = (StatisticTotalViewHolder) holder;
                // The title is a localized resource rather than item data; only the total value
                // comes from the item's getTitle.
                viewHolder.titleText.setText(app.isArabic() ? context.getResources().getString(R.string.str_todaystotal_ar) : context.getResources().getString(R.string.str_todaystotal));


                count = addCommas(item.getTitle());
                // Concatenating with an empty string turns a null count into the text "null".
                viewHolder.totalText.setText("" + count);
            }
            break;
            case 2: {
                Place item = items.get(position);
                StatisticItemViewHolder viewHolder = (StatisticItemViewHolder) holder;

                count = addCommas(item.getNote());

                // With getMap "North" and getNote "2500" the row reads "North (2,500)".
                viewHolder.nameText.setText(item.getMap() + " (" + count + ")");

                viewHolder.percentText.setText(item.getAddress());
                // The image loads only when present and not the literal "null". Otherwise the
                // image view is cleared.
                if (item.getImage() != null && !item.getImage().equalsIgnoreCase("null"))
                    com.squareup.picasso.Picasso.with(context).load(item.getImage()).into(viewHolder.imageView);
                else {
                    // Cancelling first stops a load started for this recycled view's previous item
                    // from filling it after it is cleared.
                    com.squareup.picasso.Picasso.with(context).cancelRequest(viewHolder.imageView);
                    viewHolder.imageView.setImageDrawable(null);
                }
            }
            break;
            case 3:
                // This item variable's scope is the whole switch block, which is why case 4
                // assigns it without declaring it.
                Place item = items.get(position);
                SourceViewHolder viewHolder = (SourceViewHolder) holder;
                viewHolder.nameText.setText(item.getMap());
                // An image value of "2" picks the plain Twitter icon; any other value shows the
                // search icon.
                viewHolder.imageView.setImageResource(item.getImage().equalsIgnoreCase("2") ? R.drawable.ic_twitter : R.drawable.ic_twitter_search_icon);
                break;
            case 4: {
                // Binds like case 2 into the same holder class; only the layout inflated for type
                // 4 differs.
                item = items.get(position);
                StatisticItemViewHolder bottomItemHolder = (StatisticItemViewHolder) holder;

                count = addCommas(item.getNote());
                bottomItemHolder.nameText.setText(item.getMap() + " (" + count + ")");

                bottomItemHolder.percentText.setText(item.getAddress());

                // Same rule as case 2: load only a real image string, otherwise cancel pending
                // work and clear the view.
                if (item.getImage() != null && !item.getImage().equalsIgnoreCase("null"))
                    com.squareup.picasso.Picasso.with(context).load(item.getImage()).into(bottomItemHolder.imageView);
                else {
                    com.squareup.picasso.Picasso.with(context).cancelRequest(bottomItemHolder.imageView);
                    bottomItemHolder.imageView.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                // Types 2 and 4 both return StatisticItemViewHolder, so both layouts must contain
                // the sourceimg, sourcename and textpercentage ids it looks up.
                view = inflater.inflate(app.isArabic() ? R.layout.statistics_total_section_ar : R.layout.statistics_total_section, parent, false);
                return new StatisticTotalViewHolder(view);
            case 2:
                view = inflater.inflate(app.isArabic() ? R.layout.statistcs_item_layout_ar : R.layout.statistcs_item_layout, parent, false);
                return new StatisticItemViewHolder(view);
            case 3:
                view = inflater.inflate(app.isArabic() ? R.layout.statistics_header_section_ar : R.layout.statistics_header_section, parent, false);
                return new SourceViewHolder(view);
            case 4:
                view = inflater.inflate(app.isArabic() ? R.layout.statistics_bottom_item_layout_ar : R.layout.statistics_bottom_item_layout, parent, false);
                return new StatisticItemViewHolder(view);
        }

        return null;
    }

    public class StatisticTotalViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView totalText;

        public StatisticTotalViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titletotal);
            totalText = (TextView) itemView.findViewById(R.id.text_total);

        }
    }

    public class SourceViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameText;

        public SourceViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sourceimg);
            nameText = (TextView) itemView.findViewById(R.id.result_source_name);
        }
    }

    public class StatisticItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameText;
        private TextView percentText;

        public StatisticItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sourceimg);
            nameText = (TextView) itemView.findViewById(R.id.sourcename);
            percentText = (TextView) itemView.findViewById(R.id.textpercentage);
        }
    }
}
