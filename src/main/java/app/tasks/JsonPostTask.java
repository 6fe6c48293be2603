package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ItemGroupListener;
import app.model.ItemGroup;
import app.model.ProfileItem;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the candidates of one filter (CandidatesList) into an ItemGroup: the candidate rows as
 * ProfileItems and the names of the group's districts as tags.
 */
public class JsonPostTask extends AsyncTask<Void, Void, ItemGroup> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private ItemGroupListener listener;

    public JsonPostTask(Context _context, String requestBodyJSON, ItemGroupListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ItemGroup doInBackground(Void... params) {

        try {
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "CandidatesList";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONObject reply = new JSONObject(responseString);
            JSONArray array = reply.getJSONArray("Result");
            ArrayList<ProfileItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ProfileItem item = new ProfileItem();
                item.setUrn(object.getString("AUTO_ID"));
                item.setFirstOrgName(object.getString("FIRST_NAME"));
                item.setAmount(object.getString("LAST_NAME"));
                item.setFirstNameAr(object.getString("FIRST_NAME_1"));
                item.setLastNameAr(object.getString("LAST_NAME_1"));
                item.setImageUrl(object.getString("IMAGE_URL"));
                item.setAgeBirth(object.getString("AGE"));
                item.setAgeBirthAr(object.getString("AGE_AR"));
                item.setOrgName(object.getString("Is_Active"));
                item.setSeatText(object.getString("Positions"));
                item.setResultStatus(object.getString("Status"));
                // "1" once this device has voted for the candidate: the voted badge, and the
                // vote prompt is not shown again.
                item.setVotedFlag(object.getString("isVoted"));
                item.setCategory(object.getString("CanVote"));
                item.setNewsCount(object.getString("NEWS_COUNT"));
                item.setSummaryText(object.getString("SUMMARY"));
                item.setTotalVotes(object.getString("SUMMARY_1"));
                // Missing counts leave likes/dislikes null, and the row shows the summary text.
                item.setLikes(object.optString("CNT_YES", null));
                item.setDislikes(object.optString("CNT_NO", null));
                item.setCurrent(app.getDataHelper().isLeadFavMember(item.getUrn()));
                items.add(item);
            }

            ArrayList<String> tags = new ArrayList<>();
            JSONArray districts = reply.optJSONArray("Districts");
            for (int i = 0; districts != null && i < districts.length(); i++) {
                tags.add(districts.getString(i));
            }

            ItemGroup itemGroup = new ItemGroup();
            itemGroup.setItems(items);
            itemGroup.setTags(tags);
            return itemGroup;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ItemGroup itemGroup) {
        super.onPostExecute(itemGroup);
        if (listener != null)
            listener.onItemGroup(context, itemGroup);
    }

}
