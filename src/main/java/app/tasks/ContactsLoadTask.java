package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.model.Organization;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the device contacts (the way ContactsLoadTask2 does) and uploads them to SyncContacts.
 * The app's contacts-synced flag is set once the server has stored them.
 */
public class ContactsLoadTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private OmatiApp app;

    public ContactsLoadTask(Context _context) {
        context = _context;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            Organization organization = new ContactsLoadTask2(null, context).doInBackground();
            // No children means the address book could not be read.
            if (organization.getChildren() == null)
                return false;

            JSONArray contacts = new JSONArray();
            for (Organization contact : organization.getChildren()) {
                JSONObject object = new JSONObject();
                object.put("name", contact.getDescription());
                object.put("phone", contact.getFounded());
                contacts.put(object);
            }
            JSONObject body = new JSONObject();
            body.put("DEVICENO", app.getDeviceIdentifier());
            body.put("APPID", context.getResources().getString(R.string.appid));
            body.put("contacts", contacts);

            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "SyncContacts";
            String responseString = app.getServiceClient().postRequest(body.toString(), urlString);
            return new JSONObject(responseString).getString("ErrorDesc").equalsIgnoreCase("success");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean synced) {
        super.onPostExecute(synced);
        if (synced)
            app.setContactsSynced(true);
    }

}
