/*
 * Shows board entries in a RecyclerView, where each Member's count picks the row kind: 1 for a
 * header row, 2 for a member row and 3 for the added toggle row. setItems fills collapsedItems,
 * builds expandedItems too when the limit is above 2, and then copies the collapsed list into
 * items. The adapter counts, types and binds from items. The toggle row's click listener swaps
 * items between the two prebuilt lists and flips expanded. The constructor runs setItems while
 * limit is still 0, so setLimit only takes effect for later setItems calls.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Member;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

public class BoardAdapter2 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OmatiApp app;
    private int limit;

    ArrayList<Member> collapsedItems = new ArrayList<>();
    ArrayList<Member> expandedItems = new ArrayList<>();

    // true while the shortened list is shown, so the next click expands it
    Boolean expanded = false;

    ArrayList<Member> items = new ArrayList<>();

    /**
     * setItems runs before context and app are assigned. With limit still 0 it takes the plain
     * copy branch, which uses neither.
     */
    public BoardAdapter2(ArrayList<Member> data, Context context) {
        super();
        setItems(data);
        this.context = context;
        app = (OmatiApp) context.getApplicationContext();
    }

    /**
     * Keeps every entry up to, but not including, the third entry whose count is 1, then appends a
     * toggle row. For counts [1,2,2,1,2,1,2] the header counter reaches 2 at index 3 and the loop
     * breaks at index 5, so the list holds the first five entries plus the toggle.
     */
    public void buildCollapsedList(ArrayList<Member> oItems) {
        collapsedItems.clear();
        int headerCount =0;
        for (Member item : oItems) {
            if(item.getCount()==1) {
                if ((headerCount<2))
                    headerCount++;
                else
                    break;
            }
            collapsedItems.add(item);
        }
        // The toggle row is a blank Member whose count of 3 routes it to the show-more layout; its
        // address field carries the localized label.
        Member showMore = new Member();
        showMore.setCount(3);
        showMore.setAddress(app.isArabic() ? "المزيد" : "See more");
        collapsedItems.add(showMore);

    }

    public int getLimit() {
        return limit;
    }


    public void setItems(ArrayList<Member> oItems) {
        // Both lists are built, and expanded is set to true, only when the limit is above 2, so
        // the first toggle click switches to the full list. Otherwise every entry is shown with no
        // toggle row, and expandedItems is left as it was.
        if(!oItems.isEmpty() && getLimit()>2) {
            expanded = true;
            buildCollapsedList(oItems);
            buildExpandedList(oItems);
        } else if(!oItems.isEmpty()) {
            collapsedItems.clear();
            for (int x = 0; x < oItems.size(); x++) {
                Member item = oItems.get(x);
                collapsedItems.add(item);
            }
        }
        // Replaces what items held.
        items.clear();
        items.addAll(collapsedItems);
        notifyDataSetChanged();
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Counts other than 1, 2 or 3 give type 0, which onCreateViewHolder and onBindViewHolder
        // both handle as a toggle row.
        switch (items.get(position).getCount()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        Member item = items.get(position);
        int type = getItemViewType(position);

        switch(type) {
            case 1:
                BoardMemberViewHolder headerHolder = (BoardMemberViewHolder) holder;

                // Header rows always show the board placeholder drawable, run through the same
                // ImageTransform as member photos.
                com.squareup.picasso.RequestCreator placeholderRequest = com.squareup.picasso.Picasso.with(context).load(R.drawable.boardplaceholder);
                placeholderRequest.transform(new com.fennolor.Utils.ImageTransform());
                placeholderRequest.into(headerHolder.image);
                // Falls back to the date when the subtitle is empty. The company line gets the
                // "Founded" prefix only when the photo field is non-empty.
                headerHolder.title.setText(item.getSubtitle().isEmpty() ? item.getDate() : item.getSubtitle());
                headerHolder.company.setText(item.getPhoto().isEmpty() ? "" : "Founded " + item.getPhoto());
                headerHolder.separator.setVisibility(View.GONE);

                break;

            case 2:
                BoardMemberViewHolder memberHolder = (BoardMemberViewHolder) holder;
                com.squareup.picasso.RequestCreator photoRequest;
                // getTitle holds the photo URL here. When it is empty, the male placeholder
                // drawable is loaded instead of a network image.
                if (!item.getTitle().isEmpty()) {
                    photoRequest = com.squareup.picasso.Picasso.with(context).load(item.getTitle());
                    photoRequest.placeholder(R.drawable.family_placeholder);
                    photoRequest.transform(new com.fennolor.Utils.ImageTransform());
                } else {
                    photoRequest = com.squareup.picasso.Picasso.with(context).load(R.drawable.male_placeholder);
                    photoRequest.transform(new com.fennolor.Utils.ImageTransform());
                }
                photoRequest.into(memberHolder.image);
                memberHolder.title.setText(item.getLink() + " " +item.getPhone());
                memberHolder.company.setText(item.getWebsite() + " Shares");
                // Shows the separator only when the next row has a different id, compared ignoring
                // case. The last row compares with itself, so its separator is hidden; for
                // example, ids A, A, B give GONE, VISIBLE, GONE.
                if (!item.getId().equalsIgnoreCase(items.get(position == items.size() - 1 ? position : position + 1).getId())) {
                    memberHolder.separator.setVisibility(View.VISIBLE);
                } else {
                    memberHolder.separator.setVisibility(View.GONE);
                }
                break;


            default:
                ShowMoreViewHolder showMoreHolder = (ShowMoreViewHolder) holder;
                showMoreHolder.loadMoreButton.setText(item.getAddress());
                // A new listener is attached on every bind. It replaces items wholesale from one
                // prebuilt list and calls notifyDataSetChanged so every row is rebound.
                showMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(expanded) {
                            expanded = false;
                            items.clear();
                            items.addAll(expandedItems);
                        } else {
                            expanded = true;
                            items.clear();
                            items.addAll(collapsedItems);
                        }
                        notifyDataSetChanged();
                    }
                });
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        // Types 1 and 2 share the board member layout, using the mirrored variant when
        // app.isArabic() is true. Every other type, including 0, gets the show-more layout.
        if(viewType==1 || viewType ==2) {
            boolean flipleft = app.isArabic() ? true : false;
            View view = LayoutInflater.from(parent.getContext()).inflate(flipleft ? R.layout.boardmember_listitem_ar : R.layout.boardmember_listitem,
                    parent, false);

            return new BoardMemberViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showmore_list_item, parent,
                    false);

            return new ShowMoreViewHolder(view);

        }

    }

    /**
     * Copies all entries and adds a collapse-labelled toggle row with count 3, so it uses the same
     * layout and listener as the show-more row.
     */
    public void buildExpandedList(ArrayList<Member> oItems) {
        expandedItems.clear();
        expandedItems.addAll(oItems);
        Member showLess = new Member();
        showLess.setCount(3);
        showLess.setAddress(app.isArabic() ? "أقل" : "See Less");
        expandedItems.add(showLess);
    }
    public class BoardMemberViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView company;
        private ImageView image;
        private View separator;

        public BoardMemberViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imgview);
            title = (TextView) view.findViewById(R.id.jobtitle);
            company = (TextView) view.findViewById(R.id.company);
            separator = (View) view.findViewById(R.id.separator);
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
