package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ExperienceListener;
import app.model.ProfileItem;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches members by name (SearchMembers). Each row becomes a ProfileItem: member id in Urn, name
 * in FirstOrgName, photo URL in MiddleName, age (or "-") in Company and country text in FirstName.
 */
public class MemberSearchTask extends AsyncTask<Void, Void, ArrayList<ProfileItem>> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private ExperienceListener listener;

    public MemberSearchTask(Context _context, String requestBodyJSON, ExperienceListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<ProfileItem> doInBackground(Void... params) {

        ArrayList<ProfileItem> items = new ArrayList<>();
        try {
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "SearchMembers";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONArray array = new JSONObject(responseString).getJSONArray("Result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ProfileItem item = new ProfileItem();
                item.setUrn(object.getString("AUTO_ID"));
                item.setFirstOrgName(object.getString("NAME"));
                item.setMiddleName(object.getString("IMAGE_URL"));
                item.setCompany(object.getString("AGE"));
                item.setFirstName(object.getString("COUNTRY"));
                items.add(item);
            }
            return items;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<ProfileItem> items) {
        super.onPostExecute(items);
        if (listener != null)
            listener.onExperiences(items);
    }

}
