/*
 * Posts the request body to the service path given by the caller and passes the reply, parsed as a
 * JSONObject, to the listener on the main thread; any network or parse failure delivers null
 * instead.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.JsonObjectListener;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONObject;

public class JsonRequestTask extends AsyncTask<Void, Void, JSONObject> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    /**
     * Invoked without a null check in onPostExecute, so callers must pass a non-null listener.
     */
    private final JsonObjectListener listener;
    private String path;

    public  JsonRequestTask(Context _context, String requestBodyJSON, JsonObjectListener _listener,String _path) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        path = _path;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {

        try {
            // For a path of "X", the URL is the base URL, then the append_url resource, then "X".
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + path;
            String responseString = app.getServiceClient().postRequest(requestBody, url);
            return new JSONObject(responseString);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        super.onPostExecute(reply);
        listener.onJsonObject(reply);

    }

}
