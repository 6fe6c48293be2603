/*
 * Shows one list of candidate profiles inside a card whose background color comes from the server
 * response or from a fixed blue. onCreateView reads the arguments that newInstance stored, builds
 * the candidates list and its adapter, then calls loadCandidates, which posts a JSON request
 * through MembersListTask with this fragment as the callback target. onSection, the
 * SectionListener callback, hides the progress bar and adds one header item and the returned rows
 * to candidates. onEndorsements writes endorsement counts into the matching rows before the
 * adapter is told to redraw. app, candidates, candidatesAdapter, cardLayout and loadingBar are all
 * set in onCreateView and must exist before either callback runs.
 */
package com.fennolor.omati;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softech.mycandidate.R;

import app.adapters.CandidateListAdapter;
import app.callbacks.EndorsementsListener;
import app.callbacks.SectionListener;
import app.model.ProfileItem;
import app.model.ProfileSection;
import app.model.Tag2;
import app.model.Voting;
import app.tasks.MembersListTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class CandidateListFragment extends Fragment implements SectionListener, EndorsementsListener {
    RecyclerView candidatesRecycler;
    CandidateListAdapter candidatesAdapter;
    /**
     * Backing list shared with candidatesAdapter and changed in place by onSection and
     * onEndorsements, so the adapter shows changes only after notifyDataSetChanged.
     */
    ArrayList<ProfileItem> candidates;
    ProgressBar loadingBar;
    OmatiApp app;
    RelativeLayout cardLayout;
    /**
     * Page number sent with every request; with its initial value the Page field is "1".
     */
    private int page=1;
    /**
     * Android recreates fragments through this public no-argument constructor, which is why the
     * values travel in the arguments Bundle rather than as constructor parameters.
     */
    public CandidateListFragment(){
        super();
    }
    /**
     * The keys used here must match the reads in onSection and onCreateView. A null multiple
     * throws NullPointerException when unboxed for putBoolean.
     */
    public static CandidateListFragment newInstance(String filterId, String name, String city, String desc, Boolean multiple) {
        CandidateListFragment fragment = new CandidateListFragment();
        Bundle args = new Bundle();
        args.putString("filterid", filterId);
        args.putString("name", name);
        args.putString("city", city);
        args.putString("desc",desc);
        args.putBoolean("multiple", multiple);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Does nothing when getActivity() returns null. When offline, only a toast is shown and the loading bar
     * stays visible. JSON errors are printed and no task starts.
     */
    public void loadCandidates(String search,String filterId){
        // app is assigned in onCreateView, so this must not run before that method; getActivity()
        // is null when the fragment is not attached.
        if(getActivity()!=null) {
            if (app.getServiceClient().isNetworkAvailable(getActivity())) {
                try {
                    JSONObject json = new JSONObject();
                    // Only search, Filter and Page vary from call to call here; the other keys
                    // come from app state and string resources, with Flag fixed at "2".
                    json.put("AutoID", "");
                    json.put("Lang", app.isArabic()? getActivity().getResources().getString(R.string.lang_ar) : getActivity().getResources().getString(R.string.lang_en));
                    json.put("USERNAME",app.getSearchText() );
                    json.put("APPNAME",app.getModuleName());
                    json.put("DEVICENO", app.getDeviceIdentifier());
                    json.put("DEVICETYPE",app.getDeviceModel());
                    json.put("DEVICEFLAG", getActivity().getResources().getString(R.string.deviceflag));
                    json.put("IP",app.getPublicIp());
                    json.put("LAT",app.getLatitudeText());
                    json.put("LON",app.getLongitudeText());
                    json.put("Flag", "2");
                    json.put("search", search);
                    json.put("IsPrime", "");
                    json.put("Filter",filterId);
                    json.put("PageSize", getActivity().getResources().getString(R.string.pagesize));
                    json.put("CategoryID",app.getTypeId());
                    json.put("GroupID",app.getGroupId());
                    json.put("APPID", app.getLanguageCode());
                    // Concatenating with "" turns the int into its decimal string, so 1 becomes
                    // "1".
                    json.put("Page", page + "");
                    // The fragment itself is the task's listener argument, so results come back to
                    // the listener methods this class implements.
                    MembersListTask task = new MembersListTask(getActivity(), json.toString(), this);
                    task.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onSection(Context context, ProfileSection profileSection){
        // The progress bar is hidden before anything else, so it disappears even when the response
        // is null.
        loadingBar.setVisibility(View.GONE);
        if(profileSection!=null && profileSection.getHeader()!=null){
            Voting header=profileSection.getHeader();
            // The cast needs the background set in onCreateView to be a GradientDrawable, and
            // header.getPhoto() must hold a color string such as "#RRGGBB", or Color.parseColor
            // throws IllegalArgumentException.
            GradientDrawable gd = (GradientDrawable)cardLayout.getBackground();
            gd.setColor(Color.parseColor(header.getPhoto()));
            ProfileItem headerItem=new ProfileItem();
            headerItem.setCountryId(header.getName());
            headerItem.setTLevel(header.getDesc());
            headerItem.setFromDate(header.getAge());
            headerItem.setCountryCode(header.getAgeAr());
            headerItem.setCity(header.getContactId());
            headerItem.setEntityUrn(header.getMemberId());
            // The header item goes in before any returned rows; this method appends to candidates
            // rather than replacing its contents.
            candidates.add(headerItem);
        }else{
            // no header from the server: build one from the fragment arguments
            ProfileItem headerItem=new ProfileItem();
            // getArguments() is non-null only when the fragment was built by newInstance; name,
            // city and desc fill the fallback header.
            headerItem.setCountryId(getArguments().getString("name"));
            headerItem.setInstitute(getArguments().getString("city"));
            headerItem.setCity(getArguments().getString("desc"));
            candidates.add(headerItem);
            GradientDrawable gd = (GradientDrawable)cardLayout.getBackground();
            gd.setColor(Color.parseColor("#0C85DA"));
        }
        // Endorsement counts are merged in before candidatesAdapter.notifyDataSetChanged(), which
        // runs with or without items, so the header always shows.
        if(profileSection!=null && profileSection.getItems()!=null){
            for(ProfileItem item:profileSection.getItems()){
                candidates.add(item);
            }
            // Counts come from app.getTodayCounts(), not from this response, and are merged only
            // when the response carried rows.
            onEndorsements(app.getTodayCounts());
        }
        candidatesAdapter.notifyDataSetChanged();
    }
    @Override
    public void onEndorsements(ArrayList<Tag2> endorsements){
        if(endorsements!=null && !endorsements.isEmpty()){
            for(Tag2 tag:endorsements){
                for(int i=0;i<candidates.size();i++){
                    ProfileItem item=candidates.get(i);
                    if(item.getUrn()!=null && tag.getName().equalsIgnoreCase(item.getUrn())){
                        // getNameAr() holds the count as digits: for a tag named "abc" with nameAr
                        // "12", a row whose urn is "ABC" gets app.formatNumber(12). An empty
                        // nameAr gives "0", and non-numeric text makes Integer.parseInt throw
                        // NumberFormatException.
                        item.setSummary(!tag.getNameAr().isEmpty() ? app.formatNumber(Integer.parseInt(tag.getNameAr())) : "0");
                        candidates.set(i,item);
                    }
                }
            }
        }
    }
        @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView;
        // app is set here and then used by loadCandidates and by both callbacks, so all of them
        // depend on this method having run first.
        app=(OmatiApp)getActivity().getApplicationContext();
        if(app.isArabic())
            fragmentView=inflater.inflate(R.layout.candidates_pager_itemview_ar,null);
        else
            fragmentView=inflater.inflate(R.layout.candidates_pager_itemview,null);
        cardLayout = (RelativeLayout)fragmentView.findViewById(R.id.mycardview);
        // A false multiple picks the shape without corners; without arguments from newInstance
        // this line throws NullPointerException.
        if(!getArguments().getBoolean("multiple"))
            cardLayout.setBackgroundResource(R.drawable.cardviewnocorner_shapebg);
        else
            cardLayout.setBackgroundResource(R.drawable.cardviewwithcorner_shapebg);
        // The drawable is tinted white until onSection recolors it from the response or with the
        // fallback blue.
        GradientDrawable gd = (GradientDrawable)cardLayout.getBackground();
        gd.setColor(Color.parseColor("#ffffffff"));
        RelativeLayout rootLayout = (RelativeLayout)fragmentView.findViewById(R.id.rootview);
        loadingBar=(ProgressBar)fragmentView.findViewById(R.id.progressBar1);
        loadingBar.animate();
        // candidates and candidatesAdapter are created before loadCandidates below, because the
        // callback writes into both.
        candidates=new ArrayList<ProfileItem>();
        candidatesRecycler=(RecyclerView)fragmentView.findViewById(R.id.pager_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        candidatesRecycler.setLayoutManager(layoutManager);
        candidatesRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        candidatesAdapter=new CandidateListAdapter(candidates,getActivity());
        candidatesRecycler.setAdapter(candidatesAdapter);
        // The first load uses an empty search string and the filterid argument.
        loadCandidates("",getArguments().getString("filterid"));
        return fragmentView;
    }
}
