/*
 * Lists ExperienceEducation entries. When there are more than two, only the first two are shown
 * plus a toggle row; otherwise the whole list is shown. setItems builds collapsedItems and
 * expandedItems, and items is the list actually displayed, refilled from one of them when the
 * toggle is clicked. A typeOfView of "1" marks a data row, and any other value is drawn as the
 * toggle.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ExperienceEducation;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

public class CommitteeAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OmatiApp app;
    ArrayList<ExperienceEducation> collapsedItems = new ArrayList<>();
    ArrayList<ExperienceEducation> expandedItems = new ArrayList<>();

    ArrayList<ExperienceEducation> items = new ArrayList<>();

    public CommitteeAdapter(ArrayList<ExperienceEducation> data, Context context) {
        super();
        // app must be set before setItems, because building the toggle rows reads app.isArabic().
        app = (OmatiApp) context.getApplicationContext();
        setItems(data);
    }

    /**
     * Reads indexes 0 and 1 directly, so it needs at least two entries; setItems only calls it
     * with three or more.
     */
    public void buildCollapsedList(ArrayList<ExperienceEducation> oItems) {
        collapsedItems.clear();

        for (int x = 0; x < 2; x++) {
            ExperienceEducation education = oItems.get(x);
            collapsedItems.add(education);
        }
        // The toggle row is a synthetic entry. Its typeOfView of "2" sends it to the show-more
        // layout, and its viewName carries the localized label.
        ExperienceEducation showMore = new ExperienceEducation();
        showMore.setTypeOfView("2");
        showMore.setViewName(app.isArabic() ? "المزيد" : "See more");
        collapsedItems.add(showMore);

    }

    public void setItems(ArrayList<ExperienceEducation> oItems) {
        // With three or more entries, both lists are built and the collapsed one is shown first.
        // One or two entries are shown as they are, with no toggle.
        if (!oItems.isEmpty() && oItems.size() > 2) {
            buildCollapsedList(oItems);
            buildExpandedList(oItems);
        } else if (!oItems.isEmpty()) {
            collapsedItems.clear();
            for (int x = 0; x < oItems.size(); x++) {
                ExperienceEducation experienceEducation = oItems.get(x);
                collapsedItems.add(experienceEducation);
            }
        }
        items.clear();
        items.addAll(collapsedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than "1", including the value on the added toggle rows, maps to type 2.
        return items.get(position).getTypeOfView().equalsIgnoreCase("1") ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ExperienceEducation item = items.get(position);
        int type = getItemViewType(position);

        if (type == 1) {

            CommitteeMemberViewHolder memberHolder = (CommitteeMemberViewHolder) holder;

            memberHolder.title.setText(item.getJobTitle());
            memberHolder.amount.setText(item.getCountry());

        } else {
            ShowMoreViewHolder showMoreHolder = (ShowMoreViewHolder) holder;
            showMoreHolder.loadMoreButton.setText(item.getViewName());
            showMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the shortened list holds two entries plus the toggle row
                    if (items.size() == 3) {
                        items.clear();
                        items.addAll(expandedItems);
                    } else {
                        items.clear();
                        items.addAll(collapsedItems);
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        if (viewType == 1) {
            // Data rows use a mirrored layout when app.isArabic() is true. Toggle rows share one
            // layout in both languages.
            boolean flipleft = app.isArabic() ? true : false;
            View view = LayoutInflater.from(parent.getContext()).inflate(flipleft ? R.layout.committee_listitem_ar : R.layout.committee_listitem,
                    parent, false);

            return new CommitteeMemberViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showmore_list_item, parent,
                    false);

            return new ShowMoreViewHolder(view);

        }

    }

    /**
     * Copies every entry, then ends with a typeOfView "2" row whose viewName holds the collapse
     * label.
     */
    public void buildExpandedList(ArrayList<ExperienceEducation> oItems) {
        expandedItems.clear();
        for (int x = 0; x < oItems.size(); x++) {
            ExperienceEducation education = oItems.get(x);
            expandedItems.add(education);
        }
        ExperienceEducation showMore = new ExperienceEducation();
        showMore.setTypeOfView("2");
        showMore.setViewName(app.isArabic() ? "أقل" : "See Less");
        expandedItems.add(showMore);
    }

    public class CommitteeMemberViewHolder extends RecyclerView.ViewHolder {


        private TextView title;
        private TextView amount;

        public CommitteeMemberViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.jobtitle);
            amount = (TextView) view.findViewById(R.id.amount);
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
