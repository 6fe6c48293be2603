/*
 * Renders a single-choice list of strings in which a check image marks the row at
 * selectedPosition. Each row stores its position as a tag; a click reads it back, stores it as the
 * selection and rebinds every row, so the check moves from the old row to the new one. Layouts
 * follow the app's Arabic setting.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.StatesCandidatesActivity;
import com.softech.mycandidate.R;

import java.util.List;

public class SpinnerAdapter2 extends RecyclerView.Adapter<SpinnerAdapter2.SpinnerViewHolder> {


    private OmatiApp app;
    /**
     * Starts at 0, so the first row is checked until the user picks another.
     */
    int selectedPosition = 0;
    List<String> items;

    public SpinnerAdapter2(List<String> items, Context context) {
        this.items = items;
        // The cast makes this adapter usable only from StatesCandidatesActivity; any other context
        // throws ClassCastException.
        StatesCandidatesActivity candidatesActivity = (StatesCandidatesActivity)context;
        app = (OmatiApp) context.getApplicationContext();

    }

    @Override
    public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(app.isArabic() ? R.layout.view_spinner_item_ar : R.layout.view_spinner_item, parent, false);

        return new SpinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpinnerViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position));

        if (getSelectedPosition() == position)
            holder.checkImage.setVisibility(View.VISIBLE);
        else holder.checkImage.setVisibility(View.GONE);


        // The tag is refreshed on every bind, so a recycled row reports its current position
        // rather than the one it was first bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagPos = (int) v.getTag();
                setSelectedPosition(tagPos);
                // A full refresh is used because the previously checked row is not tracked
                // separately and must be rebound to hide its check.
                notifyDataSetChanged();

            }
        });

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SpinnerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkImage;

        public SpinnerViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.distname);
            checkImage = itemView.findViewById(R.id.imgselect);
        }
    }

}
