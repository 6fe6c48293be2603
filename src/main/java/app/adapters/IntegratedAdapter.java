/*
 * Lists a fixed set of links from resources. Titles come from a string array chosen by the app
 * language, and icons come from a parallel typed array read by the same index. Tapping a row hands
 * that row's icon resource id and title to the hosting context, which must implement
 * StatusListener.
 */
package app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.StatusListener;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

public class IntegratedAdapter  extends RecyclerView.Adapter<IntegratedAdapter.LinkViewHolder> {
    OmatiApp app;
    String[] titles;
    /**
     * Read by the same index as titles. The item count comes from titles, so this array needs at
     * least as many entries.
     */
    TypedArray icons;
    IntegratedAdapter.LinkClickListener clickListener;
    StatusListener listener = null;
    public IntegratedAdapter(Context context){
        // A context that does not implement StatusListener throws ClassCastException here.
        listener = (StatusListener)context;
        this.app = (OmatiApp)context.getApplicationContext();
        titles = context.getResources().getStringArray(app.isArabic()?R.array.integrated_ar:R.array.integrated);
        icons = context.getResources().obtainTypedArray(R.array.integratedicons);
        clickListener = new IntegratedAdapter.LinkClickListener();
    }

    @Override
    public IntegratedAdapter.LinkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater;
        View view;
        if(app.isArabic()) {
            inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.document_listitem_ar, viewGroup, false);
        }
        else {
            inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.document_listitem, viewGroup, false);
        }
        return new IntegratedAdapter.LinkViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(IntegratedAdapter.LinkViewHolder holder, int position) {
        holder.label.setText(titles[position]);
        // getResourceId returns the default 0 when the entry holds no resource reference.
        holder.icon.setImageResource(icons.getResourceId(position, 0 ));
        // The position tag is the only link between a clicked view and its index in titles and
        // icons.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    public class LinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int idx = (int)v.getTag();

            // Example: tapping row 1 sends the icon id at index 1 and titles[1].
            listener.onSuccess(icons.getResourceId(idx, 0), titles[idx]);
        }
    }


    public class LinkViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;

        public LinkViewHolder(View v) {
            super(v);
            icon = (ImageView)v.findViewById(R.id.docimg);
            label = (TextView)v.findViewById(R.id.link_name);
        }
    }
}
