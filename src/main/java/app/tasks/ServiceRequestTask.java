package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.TagsListener;
import app.model.Tag;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Version check (CheckVersion). The reply's Result rows become Tags: [0] the remote value, [1] the
 * update flag. A remote value whose key is not "0" is stored on the app.
 */
public class ServiceRequestTask extends AsyncTask<Void, Void, ArrayList<Tag>> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private TagsListener listener;

    public ServiceRequestTask(Context _context, String requestBodyJSON, TagsListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<Tag> doInBackground(Void... params) {

        ArrayList<Tag> tags = new ArrayList<>();
        try {
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "CheckVersion";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONArray array = new JSONObject(responseString).getJSONArray("Result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Tag tag = new Tag();
                tag.setKey(object.getString("key"));
                tag.setValue(object.getString("value"));
                tags.add(tag);
            }
            if (!tags.isEmpty() && !tags.get(0).getKey().equalsIgnoreCase("0"))
                app.setRemoteValue(tags.get(0).getValue());
            return tags;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Tag> tags) {
        super.onPostExecute(tags);
        if (listener != null)
            listener.onTags(tags);
    }

}
