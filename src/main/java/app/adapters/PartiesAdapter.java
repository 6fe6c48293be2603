/*
 * Shows Category records as party rows with an English name, a "founded" line, Arabic detail text
 * and a circular logo loaded with Picasso. onCreateViewHolder picks an Arabic or default layout
 * from app.isArabic(), while onBindViewHolder fills the same fields for both layouts, falling back
 * to a bundled background image when there is no logo URL.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;

import com.fennolor.Utils.CircleImageView;
import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PartiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Category> parties;

    private Context context;

    private OmatiApp app;

    /**
     * The context's application must be an OmatiApp, or the cast throws ClassCastException.
     */
    public PartiesAdapter(ArrayList<Category> parties, Context context) {
        this.parties = parties;
        this.context = context;
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Category item = parties.get(position);
        final PartyViewHolder viewHolder = (PartyViewHolder) holder;
        // Both layouts get the same fields: getNameEn() as the name and getNameAr() as the detail
        // line.
        viewHolder.nameView.setText(item.getNameEn());
        // The founded value is read from getImageUrl(). A null there shows only the localized
        // "founded" label followed by a space.
        viewHolder.foundedView.setText(context.getResources().getString(R.string.founded) + " " + (item.getImageUrl() != null ? item.getImageUrl() : ""));
        viewHolder.detailView.setText(item.getNameAr());
        RequestCreator builder;
        // A null or empty getDescription() falls back to the parties_img_background resource, so
        // both branches leave builder set before into(logoView).
        if(item.getDescription()!= null && !item.getDescription().isEmpty()) {
            builder = Picasso.with(context).load(item.getDescription());
            // A remote logo shows a placeholder while it loads and is not fitted. The bundled
            // fallback below is fitted to the view's measured size.
            builder.placeholder(R.drawable.male_placeholder);
            builder.transform(new ImageTransform());
        }
        else {
            builder = Picasso.with(context).load(R.drawable.parties_img_background);
            builder.fit();
            builder.transform(new ImageTransform());
        }
        builder.into(viewHolder.logoView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (app.isArabic()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.parties_ar_layout, parent, false);
            return new PartyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.parties_item_layout, parent, false);
            return new PartyViewHolder(view);
        }
    }

    /**
     * Caches the four row views once per inflation. Both party layouts must define all four ids,
     * or the matching field stays null and binding it fails.
     */
    public class PartyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView logoView;

        private TextView nameView;

        private TextView foundedView;

        private TextView detailView;

        public PartyViewHolder(View itemView) {
            super(itemView);

            logoView = itemView.findViewById(R.id.partie_img);
            nameView = itemView.findViewById(R.id.text_parti_1);
            foundedView = itemView.findViewById(R.id.text_parti_2);
            detailView = itemView.findViewById(R.id.text_parti_3);

        }
    }
}
