package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.JsonObjectListener;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Like JsonRequestTask, a POST to the base URL plus append_url plus the caller's path, but the
 * reply's Result rows are handed back as a list of JSONObjects.
 */
public class FavoritesTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private final JsonObjectListener listener;
    private String path;

    public FavoritesTask(Context _context, String requestBodyJSON, JsonObjectListener _listener, String _path) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        path = _path;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<JSONObject> doInBackground(Void... params) {

        ArrayList<JSONObject> rows = new ArrayList<>();
        try {
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + path;
            String responseString = app.getServiceClient().postRequest(requestBody, url);
            JSONArray array = new JSONObject(responseString).getJSONArray("Result");
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
            return rows;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<JSONObject> rows) {
        super.onPostExecute(rows);
        listener.onJsonObjects(rows);
    }

}
