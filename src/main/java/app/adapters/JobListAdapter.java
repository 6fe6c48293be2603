/*
 * Shows job history grouped under institute headers. Type "1" rows are headers, type "2" rows are
 * jobs, and any other type is a See more or See Less toggle. If visibleLimit is above two when
 * setItems runs, it builds a collapsed list and an expanded list, each ending in a toggle. The
 * collapsed list stops before the third header, and the expanded list holds every row. Otherwise
 * every row is shown with no toggle. The expanded flag flips on each toggle click and decides
 * which list the next click shows. A job row shows its separator only where the following row has
 * a different institute id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ExperienceEducation;
import com.fennolor.Utils.ImageTransform;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class JobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ExperienceEducation> collapsedItems = new ArrayList<>();
    ArrayList<ExperienceEducation> expandedItems = new ArrayList<>();
    /**
     * When true, the next toggle click shows expandedItems. setItems sets it to true when it
     * builds both lists, so the first click expands.
     */
    Boolean expanded = false;
    ArrayList<ExperienceEducation> displayItems = new ArrayList<>();
    private Context context;
    private OmatiApp app;
    /**
     * Must be set through setVisibleLimit before setItems for collapsing to happen; it is still 0
     * when the constructor runs.
     */
    private int visibleLimit;

    public JobListAdapter(ArrayList<ExperienceEducation> items, Context context) {
        // This runs while visibleLimit is 0, so only the plain-copy branch can be taken, and that
        // branch does not read app, which is assigned on the next lines.
        setItems(items);
        this.context = context;
        this.app = (OmatiApp) context.getApplicationContext();
    }

    /**
     * Example: H1, J, J, H2, J, H3, J becomes H1, J, J, H2, J and a toggle. The loop stops at H3
     * because two headers were already counted, so every job under the first two headers is kept.
     */
    public void buildCollapsed(ArrayList<ExperienceEducation> items) {
        collapsedItems.clear();
        int headerCount = 0;
        for (ExperienceEducation item : items) {
            if (item.getTypeOfView().equalsIgnoreCase("1")) {
                if (headerCount < 2) {
                    headerCount++;
                } else {
                    break;
                }
            }
            collapsedItems.add(item);
        }
        ExperienceEducation showMore = new ExperienceEducation();
        showMore.setTypeOfView("3");
        showMore.setViewName(app.isArabic() ? "المزيد" : "See more");
        collapsedItems.add(showMore);
    }

    public int getVisibleLimit() {
        return visibleLimit;
    }

    public void setItems(ArrayList<ExperienceEducation> items) {
        // Example: with visibleLimit 3 and a non-empty list, both lists are built and the
        // collapsed one is shown. With visibleLimit 2 or less, every item is shown and
        // expandedItems keeps its old contents.
        if (!items.isEmpty() && (getVisibleLimit() > 2)) {
            expanded = true;
            buildCollapsed(items);
            buildExpanded(items);
        } else if (!items.isEmpty()) {
            collapsedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                ExperienceEducation item = items.get(i);
                collapsedItems.add(item);
            }
        }
        displayItems.clear();
        displayItems.addAll(collapsedItems);
        notifyDataSetChanged();
    }

    public void setVisibleLimit(int visibleLimit) {

        this.visibleLimit = visibleLimit;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "1" or "2" (case ignored) binds as a toggle row.
        if (displayItems.get(position).getTypeOfView().equalsIgnoreCase("1")) {
            return 1;

        } else if (displayItems.get(position).getTypeOfView().equalsIgnoreCase("2")) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ExperienceEducation data = displayItems.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            JobViewHolder headerHolder = (JobViewHolder) holder;
            headerHolder.title.setText(data.getInstitute());
            headerHolder.image.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.with(context).load(R.drawable.boardplaceholder);
            request.transform(new ImageTransform());
            request.into(headerHolder.image);
            headerHolder.separator.setVisibility(View.GONE);
        } else if (viewType == 2) {
            JobViewHolder detailHolder = (JobViewHolder) holder;
            // INVISIBLE keeps the image's space in the layout, whereas GONE would remove it.
            detailHolder.image.setVisibility(View.INVISIBLE);
            detailHolder.title.setText(data.getJobTitle());
            // Example: from "2015" and to "2018" give "2015-2018"; an empty from gives "-2018";
            // both empty give "" and hide the row's date field.
            String strdate = !data.getFromDate().isEmpty() ? data.getFromDate() : "";
            strdate += !data.getToDate().isEmpty() ? "-" + data.getToDate() : "";
            detailHolder.expiry.setVisibility(strdate.isEmpty() ? View.GONE : View.VISIBLE);
            detailHolder.expiry.setText(strdate);
            detailHolder.city.setText(data.getCountry());
            String instituteids = data.getInstituteId();
            // The last row is compared with itself, so its ids match and the separator stays
            // hidden.
            int nextIndex = (position != displayItems.size() - 1) ? position + 1 : position;

            // show the separator only where the next row belongs to another institute
            boolean nextInstitute = instituteids.equalsIgnoreCase(displayItems.get(nextIndex).getInstituteId());
            if (!nextInstitute)
                detailHolder.separator.setVisibility(View.VISIBLE);
            else
                detailHolder.separator.setVisibility(View.GONE);


        } else {
            ShowMoreViewHolder showMoreHolder = (ShowMoreViewHolder) holder;
            showMoreHolder.loadMoreButton.setText(data.getViewName());
            showMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // expanded starts true after setItems, so the first click shows the full list
                    // and clears the flag, and the next click collapses it again.
                    if (expanded) {
                        expanded = false;
                        displayItems.clear();
                        displayItems.addAll(expandedItems);
                    } else {
                        expanded = true;
                        displayItems.clear();
                        displayItems.addAll(collapsedItems);
                    }
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Headers and job rows share one layout; binding hides or shows the image and separator to
        // tell them apart.
        if (viewType == 1 || viewType == 2) {
            boolean isarabic = app.isArabic();
            View itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate((isarabic ? R.layout.wizexpanedu_listitem_ar : R.layout.wizexpanedu_listitem), viewGroup, false);
            return new JobViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.showmore_list_item, viewGroup, false);
        return new JobListAdapter.ShowMoreViewHolder(itemView);

    }

    /**
     * Holds every item in order, followed by a "See Less" toggle of type "3".
     */
    public void buildExpanded(ArrayList<ExperienceEducation> items) {
        expandedItems.clear();
        expandedItems.addAll(items);

        ExperienceEducation showLess = new ExperienceEducation();
        showLess.setTypeOfView("3");
        showLess.setViewName(app.isArabic() ? "أقل" : "See Less");
        expandedItems.add(showLess);
    }

    public class JobViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView expiry;
        private TextView city;
        private View separator;
        public JobViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgview);
            title = (TextView) itemView.findViewById(R.id.jobtitle);
            TextView company = (TextView) itemView.findViewById(R.id.company);
            TextView len = (TextView) itemView.findViewById(R.id.len);
            expiry = (TextView) itemView.findViewById(R.id.expdate);
            city = (TextView) itemView.findViewById(R.id.city);
            separator = (View) itemView.findViewById(R.id.separator);

        }
    }


    public class ShowMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView loadMoreButton;

        public ShowMoreViewHolder(View view) {
            super(view);
            loadMoreButton = (TextView) view.findViewById(R.id.btnloadmore);
        }
    }


}
