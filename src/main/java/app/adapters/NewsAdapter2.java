/*
 * Binds a list of ProfileDetails records into news-feed rows hosted by a MemberNewsActivity, and
 * the record's getMiddleName() type code decides which subtext, image, count and link views a row
 * shows. onCreateViewHolder picks an Arabic or default layout from app.isArabic(), and
 * onBindViewHolder resets reused views before loading images with Picasso and attaching share,
 * link and gesture handlers. Link taps reuse one Custom Tabs intent built in the constructor,
 * shares go through shareText's chooser, and taps or swipes on a row start NewsDetailActivity or
 * StatisticsActivity with extras taken from the shared userProfile.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ProfileDetails;
import app.model.ProfileItem;

import androidx.browser.customtabs.CustomTabsIntent;

import com.fennolor.Utils.ImageTransform;
import com.fennolor.Utils.TapGestureListener;
import com.fennolor.omati.MemberNewsActivity;
import com.fennolor.omati.NewsDetailActivity;
import com.fennolor.omati.OmatiApp;
import com.fennolor.omati.StatisticsActivity;
import com.softech.mycandidate.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, indexed directly by the bind position; its size is the item count, so changes
     * to it must be reported to the adapter.
     */
    private ArrayList<ProfileDetails> items;

    private Context context;

    /**
     * Application object, read for isArabic(), which picks the row layout, the order of the count
     * text and the statistics name.
     */
    private OmatiApp app;

    /**
     * Shared by every row; supplies the member id, old count and names put into the detail and
     * statistics intents.
     */
    ProfileItem userProfile;

    /**
     * The constructor's context cast to MemberNewsActivity, so any other context type throws
     * ClassCastException there. It launches Custom Tabs, applies transitions and is handed to
     * NewsDetailActivity.
     */
    MemberNewsActivity activity;

    /**
     * isImageUrl checks these with contains() against the text after the last dot, so a suffix
     * such as "png?w=2" still counts as an image.
     */
    String[] imageExtensions = {"jpg", "png", "gif", "jpeg"};

    /**
     * One instance serves every row, because the URL to open is read from the clicked view's tag
     * rather than stored in the listener.
     */
    UrlClickListener urlClickListener;
    CustomTabsIntent customTabsIntent;

    /**
     * Opens the String tag of the clicked view in the prebuilt Custom Tab; a view reaches this
     * only after the video branch of onBindViewHolder has set that tag.
     */
    public class UrlClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            String videoUrl = (String) view.getTag();
            customTabsIntent.launchUrl(activity, Uri.parse(videoUrl));
        }
    }

    /**
     * Builds customTabsIntent once, with the primary colour on both toolbars and
     * slide-in/slide-out animations, so each link click reuses it. The context must be a
     * MemberNewsActivity whose application is an OmatiApp.
     */
    public NewsAdapter2(ArrayList<ProfileDetails> items, Context context, ProfileItem userProfile) {
        this.items = items;
        this.context = context;
        this.userProfile = userProfile;
        activity = (MemberNewsActivity) context;
        app = (OmatiApp) context.getApplicationContext();
        urlClickListener = new UrlClickListener();
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
        builder.setSecondaryToolbarColor(context.getResources().getColor(R.color.colorPrimary));
        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
        customTabsIntent = builder.build();
    }

    /**
     * Null, "0" and strings that already contain a comma come back unchanged; any other value must
     * parse as an int or Integer.parseInt throws. DecimalFormat groups by the last interval in the
     * pattern, so "1234567" becomes "1,234,567".
     */
    private String formatCount(String count)
    {
        if(count!= null && !count.equalsIgnoreCase("0") && !count.contains(",")) {
            int origvalue = Integer.parseInt(count);
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            count = formatter.format(origvalue);
        }
        return count;
    }

    /**
     * Maps a type code to its source icon drawable. Codes not listed, such as "35", return 0, and
     * a null code throws NullPointerException in the String switch.
     */
    public int getTypeIcon(String status){
        switch (status){
            case "1":
                return R.drawable.icn2;
            case "2":
                return R.drawable.icn1;
            case "3":
                return R.drawable.icn3;
            case "4":
                return R.drawable.icn4;
            case "5":
                return R.drawable.icn5;
            case "9":
                return R.drawable.icn6;
            case "55":
                return R.drawable.icn7;
            default:
                return 0;
        }
    }

    /**
     * Vote codes "1", "0" and "-1" give up, sideways and down thumbs. Any other code returns 0,
     * which the caller reads as no vote.
     */
    public int getVoteIcon(String vType)
    {
        switch (vType)
        {
            case "1":
                return R.drawable.thumb_up;
            case "0":
                return R.drawable.thumb_right;
            case "-1":
                return R.drawable.thumb_down;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isImageUrl(String url) {
        // Check the part after the last dot against the known image extensions
        for (String imageExtension : imageExtensions) {
            if ((url.substring(url.lastIndexOf(".") + 1)).toLowerCase().contains(imageExtension)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProfileDetails item = items.get(position);
        final NewsViewHolder  viewHolder = (NewsViewHolder) holder;
        // Holders are reused, so views that only some row types show are reset to GONE, and the
        // link image loses its earlier row's click and pending load, before the type checks.
        viewHolder.urlImageView.setVisibility(View.GONE);
        viewHolder.urlImageView.setOnClickListener(null);
        viewHolder.urlImageView.setClickable(false);
        Picasso.with(context).cancelRequest(viewHolder.urlImageView);
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.subtextView.setVisibility(View.GONE);
        // Fields are reused by position: the title comes from getLastName(), the date line shows
        // only the text before the first space of getZipCode(), and the body comes from getCity().
        viewHolder.nameView.setText(item.getLastName());
        viewHolder.dateView.setText(item.getZipCode().split(" ")[0]);
        viewHolder.contentView.setText(item.getCity());
        // Default share action for every row: type "2" shares getVisibility() with
        // getProfileUrl(), others share getVisibility() with getCity(). Types 1, 3, 5 and 35
        // replace this handler further down so that they share the city text alone.
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text;
                if(item.getMiddleName().equalsIgnoreCase("2"))
                    text = item.getVisibility()+" \n"+item.getProfileUrl();
                else
                    text = item.getVisibility()+" \n"+item.getCity();
                shareText(text);
            }
        });
        // Type "2" takes its image from getGender(). imageView is shown before loading and hidden
        // again by onError().
        if(item.getMiddleName().equalsIgnoreCase("2"))
        {
            viewHolder.subtextView.setVisibility(View.VISIBLE);
            viewHolder.subtextView.setText(item.getVisibility());

            if(!item.getGender().isEmpty())
            {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                RequestCreator builder = Picasso.with(context).load(item.getGender());
                builder.fit();
                builder.transform(new ImageTransform());
                builder.into(viewHolder.imageView, new Callback() {
                    // Nothing to do on success, because imageView was already made visible before
                    // the load.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                });
            }
            else
                viewHolder.imageView.setVisibility(View.GONE);

        }
        // Type "9" follows the same steps as type "2" but loads its image from getState().
        if(item.getMiddleName().equalsIgnoreCase("9"))
        {
            viewHolder.subtextView.setVisibility(View.VISIBLE);
            viewHolder.subtextView.setText(item.getVisibility());
            if(!item.getState().isEmpty())
            {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                RequestCreator builder = Picasso.with(context).load(item.getState());
                builder.fit();
                builder.transform(new ImageTransform());
                builder.into(viewHolder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                });
            }
            else
                viewHolder.imageView.setVisibility(View.GONE);
        }
        // For type "4", urlImageView stays GONE from the reset above unless onSuccess() makes it visible.
        if(item.getMiddleName().equalsIgnoreCase("4"))
        {
            if(!item.getState().isEmpty())
            {
                // This load has no fit() or transform, unlike the imageView loads, so the picture
                // keeps its own size in urlImageView.
                RequestCreator builder = Picasso.with(context).load(item.getState());
                builder.into(viewHolder.urlImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.urlImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        viewHolder.urlImageView.setVisibility(View.GONE);
                    }
                });
            }
            else
                viewHolder.urlImageView.setVisibility(View.GONE);
        }

        // Types 1, 3, 5 and 35 share the count line, link preview, state image and city-only
        // share. Only "35" also shows the subtext.
        if (item.getMiddleName().equalsIgnoreCase("1") || item.getMiddleName().equalsIgnoreCase("3") ||
                item.getMiddleName().equalsIgnoreCase("5") || item.getMiddleName().equalsIgnoreCase("35")){
            if(item.getMiddleName().equalsIgnoreCase("35"))
            {
                viewHolder.subtextView.setVisibility(View.VISIBLE);
                viewHolder.subtextView.setText(item.getVisibility());
            }

            if (!item.getHeadline().isEmpty()) {
                String tweetscount = "";
                tweetscount += formatCount(item.getHeadline());
                // Arabic puts the formatted count before getLocation(), and other languages put
                // getPictureUrl() before it. A headline of "12345" shows as that label followed by
                // " 12,345" in the non-Arabic order.
                viewHolder.tweetsCountView.setText(app.isArabic() ? tweetscount + " " + item.getLocation() : item.getPictureUrl() + " " + tweetscount);
            } else
                viewHolder.tweetsCountView.setText("");
            // An image-looking URL that URLUtil accepts is loaded and shown only if the load
            // succeeds, and an invalid one leaves the view hidden. Any other URL is treated as a
            // video: a default thumbnail is shown and clicks open the URL.
            if(!item.getProfileUrl().isEmpty())
            {
                if(isImageUrl(item.getProfileUrl()))
                {
                    if(URLUtil.isValidUrl(item.getProfileUrl()))
                    {
                        RequestCreator builder = Picasso.with(context).load(item.getProfileUrl());
                        builder.into(viewHolder.urlImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                viewHolder.urlImageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                viewHolder.urlImageView.setVisibility(View.GONE);
                            }
                        });
                    }
                    else
                        viewHolder.urlImageView.setVisibility(View.GONE);

                }
                else
                {
                    // UrlClickListener reads the URL from this tag, so the tag has to be set
                    // before the listener can fire. Only this branch attaches the listener, and
                    // the reset at the top of bind removes it for every other row.
                    viewHolder.urlImageView.setTag(item.getProfileUrl());
                    viewHolder.urlImageView.setImageResource(R.drawable.video_default);
                    viewHolder.urlImageView.setVisibility(View.VISIBLE);
                    viewHolder.urlImageView.setOnClickListener(urlClickListener);
                }
            }
            // Same state-image load as type "9": shown first, then hidden again if Picasso reports
            // an error.
            if(!item.getState().isEmpty())
            {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                RequestCreator builder = Picasso.with(context).load(item.getState());
                builder.fit();
                builder.transform(new ImageTransform());
                builder.into(viewHolder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                });
            }
            else
                viewHolder.imageView.setVisibility(View.GONE);

            // Replaces the default share handler set earlier, so these types share only getCity().
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareText(item.getCity());
                }
            });

        } else
            viewHolder.tweetsCountView.setText("");

        // getNationality() holds the vote code. A code with no icon makes the button INVISIBLE
        // rather than GONE, so the row keeps its layout space.
        int voteIcon = getVoteIcon(item.getNationality());
        if(voteIcon != 0) {
            viewHolder.scoreButton.setVisibility(View.VISIBLE);
            viewHolder.scoreButton.setBackgroundResource(voteIcon);
        }
        else
            viewHolder.scoreButton.setVisibility(View.INVISIBLE);
        viewHolder.sourceImageView.setImageResource(getTypeIcon(item.getMiddleName()));
        viewHolder.rootView.setTag(item);
        // Each bind installs a new gesture listener bound to this row's item. A tap stores the
        // hosting activity in the static NewsDetailActivity.memberNewsActivity before starting the
        // detail screen. It passes the item as "dataobj", which putExtra requires to be
        // Serializable or Parcelable, together with both the English and the Arabic full names.
        viewHolder.rootView.setOnTouchListener(new TapGestureListener(context) {
            @Override
            public void onTap() {
                NewsDetailActivity.memberNewsActivity = activity;
                Intent detailIntent = new Intent(context, NewsDetailActivity.class);
                detailIntent.putExtra("dataobj", item);
                detailIntent.putExtra("fullname", userProfile.getFirstOrgName()+" "+userProfile.getAmount());
                detailIntent.putExtra("fullnamear", userProfile.getTCompanyName()+" "+userProfile.getFullName());
                context.startActivity(detailIntent);
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }

            @Override
            public void onSwipeLeft() {
                // Left and right swipes run the same code: the statistics screen gets the member
                // id, the old count and one full name chosen by isArabic().
                Intent detailIntent = new Intent(context, StatisticsActivity.class);
                detailIntent.putExtra("memberid",userProfile.getUrn());
                detailIntent.putExtra("oldcount",userProfile.getSummary());
                detailIntent.putExtra("fullname",app.isArabic()? userProfile.getTCompanyName()+" "+userProfile.getFullName():userProfile.getFirstOrgName()+" "+userProfile.getAmount());
                context.startActivity(detailIntent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onSwipeRight() {
                Intent detailIntent = new Intent(context, StatisticsActivity.class);
                detailIntent.putExtra("memberid",userProfile.getUrn());
                detailIntent.putExtra("oldcount",userProfile.getSummary());
                detailIntent.putExtra("fullname",app.isArabic()? userProfile.getTCompanyName()+" "+userProfile.getFullName():userProfile.getFirstOrgName()+" "+userProfile.getAmount());
                context.startActivity(detailIntent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Sends plain text through the system chooser with a fixed subject line. It starts from the
     * adapter's context, which is the hosting activity.
     */
    public void shareText(String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Feed shared from Wizarati app");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


    /**
     * viewType is ignored; only the language decides the layout, so both layouts must define every
     * id that NewsViewHolder looks up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (app.isArabic()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_item_ar, parent, false);
            return new NewsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_item, parent, false);
            return new NewsViewHolder(view);
        }
    }

    /**
     * Looks up each row view once per inflation so binds don't repeat findViewById. An id missing
     * from the inflated layout leaves its field null, and the first bind that touches it then
     * fails.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootView;

        private TextView nameView;

        private TextView dateView;

        private TextView contentView;

        private TextView subtextView;

        private ImageView imageView;

        private ImageView urlImageView;

        private ImageView sourceImageView;

        private TextView tweetsCountView;

        private ImageButton scoreButton;

        private ImageButton shareButton;

        public NewsViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootview);
            nameView = itemView.findViewById(R.id.name);
            subtextView = itemView.findViewById(R.id.subtext);
            tweetsCountView = itemView.findViewById(R.id.tweetscount);
            imageView = itemView.findViewById(R.id.imgview);
            urlImageView = itemView.findViewById(R.id.urlimg);
            sourceImageView = itemView.findViewById(R.id.sourceimg);
            dateView = itemView.findViewById(R.id.date);
            contentView = itemView.findViewById(R.id.content);
            shareButton = itemView.findViewById(R.id.shareicon);
            scoreButton = itemView.findViewById(R.id.scoreimg);
        }
    }
}
