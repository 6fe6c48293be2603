/*
 * Shows one pager page of members as a vertical list. onCreate casts the host to
 * StatesCandidatesActivity and registers a local broadcast receiver; onCreateView reads the
 * arguments, builds the list and adapter over one shared members list, and posts the request.
 * onItemGroup receives the reply, appends members, fills their summaries from the app's daily
 * counts and, on page 0 only, hands the reply's tags to the host for district setup. The receiver
 * updates favourite and vote state of a matching member in place until onDestroy unregisters it.
 */
package com.fennolor.omati;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StatesCandidateAdapter;
import app.callbacks.ItemGroupListener;
import app.model.ItemGroup;
import app.model.ProfileItem;
import app.model.Tag2;
import app.tasks.JsonPostTask;

import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListFragment extends Fragment implements ItemGroupListener {

    RecyclerView recyclerView;
    StatesCandidateAdapter adapter;
    ProgressBar progressBar;
    TextView noDataView;
    OmatiApp app;
    BroadcastReceiver favouriteReceiver;
    /**
     * Set in onCreate by casting the host; a host of any other type makes that cast throw.
     */
    StatesCandidatesActivity activity;

    String filter;
    String flag;
    String filterId;

    /**
     * The same list instance is given to the adapter, so changes here plus a notify call are what
     * refresh the screen; it is null until onCreateView runs.
     */
    ArrayList<ProfileItem> members;

    public MemberListFragment() {
    }

    /**
     * Pager position is kept so that only page 0 sets up districts and so logs can tell pages
     * apart.
     */
    public static MemberListFragment newInstance(String filterid, String filter, String flag, int position) {
        MemberListFragment fragment = new MemberListFragment();
        Bundle args = new Bundle();
        args.putString("filterid", filterid);
        args.putString("filter", filter);
        args.putString("flag", flag);
        args.putInt("pagerposition", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ProfileItem> getMembers() {
        return members;
    }

    /**
     * Needs app and activity already set, which onCreateView and onCreate do; it does nothing when
     * detached or offline.
     */
    public void loadMembers(String filter, String flag, String filterid, String groupid) {

        if (getActivity() != null && app.getServiceClient().isNetworkAvailable(getActivity())) {

            try {

                JSONObject params = new JSONObject();

                // Only the first page of up to 200 members is requested; no later pages are
                // fetched here.
                params.put("Page", "1");
                params.put("PageSize", "200");
                params.put("Lang", app.isArabic() ? getResources().getString(R.string.lang_ar) : getResources().getString(R.string.lang_en));
                params.put("LocID", JSONObject.NULL);
                params.put("search", "");
                params.put("Filter", filter);
                params.put("Period", "");
                params.put("IsPrime", "");
                params.put("Flag", flag);
                params.put("FromDate", JSONObject.NULL);
                params.put("ToDate", JSONObject.NULL);
                params.put("isAdmin", JSONObject.NULL);


                // Entries are added in a fixed order: primary (mode 1), 5, 3, 2, 3, 4. For
                // example, flag "4", filterid "12" and no sectsFilterId give
                // [{"mode":"4","val":"12"}].
                JSONArray filterArray = new JSONArray();

                // A set sect filter from the host always goes first, as mode 1.
                if(activity.sectsFilterId != null) {
                    JSONObject sectsFilter = new JSONObject();
                    sectsFilter.put("mode", "1");
                    sectsFilter.put("val", activity.sectsFilterId);
                    filterArray.put(sectsFilter);
                }

                // A null filterid throws here and the catch below swallows it, so no request is
                // sent.
                if(flag.equalsIgnoreCase("1") && !filterid.isEmpty()){
                    JSONObject districtFilter = new JSONObject();
                    districtFilter.put("mode", "5");
                    districtFilter.put("val", filterid);
                    filterArray.put(districtFilter);
                }

                // With flag "3" and an empty filterid this block and the mode 3 block below both
                // add the same entry; for example filter "A" gives
                // [{"mode":"3","val":"A"},{"mode":"3","val":"A"}].
                if(filterid.isEmpty() && flag.equalsIgnoreCase("3")){

                    JSONObject urnFilter = new JSONObject();
                    urnFilter.put("mode", flag);
                    urnFilter.put("val", filter);
                    filterArray.put(urnFilter);
                }

                if(flag.equalsIgnoreCase("2")){

                    JSONObject groupnameFilter = new JSONObject();
                    groupnameFilter.put("mode", "2");
                    groupnameFilter.put("val", filter);
                    filterArray.put(groupnameFilter);
                }


                if(flag.equalsIgnoreCase("3")){

                    JSONObject memberidFilter = new JSONObject();
                    memberidFilter.put("mode", "3");
                    memberidFilter.put("val", filter);
                    filterArray.put(memberidFilter);
                }


                if(flag.equalsIgnoreCase("4") && !filterid.isEmpty()){

                    JSONObject stateFilter = new JSONObject();
                    stateFilter.put("mode", "4");
                    stateFilter.put("val", filterid);
                    filterArray.put(stateFilter);
                }


                params.put("filters", filterArray);


                params.put("CategoryID", app.getWebService().getCategoryId());
                params.put("GroupID", "114");
                params.put("AutoID", "");
                params.put("Module", JSONObject.NULL);
                // The parent group id comes from the caller; onCreateView passes the app's default
                // country.
                params.put("ParentGroupID", groupid);
                params.put("Theme", JSONObject.NULL);
                params.put("AUTO_ID", JSONObject.NULL);
                params.put("USERNAME", "Murasha7i");
                params.put("LOGINTYPE", JSONObject.NULL);
                params.put("DEVICENO", app.getDeviceIdentifier());
                params.put("DEVICEFLAG", getResources().getString(R.string.deviceflag));
                params.put("DEVICETYPE", app.getDeviceModel());
                params.put("APPID", getResources().getString(R.string.appid));
                params.put("APPNAME", "Murasha7i");
                params.put("IP", app.getLocalIpAddress());
                params.put("LON", app.getLongitudeText());
                params.put("LAT", app.getLatitudeText());
                params.put("Email", JSONObject.NULL);
                params.put("Domain", JSONObject.NULL);
                params.put("Phone", JSONObject.NULL);
                params.put("APPVersion", JSONObject.NULL);

                // The fragment is passed as the ItemGroupListener, so the reply arrives in
                // onItemGroup.
                JsonPostTask task = new JsonPostTask(getActivity(), params.toString(), this);
                task.execute();


            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * The 200 ms delay gives the list time to lay out the refreshed data before scrolling back to
     * the first row.
     */
    public void scrollToTop() {

        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        }, 200);
    }


    @Override
    public void onItemGroup(Context context, ItemGroup itemGroup) {
        // The spinner is hidden before the null check, so a null reply shows neither members nor
        // the no-data view.
        progressBar.setVisibility(View.GONE);
        if (itemGroup == null) return;
        if (itemGroup.getItems() == null || itemGroup.getItems().isEmpty()) {

            noDataView.setVisibility(View.VISIBLE);
        } else {

            // Appends to the list, which starts empty in onCreateView.
            members.addAll(itemGroup.getItems());

            // Counts are applied before the notify so the first bind already shows each summary.
            updateMemberStats(app.getTodayCounts());

            adapter.notifyDataSetChanged();

            // Districts are set up only from page 0 and only while the host's district list is
            // empty, so the first reply with that state fills it; a null activity or null list
            // skips it.
            if (getArguments().getInt("pagerposition") == 0 && ((activity != null) && (activity.getDistrictNames() != null) && (activity.getDistrictNames().isEmpty()))) {
                activity.setupDistricts(itemGroup.getTags());
            }
        }
    }


    /**
     * For each count tag, finds members whose urn matches the tag name ignoring case and puts the
     * count held in nameAr into their summary; for example a tag named "A12" with nameAr "1500"
     * gives a member with urn "a12" the summary app.formatNumber(1500). An empty nameAr gives "0",
     * and a non-numeric one throws NumberFormatException.
     */
    public void updateMemberStats(ArrayList<Tag2> statsTags) {

        if (statsTags == null || statsTags.isEmpty()) {
            return;
        }

        for (Tag2 statsTag : statsTags) {
            for (int i = 0; i < members.size(); i++) {
                ProfileItem item = members.get(i);
                if ((item.getUrn() != null) && (statsTag.getName().equalsIgnoreCase(item.getUrn()))) {

                    String summary = (statsTag.getNameAr().isEmpty()) ? "0" : app.formatNumber(Integer.parseInt(statsTag.getNameAr()));
                    item.setSummary(summary);
                    members.set(i, item);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("MEMBERFRAG", "ONCREATE " + getArguments().getInt("pagerposition"));
        activity = (StatesCandidatesActivity) getActivity();

        // Matches the broadcast's memberid against member urns, ignoring case, and stops at the
        // first match.
        favouriteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("**** Favourite Update Called!! ***");
                Log.v("MEMBERFRAG", "ONRECEIVEW " + getArguments().getInt("pagerposition"));
                String memberId = intent.getExtras().getString("memberid");
                Boolean status = intent.getExtras().getBoolean("fav_status");
                // Stays false when the broadcast has no voted extra.
                Boolean voted = false;
                if (intent.hasExtra("voted")) {
                    voted = intent.getExtras().getBoolean("voted");
                }

                for (ProfileItem user : getMembers()) {
                    if (user.getUrn() != null && user.getUrn().equalsIgnoreCase(memberId)) {
                        int position = getMembers().indexOf(user);

                        // A vote broadcast carries no fav_status and leaves the star as it is. A
                        // false voted value leaves the member unchanged.
                        if (intent.hasExtra("fav_status")) {
                            user.setCurrent(status);
                        }
                        if (voted) {
                            user.setWebsite("1");
                            user.setCategory("1");
                        }
                        // Passing the member as payload lets the adapter rebind only that row.
                        adapter.notifyItemChanged(position, user);
                        break;
                    }
                }
            }
        };

        // Registered against the host activity; onDestroy unregisters it with the same manager.
        LocalBroadcastManager.getInstance(activity).registerReceiver(favouriteReceiver, new IntentFilter("com.updatefav.members"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set here rather than in onCreate, and before loadMembers, which reads it.
        app = (OmatiApp) getActivity().getApplicationContext();

        // With a null parent, the layout params declared on the root of the layout are not
        // applied.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.states_candidates_pager_itemview, null);

        noDataView = (TextView) rootView.findViewById(R.id.nodataview);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressBar.animate();


        filterId = getArguments().getString("filterid");
        filter = getArguments().getString("filter");
        flag = getArguments().getString("flag");


        members = new ArrayList<>();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.pager_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new StatesCandidateAdapter(members, getActivity());
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        // Sends the request at once; the spinner shown above stays until onItemGroup hides it.
        loadMembers(filter, flag, filterId, app.getDefaultCountry());

        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.v("MEMBERFRAG", "ONDESTROYVIEW " + getArguments().getInt("pagerposition"));
        super.onDestroy();
        // Unregister the receiver

        if (favouriteReceiver != null) {
            // The null check avoids unboxing a null Boolean; destroying any page clears the host's
            // contacts-loaded flag.
            if (activity.getContactsLoaded() != null && activity.getContactsLoaded()) {
                activity.setContactsLoaded(false);

                Log.v("MEMBERFRAG", "ONDESTROYVIEW " + getArguments().getInt("pagerposition"));
            }
            // Pairs with the registration in onCreate so the receiver stops updating this
            // fragment's list.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(favouriteReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
