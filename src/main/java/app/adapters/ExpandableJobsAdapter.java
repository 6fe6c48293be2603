/*
 * Lists experience or education entries with a collapsible preview. When there are more than two
 * entries, it shows the first two plus a synthetic toggle row, and the toggle swaps between that
 * preview and the full list with its own toggle row. Two prebuilt lists, collapsedItems and
 * expandedItems, hold both states, and visibleItems is the one actually rendered. setItems builds
 * the lists, and a toggle click copies one of them into visibleItems. Toggle rows are
 * ExperienceEducation objects with view type "2" and a localized label.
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

import java.util.ArrayList;

import app.model.ExperienceEducation;

public class ExpandableJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  ArrayList<ExperienceEducation> collapsedItems = new ArrayList<>();
  ArrayList<ExperienceEducation> expandedItems = new ArrayList<>();
  ArrayList<ExperienceEducation> visibleItems = new ArrayList<>();
  private OmatiApp app;

  public ExpandableJobsAdapter(ArrayList<ExperienceEducation> items,Context context) {
    app = ((OmatiApp) context.getApplicationContext());
    setItems(items);
  }

  /**
   * Takes items 0 and 1 only, so callers must pass at least two entries; setItems calls it only
   * when there are more than two.
   */
  public void buildPreviewList(ArrayList<ExperienceEducation> items) {
    collapsedItems.clear();

    for (int i = 0; i < 2; i++) {
      ExperienceEducation job = items.get(i);
      collapsedItems.add(job);
    }

    ExperienceEducation showMore = new ExperienceEducation();
    showMore.setTypeOfView("2");
    showMore.setViewName(app.isArabic()?"المزيد":"See more");
    collapsedItems.add(showMore);
  }

  /**
   * Copies every entry and then appends a "See Less" toggle, so three entries give a four-row
   * expanded list.
   */
  public void buildExpandedList(ArrayList<ExperienceEducation> items) {
    expandedItems.clear();

    for (int i = 0; i < items.size(); i++) {
      ExperienceEducation job = items.get(i);
      expandedItems.add(job);
    }

    ExperienceEducation showLess = new ExperienceEducation();
    showLess.setTypeOfView("2");
     showLess.setViewName(app.isArabic()?"أقل":"See Less");

    expandedItems.add(showLess);
  }


  public void setItems(ArrayList<ExperienceEducation> items) {
    // With two or fewer entries there is no toggle, and collapsedItems receives the entries as
    // they are. An empty list leaves collapsedItems unchanged.
    if (!items.isEmpty() && items.size() > 2) {
      buildPreviewList(items);
      buildExpandedList(items);
    } else {
      if (!items.isEmpty()) {
        collapsedItems.clear();
        for (int i = 0; i < items.size(); i++) {
          ExperienceEducation job = items.get(i);
          collapsedItems.add(job);
        }
      }
    }
    // The result replaces what visibleItems held.
    visibleItems.clear();
    visibleItems.addAll(collapsedItems);
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return visibleItems.size();
  }

  @Override public int getItemViewType(int position) {
    // Type "1", compared ignoring case, means a job row. Any other value, including the "2" set on
    // toggle rows, renders as a toggle.
    if (visibleItems.get(position).getTypeOfView().equalsIgnoreCase("1")) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ExperienceEducation job = visibleItems.get(position);
    if (getItemViewType(position) == 1) {
      JobViewHolder jobViewHolder = (JobViewHolder) holder;
      jobViewHolder.imageView.setImageResource(R.drawable.investdonarplaceholder);
      jobViewHolder.titleText.setText(job.getTitle());
      jobViewHolder.companyText.setVisibility(job.getCompany().isEmpty() ?  View.GONE:View.VISIBLE);

      jobViewHolder.companyText.setText(job.getCompany());
      // Joins the optional parts: from "2015", to "2018" and period "3 years" give "2015-2018 3
      // years". A null from date drops the first part together with its dash.
      jobViewHolder.dateText.setText((job.getFromDate()!=null?job.getFromDate()+"-":"") + (job.getToDate()!=null?job.getToDate():"")+(job.getPeriod()!=null?" "+job.getPeriod():""));
      jobViewHolder.cityText.setText(job.getCity());
    } else {
      ShowMoreViewHolder showMoreViewHolder = (ShowMoreViewHolder) holder;
      showMoreViewHolder.loadMoreText.setText(job.getViewName());
      // A fresh listener is attached on every bind, so a recycled toggle view always acts on the
      // adapter's current lists.
      showMoreViewHolder.loadMoreText.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Three visible rows mean the collapsed preview (two items and the toggle) is shown
          if (visibleItems.size() == 3) {
            visibleItems.clear();
            visibleItems.addAll(expandedItems);
          } else {
            // Any other size means the expanded list is showing, so it collapses back to the
            // preview.
            visibleItems.clear();
            visibleItems.addAll(collapsedItems);
          }
          notifyDataSetChanged();
        }
      });
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    View view;
    // View type 1 uses the language-specific job layout; every other type gets the shared toggle
    // layout.
    if (viewType == 1) {
      boolean isArabic = app.isArabic();
      view =  LayoutInflater.from(parent.getContext()).inflate(isArabic?R.layout.expanedu_listitem_ar:R.layout.expanedu_listitem, parent, false);
      viewHolder = new JobViewHolder(view);
    } else {
      view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.showmore_list_item, parent, false);
      viewHolder = new ShowMoreViewHolder(view);
    }
    return viewHolder;
  }

  public class JobViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView titleText;
    private TextView companyText;
    private TextView dateText;
    private TextView cityText;

    public JobViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.imgview);
      titleText = (TextView) itemView.findViewById(R.id.jobtitle);
      companyText = (TextView) itemView.findViewById(R.id.company);
      TextView lengthText = (TextView) itemView.findViewById(R.id.len);
      dateText = (TextView) itemView.findViewById(R.id.expdate);
      cityText = (TextView) itemView.findViewById(R.id.city);
    }
  }

  public class ShowMoreViewHolder extends RecyclerView.ViewHolder {
    private TextView loadMoreText;

    public ShowMoreViewHolder(View itemView) {
      super(itemView);
      loadMoreText = (TextView) itemView.findViewById(R.id.btnloadmore);
    }
  }
}
