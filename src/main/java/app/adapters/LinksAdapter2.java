/*
 * Shows a list of link rows in a RecyclerView, optionally cut to five rows plus a toggle row that
 * switches between a short list and a full list. Each Position carries a row kind in its title
 * ("1" for a link, anything else for the toggle), a type code in its end date, a label in its
 * summary, a value or URL in its location and an optional URL prefix in its start date. setItems
 * fills collapsedItems and expandedItems. visibleItems is what the adapter counts and binds, and
 * the toggle replaces its content with one of the two lists. Tapping a link row goes through one
 * shared LinkClickListener, which either starts a send intent or opens a URL in a custom tab.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Utils.CircleImageView;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.model.Position;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;

public class LinksAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The short list holds at most five data entries, plus a toggle entry when the data has more
     * than five.
     */
    ArrayList<Position> collapsedItems = new ArrayList<>();
    /**
     * The full list holds every data entry plus a closing toggle entry, and is filled only when
     * the data has more than five entries.
     */
    ArrayList<Position> expandedItems = new ArrayList<>();
    /**
     * Backs getItemCount and every bind; its size also tells the toggle which list is on screen.
     */
    ArrayList<Position> visibleItems = new ArrayList<>();

    private Context context;
    /**
     * One listener instance is shared by all link rows and reads the clicked Position from the
     * row's tag.
     */
    LinksAdapter2.LinkClickListener clickListener;

    private OmatiApp app;
    public LinksAdapter2(ArrayList<Position> data, Boolean collapseOption, Context context) {
        this.context = context;
        // The application object must be an OmatiApp; its isArabic choice picks toggle labels and
        // row layouts.
        this.app = (OmatiApp) context.getApplicationContext();
        // When collapseOption is false the data is shown as given, with no toggle, and the collapsed
        // and expanded lists stay empty.
        if(collapseOption)
            setItems(data);
        else
            visibleItems.addAll(data);

        this.clickListener = new LinksAdapter2.LinkClickListener();
    }
    /**
     * Maps a type code string to a drawable, with several codes sharing one drawable. A code not
     * listed, such as "16", returns 0. A null code throws NullPointerException, as any Java switch
     * on a null String does.
     */
    public int iconForType(String linkType)
    {
        int iconRes = 0;
        switch (linkType) {
            case "1":
                iconRes = R.drawable.fb_links;
                break;
            case "2":
                iconRes = R.drawable.twitter_links;
                break;
            case "3":
                iconRes = R.drawable.instagram_links;
                break;
            case "4":
                iconRes = R.drawable.link_links;
                break;
            case "5":
                iconRes = R.drawable.utb_links;
                break;
            case "6":
                iconRes = R.drawable.li_links;
                break;
            case "7":
                iconRes = R.drawable.wikipedia_links;
                break;
            case "8":
                iconRes = R.drawable.zoominfo_links;
                break;
            case "9":
                iconRes = R.drawable.gplus_links;
                break;
            case "10":
                iconRes = R.drawable.skype_links;
                break;
            case "11":
                iconRes = R.drawable.netflix_links;
                break;
            case "12":
                iconRes = R.drawable.website_links;
                break;
            case "13":
                iconRes = R.drawable.link_links;
                break;
            case "14":
                iconRes = R.drawable.flickr_links;
                break;
            case "15":
                iconRes = R.drawable.pinterest_links;
                break;
            case "200":
                iconRes = R.drawable.email_links;
                break;
            case "250":
                iconRes = R.drawable.link_links;
                break;
            case "300":
                iconRes = R.drawable.link_links;
                break;
        }
        return iconRes;
    }
    public class LinkViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView valueView;
        private CircleImageView iconView;

        public LinkViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.link_name);
            valueView = (TextView) v.findViewById(R.id.link_value);
            iconView = (CircleImageView) v.findViewById(R.id.linkimg);
        }
    }

    public class ShowMoreViewHolder extends RecyclerView.ViewHolder
    {
        private TextView showMoreView;

        public ShowMoreViewHolder(View v) {
            super(v);
            showMoreView = (TextView) v.findViewById(R.id.btnloadmore);
        }
    }

    /**
     * Example: 8 entries give a collapsed list of 6 (entries 0 to 4 plus the toggle) and an
     * expanded list of 9, and the 6 are shown. With 1 to 5 entries all are copied and no toggle is
     * added, and an empty list leaves collapsedItems as it was. The result is appended to
     * visibleItems, which is not cleared here, so each call adds the collapsed entries again.
     */
    public void setItems(ArrayList<Position> data)
    {
        if (!data.isEmpty() && data.size() > 5) {

            buildCollapsed(data);
            buildExpanded(data);

        } else if(!data.isEmpty()) {
            collapsedItems.clear();
            for (int i = 0; i < data.size(); i++) {
                Position link = data.get(i);
                collapsedItems.add(link);
            }
        }
        visibleItems.addAll((collapsedItems));
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a title equal to "1", ignoring case, makes a link row. Every other title, including
        // the "2" set on toggle entries, makes a toggle row, so data entries need the title "1" to
        // show as links.
        if(visibleItems.get(position).getTitle().equalsIgnoreCase("1"))
            return 1;
        else
            return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Position item = visibleItems.get(position);
        // The cast below relies on onCreateViewHolder having built the holder for this same view
        // type.
        if(getItemViewType(position)==1)
        {
            LinksAdapter2.LinkViewHolder linkHolder = (LinksAdapter2.LinkViewHolder)viewHolder;

            // The end date holds the type code, which picks the icon here and the click action in
            // LinkClickListener.
            linkHolder.iconView.setImageResource(iconForType(item.getEndDate()));
            linkHolder.titleView.setText(item.getSummary());
            linkHolder.valueView.setText(item.getLocation());
            // The tag is how the shared click listener finds which Position was tapped.
            linkHolder.itemView.setTag(item);
            linkHolder.itemView.setOnClickListener(clickListener);
        }
        else
        {
            LinksAdapter2.ShowMoreViewHolder showMoreHolder = (LinksAdapter2.ShowMoreViewHolder)viewHolder;
            // The toggle's label comes from the company field written by buildCollapsed or
            // buildExpanded.
            showMoreHolder.showMoreView.setText(item.getCompany());
            // A new listener is attached on every bind; it acts on the adapter's lists, not on
            // this position.
            showMoreHolder.showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // six entries means the collapsed list (five links plus the toggle) is shown
                    if(visibleItems.size() == 6) {
                        visibleItems.clear();
                        visibleItems.addAll(expandedItems);
                    } else {
                        visibleItems.clear();
                        visibleItems.addAll(collapsedItems);
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==1) {
            // Language decides the layout file, while the view type only separates link rows from
            // the toggle row.
            boolean isArabic = app.isArabic();
            int itemLayout = isArabic?R.layout.links_recyclerview_item_ar:R.layout.links_recyclerview_item;
            // Inflated against the parent without attaching, as the toggle row below is, so the
            // item layout's own layout_ parameters are applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new LinksAdapter2.LinkViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showmore_list_item, parent, false);
            return new LinksAdapter2.ShowMoreViewHolder(view);
        }
    }


    /**
     * Requires at least five entries, as it reads indexes 0 to 4 without a check; setItems only
     * calls it with more than five. The toggle entry gets title "2" so getItemViewType renders it
     * as the toggle row, and its company holds the label for the current language.
     */
    public void buildCollapsed(ArrayList<Position> data)
    {
        collapsedItems.clear();
        //LIMIT THE ARRAY SIZE TO MAXIMUM NUMBER SPECIFIED (5)
        for(int i=0;i<5;i++) {
            Position link = data.get(i);
            collapsedItems.add(link);
        }
        //ADD MORE ITEM TO THE END OF THE ARRAY
        Position item = new Position();
        item.setTitle("2");
        item.setCompany(app.isArabic() ? "\u0627\u0644\u0645\u0632\u064a\u062f" : "See more");
        collapsedItems.add(item);
    }
    /**
     * Copies every entry in order, then appends a toggle entry built as in buildCollapsed but with
     * the other label.
     */
    public void buildExpanded(ArrayList<Position> data)
    {
        expandedItems.clear();
        //EXPAND THE ARRAY SIZE TO INCLUDE ALL THE ITEMS
        for(int i=0;i<data.size();i++) {
            Position link = data.get(i);
            expandedItems.add(link);
        }
        //ADD LESS ITEM TO THE END OF THE ARRAY
        Position item = new Position();
        item.setTitle("2");
        item.setCompany(app.isArabic() ? "\u0623\u0642\u0644" : "See Less");
        expandedItems.add(item);
    }


    /**
     * The row's tag must be a Position with a non-null end date, because that end date picks
     * between a send intent and opening a URL.
     */
    public class LinkClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {

            Position item = (Position) view.getTag();
            Uri uri = null;

            switch (item.getEndDate()) {
                case "200":
                    // Type "200" starts a plain-text ACTION_SEND with the location as its subject
                    // and returns before the custom tab code below.
                    Intent emailintent = new Intent(Intent.ACTION_SEND);
                    emailintent.setType("text/plain");
                    emailintent.putExtra(Intent.EXTRA_SUBJECT, item.getLocation());
                    context.startActivity(emailintent);
                    return;
                default:
                    // The URL is normally the start date, a slash and the location; for example,
                    // start date "A" and location "b" give "A/b".
                    String finalUrl = item.getStartDate() + "/" + item.getLocation();
                    // A location that contains "http" or "www" anywhere is taken as a full URL and
                    // used alone.
                    if ((item.getLocation().contains("http") || item.getLocation().contains("www"))) {
                        System.out.print("string does not contain range");
                        finalUrl = item.getLocation();
                    }
                    // An empty start date, or the literal text "null" in any case, also means the
                    // location is used alone.
                    if (item.getStartDate() != null && (item.getStartDate().isEmpty() || item.getStartDate().equalsIgnoreCase("null"))) {
                        finalUrl = item.getLocation();
                    }
                    Log.v("FinalUrl", finalUrl);
                    uri = Uri.parse(finalUrl);
                    break;
            }
            // The custom tab uses the primary color for both toolbars and slide animations on open
            // and close. If no app can handle the launch, a toast is shown instead.
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                builder.setSecondaryToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);

                builder.build().launchUrl(context, uri);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No Apps available to open this link", Toast.LENGTH_LONG).show();
            }
        }
    }

}
