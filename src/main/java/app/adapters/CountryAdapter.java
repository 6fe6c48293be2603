/*
 * Shows Project rows in one of two modes chosen by electionMode: a plain list whose taps go to a
 * ProjectListener, or selectable buttons that write election settings into OmatiApp. The
 * constructor keeps the context as the listener only for DefaultCountryActivity and as
 * homeActivity otherwise, so the host decides which mode's callbacks exist. Layouts and text
 * follow app.isArabic(), and images load through Picasso. In election mode a click stores the
 * chosen project, asks homeActivity to refresh its language and dismisses the dialog given through
 * setDialog.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ProjectListener;
import app.model.Project;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.fennolor.omati.DefaultCountryActivity;
import com.fennolor.omati.HomeActivity;
import com.fennolor.omati.OmatiApp;
import com.google.android.material.button.MaterialButton;
import com.softech.mycandidate.R;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private Context context;
    private ArrayList<Project> items;
    private ProjectListener listener;
    private OmatiApp app;
    private Boolean electionMode=false;
    private com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    com.squareup.picasso.Transformation imageTransform;
    HomeActivity homeActivity;

    public CountryAdapter(ArrayList<Project> items,Context context) {
        this.items = items;
        this.context=context;
        // List-mode taps call listener and election-mode taps call homeActivity, so each host
        // pairs with one mode: listener is assigned only in this branch and homeActivity only in
        // the else branch.
        if(context instanceof DefaultCountryActivity) {
            listener = (ProjectListener) context;
            DefaultCountryActivity defaultCountryActivity = (DefaultCountryActivity) context;
        }
        else homeActivity =(HomeActivity)context;
        app=(OmatiApp)context.getApplicationContext();

        // Builds one rounded-corner transformation (radius 8, no border width, not oval) that
        // every list-mode image load reuses instead of building one per bind.
        RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
        builder.borderColor(Color.BLACK);
        builder.borderWidth(0);
        builder.cornerRadius(8);
        builder.oval(false);
        imageTransform=builder.build();
    }

    public com.google.android.material.bottomsheet.BottomSheetDialog getDialog() {
        return dialog;
    }

    /**
     * Must be set before an election-mode button is clicked, because the click handler dismisses
     * whatever getDialog() returns.
     */
    public void setDialog(com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public Boolean getElectionMode() {
        return electionMode;
    }

    /**
     * Both onCreateViewHolder and onBindViewHolder read this flag, and getItemViewType is not
     * overridden, so holders inflated in one mode are reused as they are; set it before the list
     * first creates holders.
     */
    public void setElectionMode(Boolean electionMode) {
        this.electionMode = electionMode;
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, int position) {
        final Project project = items.get(position);

        if(!getElectionMode()) {
            // Only the first row shows the selection label; the GONE branch matters because a
            // recycled holder may still show it from position 0.
            if(position == 0)
                holder.selectLabel.setVisibility(View.VISIBLE);
            else
                holder.selectLabel.setVisibility(View.GONE);

            com.squareup.picasso.RequestCreator requestBuilder = com.squareup.picasso.Picasso.with(context).load(project.getStartDate());
            requestBuilder.transform(imageTransform);
            requestBuilder.into(holder.imageView);

            // The Arabic name comes from getUrl and the other from getEndDate; trim() drops
            // surrounding whitespace from either.
            holder.nameText.setText((app.isArabic() ? project.getUrl() : project.getEndDate()).trim());
            holder.descText.setText(project.getProjectId());
            // The more button and the whole row both hand the same project to listener.onProject.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProject(project);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProject(project);
                }
            });
        }
        else {
            com.squareup.picasso.Picasso.with(context).load(project.getStartDate()).into(holder.flagImage);
            holder.selectButton.setText(app.isArabic() ? project.getOwner() : project.getEndDate());
            // The button is tinted countryselect when the project's getTitle matches the stored
            // elections category id, ignoring case, and countrydeselct otherwise, so only the
            // current choice stands out.
            if(app.getElectionsCategoryId().equalsIgnoreCase(project.getTitle()))
                holder.selectButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context,R.color.countryselect));
            else
                holder.selectButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context,R.color.countrydeselct));

            // The project is kept as the tag and read back in onClick, so the handler acts on the
            // project most recently bound to this button.
            holder.selectButton.setTag(project);
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Project project = (Project)v.getTag();
                    // Category id, default country and web service are written into OmatiApp
                    // before refreshLanguage runs, so it sees the updated values; the dialog
                    // closes last.
                    app.setElectionsCategoryId(project.getTitle());
                    app.setDefaultCountry(project.getDescription());
                    app.setWebService(project);
                    homeActivity.refreshLanguage();
                    getDialog().dismiss();

                }
            });
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(!getElectionMode()) {
            View view = inflater.inflate(app.isArabic() ? R.layout.defaultcountry_list_item_ar : R.layout.defaultcountry_list_item, parent, false);
            return new CountryViewHolder(view);
        }
        else {
            View view = inflater.inflate(app.isArabic() ? R.layout.electionmodel_list_item_ar : R.layout.electionmodel_list_item, parent, false);
            return new CountryViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView flagImage;
        TextView nameText,descText,selectLabel;
        MaterialButton moreButton;
        MaterialButton selectButton;
        public CountryViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView) itemView.findViewById(R.id.imgview);
            flagImage=(ImageView) itemView.findViewById(R.id.flagimg);
            nameText=(TextView)itemView.findViewById(R.id.nametext);
            descText=(TextView)itemView.findViewById(R.id.desctext);
            moreButton=(MaterialButton) itemView.findViewById(R.id.morebtn);
            selectButton = (MaterialButton)itemView.findViewById(R.id.btnelection);
            selectLabel=(TextView)itemView.findViewById(R.id.selectlabel);
        }
    }
}
