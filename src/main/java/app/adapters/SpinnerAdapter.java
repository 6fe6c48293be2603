/*
 * Shows a single-choice list of named JSON entries in which one row at a time shows a check mark.
 * selectedPosition starts at 0, so the first entry is checked until a row is tapped. A tap stores
 * that row's position and redraws every row to move the check. Language picks both the name key
 * and the layout.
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
import com.softech.mycandidate.R;

import java.util.List;

import org.json.JSONObject;

public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.SpinnerViewHolder> {

    List<JSONObject> items;
    OmatiApp app;
    public class SpinnerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;
        public SpinnerViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.distname);
            checkView = (ImageView) v.findViewById(R.id.imgselect);
        }

    }

    /**
     * The caller can read this through getSelectedPosition after the user picks.
     */
    int selectedPosition = 0;

    public SpinnerAdapter(List<JSONObject> items, Context context)
    {
        this.items = items;
        this.app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SpinnerViewHolder viewHolder, int position) {
        try {

            JSONObject item = items.get(position);
            // Reads "Name_AR" in Arabic and "Name" otherwise; a missing key throws and is printed.
            viewHolder.nameView.setText(item.getString(app.isArabic() ? "Name_AR" : "Name"));

            if (getSelectedPosition() == position) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }

            // The tag is reset on every bind so a recycled row reports its current position when
            // tapped.
            viewHolder.itemView.setTag(position);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    setSelectedPosition(position);
                    // A full refresh is needed so the previously checked row is rebound and its
                    // check hidden.
                    notifyDataSetChanged();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return app.isArabic() ? 1 : 2;
    }

    @Override
    public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId = viewType == 1 ? R.layout.view_spinner_item_ar: R.layout.view_spinner_item;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SpinnerViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
