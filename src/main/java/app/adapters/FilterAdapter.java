/*
 * Shows filter images, one per KeyValue, and tracks which one is selected. Each image view carries
 * two keyed tags: the filter code and its position. The shared FilterClickListener reads both tags
 * and records the position as selected. It then passes the code to the hosting news activity's
 * filterByType and rebinds every row. When binding, the selected row loads its label as the image
 * source, and every other row loads its value.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.KeyValue;
import com.fennolor.omati.MemberNewsActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.WizMemberNewsActivity;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * The context, a WizMemberNewsActivity or a MemberNewsActivity, receives the chosen filter code.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<KeyValue> filters;
    private OmatiApp app;
    Context context;
    WizMemberNewsActivity activity;
    FilterAdapter.FilterClickListener clickListener;
    /**
     * -1 matches no adapter position, so until a filter is tapped or set, every row loads its
     * value image.
     */
    int selectedPosition=-1;
    public FilterAdapter(ArrayList<KeyValue> filters, Context context){
        this.filters = filters;
        this.app = (OmatiApp)context.getApplicationContext();
        this.context = context;
        if (context instanceof WizMemberNewsActivity) this.activity = (WizMemberNewsActivity)context;
        this.clickListener = new FilterClickListener();
    }

    /**
     * Only stores the index; the caller must notify the adapter for rows to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        KeyValue item = filters.get(position);
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        // The R.string ids serve only as distinct tag keys, so two values can sit on one view.
        filterHolder.image.setTag(R.string.smtag, item.getCode());
        filterHolder.image.setTag(R.string.filterpos,position);
        RequestCreator loader;
        // Example: with selectedPosition 2, row 2 loads item.getLabel() and rows 0, 1 and 3 load
        // item.getValue(). Both strings go to Picasso as image sources.
        if(getSelectedPosition()==position) {
            loader = Picasso.with(context).load(item.getLabel());
        }
        else {
            loader = Picasso.with(context).load(item.getValue());
        }
        loader.into(filterHolder.image);
        filterHolder.image.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(app.isArabic()?R.layout.filters_recycleritem:R.layout.filters_recycleritem, viewGroup, false);

        return new FilterAdapter.FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        public FilterViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgfilter);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class FilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            String key = (String) v.getTag(R.string.smtag);
            // The position was stored as an autoboxed Integer, and the cast unboxes it.
            int pos = (int)v.getTag(R.string.filterpos);
            setSelectedPosition(pos);
            // The WizMemberNewsActivity field is set only when the context was one, so it wins.
            // Otherwise a MemberNewsActivity context is used. With neither, the selection still
            // moves but nothing is filtered.
            if (activity != null) activity.filterByType(key);
            else if (context instanceof MemberNewsActivity) ((MemberNewsActivity) context).filterByType(key);
            // A full rebind is needed so the previously selected row reverts to its value image as
            // well as the new one switching to its label.
            notifyDataSetChanged();
        }
    }
}
