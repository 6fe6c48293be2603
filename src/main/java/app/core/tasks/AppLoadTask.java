package app.core.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.EndorsementsListener;
import app.model.Tag2;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reloads today's news count per member (TodayCounts) as Tag2 rows: member id in Name, count in
 * NameAr.
 */
public class AppLoadTask extends AsyncTask<Void, Void, ArrayList<Tag2>> {

    private Context context;
    private OmatiApp app;
    private EndorsementsListener listener;

    public AppLoadTask(Context _context, EndorsementsListener _listener) {
        context = _context;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<Tag2> doInBackground(Void... params) {

        ArrayList<Tag2> counts = new ArrayList<>();
        try {
            JSONObject body = new JSONObject();
            body.put("APPID", context.getResources().getString(R.string.appid));
            body.put("DEVICENO", app.getDeviceIdentifier());
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "TodayCounts";
            String responseString = app.getServiceClient().postRequest(body.toString(), urlString);
            JSONArray array = new JSONObject(responseString).getJSONArray("Result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Tag2 tag = new Tag2();
                tag.setName(object.getString("name"));
                tag.setNameAr(object.getString("nameAr"));
                counts.add(tag);
            }
            return counts;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Tag2> counts) {
        super.onPostExecute(counts);
        if (listener != null)
            listener.onEndorsements(counts);
    }

}
