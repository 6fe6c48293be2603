/*
 * Shows investor entries in a list that starts collapsed to two rows plus a "See more" toggle and
 * expands to every row plus a "See Less" toggle. setItems builds both lists and shows the
 * collapsed one. getItemViewType maps type "1" entries to investor rows and every other entry to
 * the toggle row. A toggle click swaps displayItems between the two lists and rebinds. The toggle
 * labels follow the app language at the time the lists are built.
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

public class InvestorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the first two items plus a toggle when there are more than two items; otherwise it
     * holds every item and no toggle.
     */
    ArrayList<ExperienceEducation> collapsedItems = new ArrayList<>();
    ArrayList<ExperienceEducation> expandedItems = new ArrayList<>();
    /**
     * The list the adapter actually reads; it is always a copy of one of the two lists above.
     */
    ArrayList<ExperienceEducation> displayItems = new ArrayList<>();
    private Context context;
    private OmatiApp app;

    public InvestorAdapter(ArrayList<ExperienceEducation> items, Context context) {
        this.context = context;
        // app must be assigned before setItems, because building the lists reads its language.
        this.app = (OmatiApp) context.getApplicationContext();
        setItems(items);
    }

    /**
     * Requires at least two items, or items.get throws IndexOutOfBoundsException; setItems calls
     * it only with more than two.
     */
    public void buildCollapsed(ArrayList<ExperienceEducation> items) {
        collapsedItems.clear();

        for (int i = 0; i < 2; i++) {
            ExperienceEducation item = items.get(i);
            collapsedItems.add(item);
        }
        ExperienceEducation showMore = new ExperienceEducation();
        showMore.setTypeOfView("2");
        showMore.setViewName(app.isArabic()?"المزيد":"See more");
        collapsedItems.add(showMore);

    }

    public void setItems(ArrayList<ExperienceEducation> items) {
        // Example: 5 items give a collapsed list of 3 rows and an expanded list of 6. Exactly 2
        // items give a collapsed list of both with no toggle, and expandedItems is left as it was.
        // An empty list leaves both lists unchanged, so the previous rows are shown again.
        if (!items.isEmpty() && (items.size() > 2)) {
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


    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case; any type other than "1" is drawn as a toggle row.
        if (displayItems.get(position).getTypeOfView().equalsIgnoreCase("1")) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ExperienceEducation data = displayItems.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            InvestorAdapter.InvestorViewHolder investorHolder = (InvestorAdapter.InvestorViewHolder) holder;
            // Every investor row shows the same placeholder drawable, whatever its data.
            RequestCreator request = Picasso.with(context).load(R.drawable.investdonarplaceholder);

            request.transform(new ImageTransform());

            request.into(investorHolder.image);
            investorHolder.date.setText(data.getFromDate());
            investorHolder.title.setText(data.getTCompanyName());
            investorHolder.amount.setText("Amount: "+data.getAmount());
        } else {
            InvestorAdapter.ShowMoreViewHolder showMoreHolder = (InvestorAdapter.ShowMoreViewHolder) holder;
            showMoreHolder.loadMoreButton.setText(data.getViewName());
            showMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // three rows means the collapsed list (two items and the toggle) is shown
                    if ((displayItems.size() == 3)) {
                        displayItems.clear();
                        displayItems.addAll(expandedItems);
                    } else {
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
        View itemView;
        if (viewType == 1) {
            boolean isarabic = app.isArabic();
            itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate((isarabic ? R.layout.investors_listitem_ar : R.layout.investors_listitem), viewGroup, false);
            return new InvestorAdapter.InvestorViewHolder(itemView);
        }
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.showmore_list_item, viewGroup, false);
        return new InvestorAdapter.ShowMoreViewHolder(itemView);
    }

    /**
     * Copies every item and appends a "See Less" toggle of type "2" so it binds as a toggle row.
     */
    public void buildExpanded(ArrayList<ExperienceEducation> items) {
        expandedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            ExperienceEducation item = items.get(i);
            expandedItems.add(item);
        }
        ExperienceEducation showLess = new ExperienceEducation();
        showLess.setTypeOfView("2");
        showLess.setViewName(app.isArabic()?"أقل":"See Less");
        expandedItems.add(showLess);

    }

    public class InvestorViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        private TextView date;
        private TextView title;
        private TextView amount;


        public InvestorViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgview);
            date = (TextView) itemView.findViewById(R.id.fromdate);
            amount = (TextView) itemView.findViewById(R.id.amount);
             title = (TextView) itemView.findViewById(R.id.jobtitle);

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
