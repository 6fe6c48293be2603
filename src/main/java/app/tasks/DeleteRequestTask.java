/*
 * Posts the request body to the DeletePerson endpoint and logs the request and the raw reply at
 * verbose level; it has no listener and never reads the reply's content.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

public class DeleteRequestTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private OmatiApp app;
    private String requestBody;

    public DeleteRequestTask(Context _context, String requestBodyJson) {
        context = _context;
        requestBody = requestBodyJson;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        String urlString = "";
        try {
            // Uses the append_url4 resource, not append_url as most sibling tasks do.
            urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url4) + "DeletePerson";
            Log.v("DelRequest",requestBody);
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            Log.v("Delperson",responseString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null whether the post succeeds or fails.
        return null;

    }

}
