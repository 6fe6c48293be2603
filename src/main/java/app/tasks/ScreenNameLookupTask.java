/*
 * Shows a loading dialog, posts the request body to CreatePersonbySM under the append_url4
 * resource, logs the raw reply, and converts it with pendingPerson into one ProfileItem. The
 * dialog is cancelled and the listener gets the item, or null if the post or parsing fails.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.callbacks.ProfileItemListener;
import app.model.ProfileItem;
import com.fennolor.Utils.LoadingDialog;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenNameLookupTask extends AsyncTask<Void, Void, ProfileItem> {

    private Context context;
    ProfileItemListener listener;
    private OmatiApp app;
    private String requestBody;
    LoadingDialog progressDialog;

    public ScreenNameLookupTask(Context _context, String requestBodyJSON, ProfileItemListener _listener) {
        context = _context;
        listener = _listener;
        requestBody = requestBodyJSON;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ProfileItem doInBackground(Void... params) {

        String urlString = "";
        ProfileItem profileItem = null;
        try {
            urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url4) + "CreatePersonbySM";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            Log.v("Personsma",responseString);
            JSONObject object = new JSONObject(responseString);
            profileItem = pendingPerson(object);

        } catch (Exception e) {
            e.printStackTrace();
            // Returns null directly from the catch, so a partly built item never reaches the
            // listener.
            return null;
        }
        return profileItem;

    }

    /** The reply of CreatePersonbySM or CreatePersonbyContact as one ProfileItem. */
    static ProfileItem pendingPerson(JSONObject object) throws JSONException {
        // Whatever the reply says, the item always has toDate "0", status "4" and the "Pending
        // Verification" description; only AutoId, FullName and PictureUrl come from the JSON. The
        // method is static and package-visible, so other tasks in this package can build the same
        // row.
        ProfileItem profileItem = new ProfileItem();
        profileItem.setUrn(object.getString("AutoId"));
        profileItem.setFirstOrgName(object.getString("FullName").trim());
        profileItem.setTCompanyName(object.getString("FullName").trim());
        profileItem.setAmount("");
        profileItem.setFullName("");
        profileItem.setToDate("0");
        profileItem.setDescription("Pending Verification");
        profileItem.setStatus("4");
        profileItem.setMiddleName(object.getString("PictureUrl"));
        return profileItem;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog shows an empty message.
        progressDialog = LoadingDialog.show(context, "", true, true, null);

    }

    @Override
    protected void onPostExecute(ProfileItem person) {
        super.onPostExecute(person);
        // The dialog is cancelled before the listener runs; it was created in onPreExecute, which
        // always runs first.
        progressDialog.cancel();
        // The listener is not null-checked and may receive null.
        listener.onProfileItem(person);
    }
}
