/*
 * Posts the request body, with headers from app.buildHeaders, to the fetchmedia_url resource, a
 * complete URL not built from the base URL. The reply's Result field holds JSON array text, which
 * is parsed into the JSONArray passed to the listener; a missing or empty Result and any failure
 * all give null.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ResponseListener;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaLoadTask extends AsyncTask<Void, Void, JSONArray> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private ResponseListener listener;

    public MediaLoadTask(Context _context, String requestBodyJSON, ResponseListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
        String urlString = "";
        try {
            urlString = context.getString(R.string.fetchmedia_url);
            HashMap<String,String> headers = app.buildHeaders(app);
            String responseString = null;
            //Connect to web service
            responseString = app.getServiceClient().postRequestWithHeaders(requestBody,urlString, headers);
            JSONObject reply =  new JSONObject(responseString);
            // optString gives "" when Result is absent, so the empty check below catches a missing
            // field as well as an empty one.
            String result = reply.optString("Result");
            if(result == null || result.isEmpty())
                return null;
            // Result arrives as a string, so its array text is parsed in a second step.
            return new JSONArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(JSONArray feeds) {
        super.onPostExecute(feeds);
        // The listener may be null and must accept a null array.
        if(listener != null)
            listener.onJsonResult(context,feeds);

    }

}
