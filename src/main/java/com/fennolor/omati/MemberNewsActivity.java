/*
 * Shows one member's news as a paged list with pull-to-refresh, and floats up to three of the
 * member's social link icons above a toggle button. onCreate reads the member from the intent
 * extras and wires the views, then starts a first news page through loadNews and a link request
 * through requestMemberInfo. Pages arrive in onResults and are appended to newsList, which
 * NewsAdapter2 draws from. Scrolling to the bottom asks for the next page using the last item's
 * getIndustry value, while refresh and filterByType clear the list and start again. onPosition
 * keeps the links of types 1 to 3 and wires them to the icons that showLinks and hideLinks
 * animate, so the loading flag, newsList and links.size() are the state these paths share.
 */
package com.fennolor.omati;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennolor.Utils.CircleImageView;
import com.softech.mycandidate.R;

import app.adapters.FilterAdapter;
import app.adapters.NewsAdapter2;
import app.callbacks.ProfileDataListener;
import app.callbacks.ResponseListener;
import app.model.Award;
import app.model.Category;
import app.model.FamilyResult;
import app.model.Group;
import app.model.Position;
import app.model.Profile;
import app.model.ProfileDetails;
import app.model.ProfileItem;
import app.tasks.LinksXmlTask;
import app.tasks.MediaItemsTask;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberNewsActivity extends AppCompatActivity implements ResponseListener, ProfileDataListener {


    RecyclerView newsRecyclerView, filterRecyclerView;
    LinearLayoutManager newsLayoutManager, filterLayoutManager;
    NewsAdapter2 newsAdapter;
    FilterAdapter filterAdapter;
    /**
     * Backing list for the news view, passed to NewsAdapter2 in onCreate; each change made here is
     * followed by notifyDataSetChanged so the view catches up.
     */
    ArrayList<ProfileDetails> newsList;
    /**
     * Member read from the "dataobj" extra; its summary is shown as today's count and is passed on
     * when the news count is stored or statistics open.
     */
    ProfileItem member;
    /**
     * Id read from the "memberid" extra; it is sent as AUTOID in news requests and as AutoID in
     * the link request.
     */
    String memberId;
    ImageButton profileIcon, mediaLinksButton, opinionButton, filterIcon, backButton;
    /**
     * loading is true while a news page request is pending. fromCache is read in onResults to
     * decide whether the count is saved. newsShown is set once a news reply has come.
     */
    Boolean loading = false, fromCache = false, newsShown = false;
    ImageView loadingImage, opinionImage;
    SwipeRefreshLayout refreshLayout;
    /**
     * Filter code sent as SM_TYPE; it is empty until filterByType sets it, and it stays set across
     * refreshes and later pages.
     */
    String categoryId = "";
    TextView titleText, todayslabel;
    ImageButton closeButton;
    private OmatiApp app;
    LinkClickListener linkClickListener;
    CircleImageView linkIcon1, linkIcon2, linkIcon3;
    RelativeLayout totalLayout, bottomView;
    Animation slideUpAnimation, slideDownAnimation;
    MenuItem favoriteItem;
    /**
     * Link entries kept by onPosition; their count decides how many icons showLinks and hideLinks
     * move, and while the list is empty the media links button does nothing.
     */
    ArrayList<Position> links = new ArrayList<>();
    /**
     * Upward distances in pixels for each wired icon and for the opinion button, filled in
     * onPosition from iconSpacing dp. At a density of 2.0 the three icons get 120, 240 and 360 px,
     * and opinionOffset takes the value of the highest icon that was wired.
     */
    int link1Offset, link2Offset, link3Offset, opinionOffset, iconSpacing = 60;


    /**
     * Adds digit grouping to a count string for display. Null, "0" and strings that already hold a
     * comma come back unchanged; anything else must parse as an int. DecimalFormat uses only the
     * last grouping interval of a pattern, so "#,##,###" groups by threes: "1234567" becomes
     * "1,234,567", with the default locale's grouping symbol.
     */
    private String formatCount(String count) {


        if (count != null && !count.equalsIgnoreCase("0")) {
            if (!count.contains(",")) {
                int number = Integer.parseInt(count);
                DecimalFormat df = new DecimalFormat("#,##,###");
                count = df.format(number);
            }
        }


        return count;
    }

    /**
     * Sends one news page request for the member autoId. Callers pass mode "1" with next id "0" to
     * start from the first page, or mode "2" with the last shown item's getIndustry value to get
     * the following page. Without a network it sends nothing and clears both loading indicators.
     */
    private void loadNews(String autoId, String mode, String nextId) {


        if (app.getServiceClient().isNetworkAvailable(this)) {
            String data = null;


            try {


                // The body is filled by position: nineteen keys take seventeen placeholders, and
                // the arguments below must stay in that order. CategoryID gets app.getTypeId(),
                // SM_TYPE gets this screen's categoryId, APPID gets the language code,
                // NO_OF_RECORDS comes from the pagesize resource, and Module and search are always
                // empty.
                data = String.format("{\n\"Lang\" : \"%s\",\n\"NO_OF_RECORDS\" : \"%s\",\n\"NEXT_ID\" : \"%s\",\n\"MODE\" : \"%s\",\n\"CategoryID\" : \"%s\",\n\"Module\" : \"\",\n\"GroupID\" : \"%s\",\n\"SM_TYPE\" : \"%s\",\n\"APPID\" : \"%s\",\n\"APPNAME\" : \"%s\",\n\"USERNAME\" : \"%s\",\n\"search\" : \"\",\n\"DEVICEFLAG\":\"%s\",\n\"DEVICENO\":\"%s\",\n\"DEVICETYPE\":\"%s\",\n\"IP\":\"%s\",\n\"LAT\":\"%s\",\n\"LON\":\"%s\",\n\"AUTOID\" : \"%s\"\n}",

                        app.isArabic() ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en),
                        getResources().getString(R.string.pagesize), nextId, mode,
                        app.getTypeId(), app.getGroupId(),
                        categoryId,
                        app.getLanguageCode(), app.getModuleName(),
                        app.getUserName(), getResources().getString(R.string.deviceflag), app.getDeviceIdentifier(),
                        app.getDeviceModel(), app.getPublicIp(), app.getLatitudeText(), app.getLongitudeText(),
                        autoId);


                MediaItemsTask task = new MediaItemsTask(this,data, this);
                task.execute();

                // The flag is set only after execute returns, so an exception while building or
                // starting the task leaves it false. The scroll listener reads it so that no
                // second page is asked for while one is pending.
                loading = true;


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // No reply will come, so the loading image and a pull's spinner stop here.
            loadingImage.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            Toast.makeText(this, "Network is not available",
                    Toast.LENGTH_LONG).show();

        }


    }


    /**
     * Listener methods this screen has no use for stay empty; only onResults and onPosition change
     * state.
     */
    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onProfile(Context context, Profile profile) {
    }

    /**
     * Collects the member's social links from the sub-positions of a current position, reading
     * each sub-position's end date as its link type code. That end date must not be null, because
     * equalsIgnoreCase is called on it. Nothing happens for a null position, a position that is
     * not current, or one with no sub-positions.
     */
    @Override
    public void onPosition(Context context, Position position) {


        if (position != null) {

            if (position.getCurrent()) {

                if (position.getSubPositions() != null && !position.getSubPositions().isEmpty()) {


                    // only link types 1, 2 and 3 get a floating icon
                    for (Position pos : position.getSubPositions()) {
                        if (pos.getEndDate().equalsIgnoreCase("1") ||
                                pos.getEndDate().equalsIgnoreCase("2") ||
                                pos.getEndDate().equalsIgnoreCase("3")) {
                            links.add(pos);
                        }

                    }

                    if (!links.isEmpty()) {

                        // Only the first three kept links are wired to icons. showLinks and
                        // hideLinks count at most three, so more links still show those three.
                        for (int i = 0; i < links.size(); i++) {

                            Position pos = links.get(i);

                            // For example, kept codes "2", "1" and "3" wire icons one to three in
                            // that order. Each icon's tag holds its Position so LinkClickListener
                            // can read it back on a tap.
                            switch (i) {


                                case 0:

                                    linkIcon1.setTag(pos);
                                    linkIcon1.setImageResource(getLinkIcon(pos.getEndDate()));
                                    linkIcon1.setOnClickListener(linkClickListener);
                                    link1Offset = (int) dpToPx(iconSpacing);
                                    // Each case overwrites opinionOffset, so with two links it
                                    // ends as link2Offset and the opinion button rises as far as
                                    // the second icon.
                                    opinionOffset = link1Offset;


                                    break;

                                case 1:

                                    linkIcon2.setTag(pos);
                                    linkIcon2.setImageResource(getLinkIcon(pos.getEndDate()));
                                    linkIcon2.setOnClickListener(linkClickListener);
                                    link2Offset = (int) dpToPx(iconSpacing * 2);
                                    opinionOffset = link2Offset;

                                    break;

                                case 2:

                                    linkIcon3.setTag(pos);
                                    linkIcon3.setImageResource(getLinkIcon(pos.getEndDate()));
                                    linkIcon3.setOnClickListener(linkClickListener);
                                    link3Offset = (int) dpToPx(iconSpacing * 3);
                                    opinionOffset = link3Offset;


                                    break;


                            }


                        }
                    }

                }
            }

        }


    }


    /**
     * Removes the first entry whose nickname matches, ignoring case; later duplicates stay. The
     * break right after remove is needed, because continuing the for-each after changing the list
     * would throw ConcurrentModificationException. delete and its nickname must not be null.
     */
    public void removeNews(ProfileDetails delete) {


        for (ProfileDetails result : newsList) {


            if (delete.getNickname().equalsIgnoreCase(result.getNickname())) {

                newsList.remove(result);

                newsAdapter.notifyDataSetChanged();

                break;
            }

        }

    }

    /**
     * Called by FilterAdapter: the chosen code is sent as SM_TYPE, and the list reloads from the
     * first page.
     */
    public void filterByType(String socialType) {
        categoryId = socialType;
        bottomView.startAnimation(slideDownAnimation);
        bottomView.setVisibility(View.GONE);
        // Clearing first makes the filtered pages replace the old ones rather than follow them.
        newsList.clear();
        newsAdapter.notifyDataSetChanged();
        // The loading image stays until onResults hides it, or until the no-network branch of
        // loadNews does.
        loadingImage.setVisibility(View.VISIBLE);
        loadNews(memberId, "1", "0");
    }

    /**
     * Converts dp to pixels for the current screen density; for example, 60 dp at density 2.0
     * gives 120.0. Callers cast the result to int, which drops any fraction.
     */
    public float dpToPx(int dp) {


        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Asks for the member's link data with a body built by JSONObject, which quotes and escapes
     * each value. It sends the member id as AutoID, Source "2" and empty paging fields, and takes
     * the IP from getLocalIpAddress where loadNews uses getPublicIp. No loading flag or indicator
     * is touched, so without a network only the toast shows.
     */
    public void requestMemberInfo() {


        if (app.getServiceClient().isNetworkAvailable(this)) {


            try {


                JSONObject linkObj = new JSONObject();


                linkObj.put("APPID", app.getLanguageCode());
                linkObj.put("AutoID", memberId);
                linkObj.put("CategoryID", "");
                linkObj.put("DEVICENO", app.getDeviceIdentifier());
                linkObj.put("DEVICETYPE", app.getDeviceModel());
                linkObj.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                linkObj.put("IP", app.getLocalIpAddress());
                linkObj.put("LAT", app.getLatitudeText());
                linkObj.put("LON", app.getLongitudeText());
                linkObj.put("GroupID", app.getGroupId());
                linkObj.put("Module", "");
                linkObj.put("Filter", "");
                linkObj.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en));
                linkObj.put("Page", "");
                linkObj.put("PageSize", "");
                linkObj.put("Period", "");
                linkObj.put("Source", "2");
                linkObj.put("search", "");


                LinksXmlTask task = new LinksXmlTask(this,linkObj.toString(), this );
                task.execute();





            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {


            Toast.makeText(this, "Network is not available",
                    Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Maps a link type code to its drawable. Codes 4, 13, 250 and 300 share the generic link icon,
     * and any code not listed returns 0. onPosition only passes "1", "2" or "3". A null code
     * throws, as switching on a null String does.
     */
    public int getLinkIcon(String type) {


        int icon = 0;

        switch (type) {


            case "1":

                icon = R.drawable.fb_links;

                break;

            case "2":

                icon = R.drawable.twitter_links;


                break;

            case "3":

                icon = R.drawable.instagram_links;


                break;

            case "4":


                icon = R.drawable.link_links;


                break;

            case "5":


                icon = R.drawable.utb_links;

                break;

            case "6":


                icon = R.drawable.li_links;

                break;

            case "7":


                icon = R.drawable.wikipedia_links;

                break;

            case "8":


                icon = R.drawable.zoominfo_links;

                break;

            case "9":


                icon = R.drawable.gplus_links;

                break;

            case "10":


                icon = R.drawable.skype_links;

                break;

            case "11":


                icon = R.drawable.netflix_links;

                break;

            case "12":


                icon = R.drawable.website_links;

                break;

            case "13":


                icon = R.drawable.link_links;

                break;

            case "14":


                icon = R.drawable.flickr_links;

                break;

            case "15":


                icon = R.drawable.pinterest_links;

                break;

            case "200":


                icon = R.drawable.email_links;

                break;


            // 250 has no statements of its own and falls through to 300's.
            case "250":


            case "300":


                icon = R.drawable.link_links;

                break;


        }

        return icon;
    }

    /**
     * Fades each wired icon back to its resting place and then sets it GONE. When links.size() is
     * 0 it returns before moving the opinion button; above 3 it acts as for 3.
     */
    public void hideLinks() {


        switch (Math.min(links.size(), 3)) {


            case 1:


                // setAnimation(null) and clearAnimation drop any view Animation left on the icon,
                // so only the property animation below moves it.
                linkIcon1.setAnimation(null);
                linkIcon1.clearAnimation();
                // The GONE set at the end is what the media links button reads next time to choose
                // showing over hiding. This listener stays on the icon's animator until showLinks
                // replaces it with null.
                linkIcon1.animate().translationY(0).alpha(0.f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                linkIcon1.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();

                break;

            case 2:

                linkIcon1.clearAnimation();
                linkIcon1.animate().translationY(0).alpha(0.f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                linkIcon1.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();

                linkIcon2.clearAnimation();
                linkIcon2.animate().translationY(0).alpha(0.f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                linkIcon2.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();


                break;


            case 3:


                linkIcon1.clearAnimation();
                linkIcon1.animate().translationY(0).alpha(0.f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                linkIcon1.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();

                linkIcon2.clearAnimation();
                linkIcon2.animate().translationY(0).alpha(0.f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                linkIcon2.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();

                linkIcon3.clearAnimation();
                linkIcon3.animate().translationY(0).alpha(0.f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                linkIcon3.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();


                break;

            default:

                return;

        }

        opinionButton.setAnimation(null);
        // No duration or interpolator is given here, so the view's animator reuses the 500 ms
        // overshoot that showLinks set on it.
        opinionButton.animate().translationY(0).start();


    }

    /**
     * Makes each wired icon visible and lifts it by its offset, and moves the opinion button up by
     * opinionOffset. Nothing moves when there are no links; more than three act as three.
     */
    public void showLinks() {


        switch (Math.min(links.size(), 3)) {


            case 1:


                // The icon is made visible before animating because hideLinks leaves it GONE, and
                // alpha goes back to 1 because hiding faded it to 0.
                linkIcon1.setVisibility(View.VISIBLE);
                linkIcon1.setAnimation(null);
                // setListener(null) removes the end listener that hideLinks attached; without it,
                // the icon would be set GONE when this upward move ended. The negative translation
                // moves the icon up, so a link1Offset of 120 leaves it 120 px above its resting
                // place.
                linkIcon1.animate().translationY(-link1Offset).alpha(1.f)
                        .setListener(null).setInterpolator(new OvershootInterpolator()).setDuration(500).start();

                opinionButton.animate().translationY(-opinionOffset)
                        .setInterpolator(new OvershootInterpolator()).setDuration(500).start();


                break;

            case 2:

                linkIcon1.setVisibility(View.VISIBLE);
                linkIcon1.setAnimation(null);
                linkIcon1.animate().translationY(-link1Offset).alpha(1.f)
                        .setListener(null).setInterpolator(new OvershootInterpolator()).setDuration(500).start();

                linkIcon2.setVisibility(View.VISIBLE);
                linkIcon2.setAnimation(null);
                linkIcon2.animate().translationY(-link2Offset).alpha(1.f)
                        .setListener(null).setInterpolator(new OvershootInterpolator()).setDuration(500).start();

                opinionButton.animate().translationY(-opinionOffset)
                        .setInterpolator(new OvershootInterpolator()).setDuration(500).start();


                break;


            case 3:


                linkIcon1.setVisibility(View.VISIBLE);
                linkIcon1.setAnimation(null);
                linkIcon1.animate().translationY(-link1Offset).alpha(1.f)
                        .setListener(null).setInterpolator(new OvershootInterpolator()).setDuration(500).start();

                linkIcon2.setVisibility(View.VISIBLE);
                linkIcon2.setAnimation(null);
                linkIcon2.animate().translationY(-link2Offset).alpha(1.f)
                        .setListener(null).setInterpolator(new OvershootInterpolator()).setDuration(500).start();


                linkIcon3.setVisibility(View.VISIBLE);
                linkIcon3.setAnimation(null);
                linkIcon3.animate().translationY(-link3Offset).alpha(1.f)
                        .setListener(null).setInterpolator(new OvershootInterpolator()).setDuration(500).start();

                opinionButton.animate().translationY(-opinionOffset)
                        .setInterpolator(new OvershootInterpolator()).setDuration(500).start();


                break;

        }

    }


    /**
     * Opens the link whose Position onPosition stored in the tapped icon's tag. The end date is
     * read as the type code, and the location supplies the address or handle.
     */
    public class LinkClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {


            Position position = (Position) v.getTag();

            Uri webUri = null;
            String url = "";

            switch (position.getEndDate()) {


                // Type 200 hands the location to another app as the subject of a plain text send
                // intent, instead of building a web address.
                case "200":


                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, position.getLocation());
                    startActivity(sendIntent);


                    break;

                default:


                    // Otherwise the address is the start date, a slash and the location: start "S"
                    // with location "name" gives "S/name". A location holding "http" or "www" is
                    // used alone, and so is the location when the start date is empty or the text
                    // "null". A null start date skips that last check.
                    url = position.getStartDate() + "/" + position.getLocation();

                    if (position.getLocation().contains("http") || position.getLocation().contains("www")) {

                        System.out.print("string does not contain range");
                        url = position.getLocation();

                    }

                    if (position.getStartDate() != null) {

                        if (position.getStartDate().isEmpty() || position.getStartDate().equalsIgnoreCase("null")) {
                            url = position.getLocation();

                        }
                    }

                    Log.v("FinalUrl", url);


                    webUri = Uri.parse(url);

                    break;


            }


            // Opens the address in a Custom Tab coloured with the primary colour and using slide
            // animations; if no app can take the intent, a toast shows instead.
            try {


                androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                builder.setSecondaryToolbarColor(getResources().getColor(R.color.colorPrimary));
                builder.setStartAnimations(MemberNewsActivity.this,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left);
                builder.setExitAnimations(MemberNewsActivity.this, R.anim.slide_in_left,
                        R.anim.slide_out_right);

                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(MemberNewsActivity.this, webUri);

            } catch (ActivityNotFoundException ex) {


                Toast.makeText(MemberNewsActivity.this, "No Apps available to open this link",
                        Toast.LENGTH_LONG).show();


            }


        }
    }

    @Override
    public void onGroup(Context context, Group result) {

    }


    @Override
    public void onAwards(Context context, ArrayList<Award> arrayList) {

    }

    @Override
    public void onFamily(Context context, FamilyResult result) {

    }


    @Override
    public void onResults(Context context, ArrayList<ProfileDetails> result, int requestcode) {


        // Runs on success and failure alike. The loading image goes, the list becomes clickable
        // again after the scroll listener or refresh disabled it, and loading is cleared so that
        // reaching the bottom can ask again.
        loadingImage.setVisibility(View.GONE);
        newsRecyclerView.setClickable(true);

        loading = false;


        if (result != null) {


            // Pages accumulate here; only refresh and filterByType clear the list first.
            for (ProfileDetails news : result) {

                newsList.add(news);

            }

            newsAdapter.notifyDataSetChanged();


            // Unless fromCache is set, a non-empty list stores the member's summary from the
            // intent as the news count for memberId. The stored count comes from that summary, not
            // from the number of items.
            if (!fromCache) {

                if (!newsList.isEmpty()) {

                    app.getDataHelper().updateNewsCount(member.getSummary(), memberId);

                }


            }

            // This check runs after appending, so it fires only when the list was empty before and
            // the reply added nothing, and newsShown is set after the first reply. That covers
            // the first load only; a refresh or filter that returns no items leaves the screen
            // open. A later page that returns no items keeps the earlier items and does not
            // redirect. In that empty case the member's profile opens instead and this screen
            // finishes.
            if (newsList.isEmpty() && !newsShown) {

                Intent mainIntent = new Intent(MemberNewsActivity.this, ProfileViewActivity.class);
                mainIntent.putExtra("dataobj", member);
                mainIntent.putExtra("memberid", memberId);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
            newsShown = true;

        } else {


            // A null result is treated as a failed request; the list and newsShown stay as they
            // were.
            Toast.makeText(MemberNewsActivity.this, "Server Error",
                    Toast.LENGTH_LONG).show();


        }


        // Stops the pull-to-refresh spinner on either outcome.
        if (refreshLayout.isRefreshing()) {


            refreshLayout.setRefreshing(false);
        }


    }


    @Override
    public void onGroupUpdated(Context context, Group group) {

    }


    /**
     * Builds the screen in an order the later code relies on. app comes first because the layout
     * and font depend on isArabic. The first loadNews runs last because its no-network branch
     * touches loadingImage and refreshLayout, which must already be found by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (OmatiApp) this.getApplicationContext();


        // Arabic uses its own layout, so every view id looked up below must exist in both layouts.
        if (app.isArabic()) {

            setContentView(R.layout.activity_member_news_ar);


        } else {


            setContentView(R.layout.activity_member_news);

        }


        Typeface font = null;


        // The bold font is loaded from assets to match the language and is applied only to the
        // title.
        if (app.isArabic()) {
            font = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Bold.ttf");


        } else {


            font = Typeface.createFromAsset(getAssets(), "fonts/SFProText-Bold.ttf");


        }


        linkClickListener = new MemberNewsActivity.LinkClickListener();

        linkIcon1 = (CircleImageView) findViewById(R.id.link1);
        linkIcon2 = (CircleImageView) findViewById(R.id.link2);
        linkIcon3 = (CircleImageView) findViewById(R.id.link3);

        bottomView = findViewById(R.id.bottom_view);

        closeButton = findViewById(R.id.btnclose);

        mediaLinksButton = (ImageButton) findViewById(R.id.medialinks);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomView.startAnimation(slideDownAnimation);
                bottomView.setVisibility(View.GONE);
            }
        });


        opinionImage = (ImageView) findViewById(R.id.opinionimage);


        com.squareup.picasso.Picasso.with(this)
                .load(R.drawable.opinion_murashahi1)
                .into(opinionImage);


        // Tapping the opinion overlay hides it and records app.setPopupShown(true). The check
        // below then keeps it hidden whenever this screen opens while the app reports it as shown.
        opinionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                opinionImage.setVisibility(View.GONE);
                app.setPopupShown(true);
            }
        });

        if (app.isPopupShown()) {

            opinionImage.setVisibility(View.GONE);
        }


        titleText = (TextView) findViewById(R.id.title_text);
        todayslabel = (TextView) findViewById(R.id.todayslabel);
        opinionButton = (ImageButton) findViewById(R.id.btnopinion);

        TextView profileLabel = (TextView) findViewById(R.id.profile_text);


        // The launching intent must carry a ProfileItem under "dataobj" and a string under
        // "memberid"; with no extras, getExtras() returns null and this line throws. The member's
        // summary must not be null either.
        member = (ProfileItem) getIntent().getExtras().getSerializable("dataobj");

        String todaysCount = "0";

        // An empty summary shows as "0"; otherwise a summary of "12345", for example, shows as
        // "(12,345)" after the label.
        if (!member.getSummary().isEmpty()) {

            todaysCount = formatCount(member.getSummary());
        }


        // The title, and the full name passed to other screens, use different member getters for
        // each language.
        if (app.isArabic()) {

            titleText.setText(member.getTCompanyName() + " " + member.getFullName());
            todayslabel.setText(getResources().getString(R.string.str_todaystotal_ar) + " (" + todaysCount + ")");

        } else {

            titleText.setText(member.getFirstOrgName() + " " + member.getAmount());
            todayslabel.setText(getResources().getString(R.string.str_todaystotal) + " (" + todaysCount + ")");


        }


        titleText.setTypeface(font);


        memberId = getIntent().getExtras().getString("memberid");


        // Tapping the title, the profile icon or the info menu item opens the profile on top of
        // this screen. Only the empty first-load path in onResults also finishes this screen.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent mainIntent = new Intent(MemberNewsActivity.this, ProfileViewActivity.class);
                mainIntent.putExtra("dataobj", member);
                mainIntent.putExtra("memberid", memberId);

                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        profileIcon = (ImageButton) findViewById(R.id.profile_icon);
        profileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent mainIntent = new Intent(MemberNewsActivity.this, ProfileViewActivity.class);
                mainIntent.putExtra("dataobj", member);
                mainIntent.putExtra("memberid", memberId);

                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        filterIcon = (ImageButton) findViewById(R.id.filter_icon);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checking for GONE first keeps repeated taps from replaying the slide-up on a
                // panel that is already shown.
                if (bottomView.getVisibility() == View.GONE) {

                    bottomView.setVisibility(View.VISIBLE);
                    bottomView.startAnimation(slideUpAnimation);
                }

            }
        });


        mediaLinksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Does nothing until onPosition has kept at least one link. linkIcon1's visibility
                // stands for the toggle state: showLinks makes it VISIBLE and the end of hideLinks
                // sets it GONE.
                if (!links.isEmpty()) {

                    if (linkIcon1.getVisibility() == View.GONE) {

                        mediaLinksButton.setAnimation(null);
                        // The button turns half a turn each way, and swaps its background to the
                        // close or social icon only when the turn ends.
                        mediaLinksButton.animate().rotationBy(180f)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        mediaLinksButton.setBackground(
                                                getResources().getDrawable(R.drawable.ic_close_social_icon));
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();

                        showLinks();

                    } else {

                        mediaLinksButton.setAnimation(null);
                        mediaLinksButton.animate().rotationBy(-180f)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mediaLinksButton.setBackground(
                                                getResources().getDrawable(R.drawable.ic_social_icon));
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();

                        hideLinks();


                    }


                }


            }
        });

        backButton = (ImageButton) findViewById(R.id.btnback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                // The slide-back transition is set right after finish so that it is used for
                // leaving this screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        // Created before NewsAdapter2 below, which is given this list.
        newsList = new ArrayList<>();


        loadingImage = (ImageView) findViewById(R.id.loadingimg);


        filterRecyclerView = (RecyclerView) findViewById(R.id.filter_recyclerview);

        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        // Filters scroll sideways and list app.getFilterTypes(); the adapter gets this activity so
        // a chosen filter can reach filterByType.
        filterAdapter = new FilterAdapter(app.getFilterTypes(), this);
        filterRecyclerView.setAdapter(filterAdapter);


        newsRecyclerView = (RecyclerView) findViewById(R.id.news_recyclerveiw);

        newsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        newsRecyclerView.setLayoutManager(newsLayoutManager);
        newsAdapter = new NewsAdapter2(newsList, this, member);
        newsRecyclerView.setAdapter(newsAdapter);
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

                Log.d("Scrolling called", "End detected");

                // Only downward scrolls that reach the bottom, where canScrollVertically(1) is
                // false, load more; the loading flag blocks a second request while one is pending.
                if (dy > 0) {

                    if (!view.canScrollVertically(1)) {

                        Log.d("Scrolling called", "End detected");


                        if (!loading) {

                            if (app.getServiceClient().isNetworkAvailable(MemberNewsActivity.this)) {


                                // The loading image is shown only when a request will actually be
                                // sent.
                                loadingImage.setVisibility(View.VISIBLE);
                            }


                            // onResults makes the list clickable again.
                            view.setClickable(false);

                            // The next id is the last item's getIndustry value, so newsList must
                            // hold at least one item here; get(size - 1) on an empty list throws.
                            String nextId = newsList.get(newsList.size() - 1).getIndustry();
                            loadNews(memberId, "2", nextId);
                        }


                    }
                }
            }
        });


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.mcolor, R.color.mcolor1,
                R.color.mcolor2);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh drops the shown pages and asks for the first page again with the current
                // categoryId. The spinner stops in onResults, or at once in loadNews when there is
                // no network.
                newsList.clear();
                newsAdapter.notifyDataSetChanged();

                loadingImage.setVisibility(View.VISIBLE);
                newsRecyclerView.setClickable(false);

                loadNews(memberId, "1", "0");


            }
        });


        totalLayout = (RelativeLayout) findViewById(R.id.total_layout);

        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The statistics screen gets the member id, the summary as the old count, and the
                // same full name the title shows.
                Intent mainIntent = new Intent(MemberNewsActivity.this, StatisticsActivity.class);
                mainIntent.putExtra("memberid", memberId);
                mainIntent.putExtra("oldcount", member.getSummary());
                if (app.isArabic()) {
                    mainIntent.putExtra("fullname", member.getTCompanyName() + " " + member.getFullName());


                } else {

                    mainIntent.putExtra("fullname", member.getFirstOrgName() + " " + member.getAmount());


                }


                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });


        opinionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent mainIntent = new Intent(MemberNewsActivity.this, PublicOpinionActivity.class);

                if (app.isArabic()) {
                    mainIntent.putExtra("fullname", member.getTCompanyName() + " " + member.getFullName());


                } else {

                    mainIntent.putExtra("fullname", member.getFirstOrgName() + " " + member.getAmount());


                }
                // This screen gets member.getUrn() as memberid, rather than the memberId extra
                // used elsewhere.
                mainIntent.putExtra("memberid", member.getUrn());


                startActivity(mainIntent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });


        // The first page starts from the beginning with the empty filter, and then the link data
        // is requested.
        loadingImage.setVisibility(View.VISIBLE);
        loadNews(memberId, "1", "0");

        requestMemberInfo();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.news_menu, menu);


        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Home finishes with the slide-back animation; the filter and info items act like the
        // filter icon and the profile icon. Every path still returns the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:


                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

        }


        if (item.getItemId() == R.id.action_filter) {

            if (bottomView.getVisibility() == View.GONE) {

                bottomView.setVisibility(View.VISIBLE);
                bottomView.startAnimation(slideUpAnimation);
            }

        }
        if (item.getItemId() == R.id.action_info) {


            Intent mainIntent = new Intent(MemberNewsActivity.this, ProfileViewActivity.class);
            mainIntent.putExtra("dataobj", member);
            mainIntent.putExtra("memberid", memberId);

            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // favoriteItem is used only when it is set; the icon is then re-read from the data helper
        // on each resume, so a change made on another screen shows on return.
        if (favoriteItem != null) {

            favoriteItem.setIcon(app.getDataHelper().isFavMember(member.getUrn())
                    ? R.drawable.ic_action_favorite : R.drawable.ic_action_unfavorite1);

        }


    }

    @Override
    public void onParties(Context context, Category category) {

    }

    @Override
    public void onJsonResult(Context context, JSONArray result) {

    }
}
