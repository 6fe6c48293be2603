/*
 * Posts the request body to the RandomAd endpoint and passes the reply's Flag string to the
 * listener as header text. A Flag of "null" becomes "", and any failure gives null.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.SectionHeaderListener;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONObject;

public class RandomAdTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private String requestBody;
    private OmatiApp app;
    private SectionHeaderListener listener;

    public RandomAdTask(Context _context, String requestBodyJson, SectionHeaderListener _listener) {
        context = _context;
        requestBody = requestBodyJson;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "RandomAd";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONObject object = new JSONObject(responseString);
            String  flag = object.getString("Flag");
            // The comparison ignores case, so "null" and "NULL" both become "" and any other text
            // is returned as is.
            return  flag.equalsIgnoreCase("null") ? "" : flag;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null signals failure, distinct from "" for an empty flag.
        return null;

    }

    @Override
    protected void onPostExecute(String headerText) {
        super.onPostExecute(headerText);
        // The listener is not null-checked, so it must be supplied.
        listener.onHeaderText(headerText);

    }

}
