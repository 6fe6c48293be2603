package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ProfileItemListener;
import app.model.ProfileItem;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONObject;

/**
 * Posts an address-book contact to CreatePersonbyContact and turns the reply into one ProfileItem
 * for the new person awaiting verification, like ScreenNameLookupTask does for a screen name.
 */
public class ContactSubmitTask extends AsyncTask<Void, Void, ProfileItem> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private ProfileItemListener listener;

    public ContactSubmitTask(String requestBodyJSON, Context _context, ProfileItemListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ProfileItem doInBackground(Void... params) {

        try {
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url4) + "CreatePersonbyContact";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            return ScreenNameLookupTask.pendingPerson(new JSONObject(responseString));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ProfileItem person) {
        super.onPostExecute(person);
        if (listener != null)
            listener.onProfileItem(person);
    }

}
