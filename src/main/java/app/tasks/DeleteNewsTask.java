/*
 * Shows a loading dialog, posts the request body to DeleteSolrData, and reports to the listener
 * whether the reply's ErrorDesc equals "success" ignoring case.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.FlagListener;
import com.fennolor.Utils.LoadingDialog;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONObject;

public class DeleteNewsTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String requestBody;
    private OmatiApp app;
    private FlagListener listener;
    LoadingDialog progressDialog;

    public DeleteNewsTask(Context _context, String requestBodyJson,FlagListener _listener) {
        context = _context;
        requestBody = requestBodyJson;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        String urlString = "";
        try {
            urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "DeleteSolrData";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONObject object = new JSONObject(responseString);
            // "Success" or "SUCCESS" gives true. Any other text gives false, and a missing key
            // throws.
            if(object.getString("ErrorDesc").equalsIgnoreCase("success"))
                return true;
            else
                return  false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the listener receives a null Boolean rather than
        // true or false.
        return null;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is created on the main thread in onPreExecute, which runs before
        // onPostExecute, so the cancel there always has a dialog to close.
        progressDialog = LoadingDialog.show(context, "Deleting Record...", true, true, null);

    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        super.onPostExecute(deleted);
        progressDialog.cancel();

        if(listener != null)
            listener.onFlag(deleted);
    }
}
