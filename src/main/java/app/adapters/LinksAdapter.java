/*
 * Lists City entries as link rows, each with an icon picked from its label, and opens the link
 * when a row is tapped. With collapseOption set and more than five entries, the list is cut to
 * five rows plus a toggle, and the toggle swaps items between collapsedItems and expandedItems.
 * Without collapseOption, every entry goes straight into items. A description of "1" marks a link
 * row and the toggle rows carry "2". One LinkClickListener serves all link rows by reading the
 * City stored as each row's tag.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.City;

import com.fennolor.Utils.CircleImageView;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

public class LinksAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OmatiApp app;

    ArrayList<City> collapsedItems = new ArrayList<>();
    ArrayList<City> expandedItems = new ArrayList<>();

    ArrayList<City> items = new ArrayList<>();

    LinkClickListener linkClickListener;

    /**
     * Without collapseOption the data is added as is, so no toggle row is created and the
     * collapsed and expanded lists stay empty.
     */
    public LinksAdapter(ArrayList<City> data, Boolean collapseOption, Context context) {
        super();
        this.context = context;
        // app is set before setItems because building the toggle rows reads app.isArabic().
        app = (OmatiApp) context.getApplicationContext();
        if (collapseOption) {
            setItems(data);
        } else {
            items.addAll(data);
        }
        linkClickListener = new LinkClickListener();
    }

    public void buildCollapsedList(ArrayList<City> oItems) {
        collapsedItems.clear();

        // Reads indexes 0 to 4 directly, so it needs at least five entries; setItems only calls it
        // with six or more.
        for (int x = 0; x < 5; x++) {
            City item = oItems.get(x);
            collapsedItems.add(item);
        }
        City showMore = new City();
        // The toggle row keeps its button label in imageUrl, which onBindViewHolder puts on the
        // button.
        showMore.setDescription("2");
        showMore.setImageUrl(app.isArabic() ? "المزيد" : "See more");
        collapsedItems.add(showMore);
    }

    /**
     * Maps a label code to its icon drawable. "4", "13", "250" and "300" all share the generic
     * link icon, and any code not listed falls back to the news placeholder.
     */
    public int iconForType(String label) {
        switch (label) {
            case "1":
                return R.drawable.fb_links;
            case "2":
                return R.drawable.twitter_links;
            case "3":
                return R.drawable.instagram_links;
            case "4":
                return R.drawable.link_links;
            case "5":
                return R.drawable.utb_links;
            case "6":
                return R.drawable.li_links;
            case "7":
                return R.drawable.wikipedia_links;
            case "8":
                return R.drawable.zoominfo_links;
            case "9":
                return R.drawable.gplus_links;
            case "10":
                return R.drawable.skype_links;
            case "11":
                return R.drawable.netflix_links;
            case "12":
                return R.drawable.website_links;
            case "13":
                return R.drawable.link_links;
            case "14":
                return R.drawable.flickr_links;
            case "15":
                return R.drawable.pinterest_links;
            case "200":
                return R.drawable.email_links;
            case "250":
            case "300":
                return R.drawable.link_links;

        }
        return R.drawable.newsplaceholder;
    }

    public class LinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            City city = (City) view.getTag();
            Uri link = null;
            // Label "200" sends an ACTION_SEND intent with the status as the subject and returns.
            // Every other label builds the address by joining cityName and status with a slash, so
            // cityName "base" and status "page" give "base/page".
            switch (city.getLabel()) {

                case "200":
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, city.getStatus());
                    context.startActivity(i);
                    return;
                default:
                    link = Uri.parse(city.getCityName() + "/" + city.getStatus());
            }
            // If no installed app can handle the address, launchUrl throws
            // ActivityNotFoundException and a long toast is shown instead.
            try {
                // open the link in a custom tab
                androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                // Both toolbar colours come from colorPrimary. The tab slides in from the right
                // and slides back out to the right on exit.
                builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                builder.setSecondaryToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
                builder.build().launchUrl(context, link);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No Apps available to open this link", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setItems(ArrayList<City> oItems) {
        // More than five entries get both lists built. One to five entries are shown as they are,
        // with no toggle.
        if (!oItems.isEmpty() && oItems.size() > 5) {
            buildCollapsedList(oItems);
            buildExpandedList(oItems);
        } else if (!oItems.isEmpty()) {
            collapsedItems.clear();
            for (int x = 0; x < oItems.size(); x++) {
                City item = oItems.get(x);
                collapsedItems.add(item);
            }
        }
        // items is not cleared here, so the rows are added after whatever it already holds; the
        // constructor calls this while items is still empty.
        items.addAll(collapsedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a description of "1" gives a link row. Any other value is drawn as a toggle button.
        return items.get(position).getDescription().equalsIgnoreCase("1") ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        City item = items.get(position);
        int type = getItemViewType(position);

        if (type == 1) {

            LinkViewHolder linkHolder = (LinkViewHolder) holder;

            // The City is stored as the row's tag so the shared linkClickListener can tell which
            // link was tapped.
            linkHolder.icon.setImageResource(iconForType(item.getLabel()));
            linkHolder.name.setText(item.getCountryCode());
            linkHolder.value.setText(item.getStatus());
            linkHolder.itemView.setTag(item);
            linkHolder.itemView.setOnClickListener(linkClickListener);

        } else {
            ShowMoreViewHolder showMoreHolder = (ShowMoreViewHolder) holder;
            showMoreHolder.loadMoreButton.setText(item.getImageUrl());
            showMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the shortened list holds five entries plus the toggle row
                    if (items.size() == 6) {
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
            // Link rows use a mirrored layout when app.isArabic() is true. Toggle rows use one
            // layout in both languages.
            boolean flipleft = app.isArabic() ? true : false;
            View view = (flipleft ? LayoutInflater.from(parent.getContext()).inflate(R.layout.links_recyclerview_item_ar, parent,
                    false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.links_recyclerview_item, parent,
                    false));

            return new LinkViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showmore_list_item, parent,
                    false);

            return new ShowMoreViewHolder(view);

        }

    }

    /**
     * Copies every entry, then adds a description "2" toggle row whose imageUrl holds the collapse
     * label.
     */
    public void buildExpandedList(ArrayList<City> oItems) {
        expandedItems.clear();
        for (int x = 0; x < oItems.size(); x++) {
            City item = oItems.get(x);
            expandedItems.add(item);
        }
        City showMore = new City();
        showMore.setDescription("2");
        showMore.setImageUrl(app.isArabic() ? "أقل" : "See Less");
        expandedItems.add(showMore);
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {


        private TextView name;
        private TextView value;
        private CircleImageView icon;

        public LinkViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.link_name);
            value = (TextView) view.findViewById(R.id.link_value);
            icon = (CircleImageView) view.findViewById(R.id.linkimg);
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
