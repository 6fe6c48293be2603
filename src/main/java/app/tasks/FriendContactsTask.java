/*
 * Posts the request body to FriendContactByDevice and turns the reply's FriendsContacts array into
 * display rows. The list starts with one header row with status "0" and a localized title,
 * followed by one row per friend. Each friend row has status "3", except the last, which has "4".
 * A missing or empty array gives an empty list with no header; any exception gives null.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ItemsListener;
import app.model.ProfileItem;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendContactsTask extends AsyncTask<Void, Void, ArrayList<ProfileItem>> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private ItemsListener listener;

    public FriendContactsTask(Context _context, String requestBodyJSON, ItemsListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<ProfileItem> doInBackground(Void... params) {

        ArrayList<ProfileItem> rows = new ArrayList<>();
        String urlString = "";
        try {
            urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "FriendContactByDevice";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONObject reply = new JSONObject(responseString);
            // optJSONArray returns null instead of throwing when the key is absent.
            JSONArray array = reply.optJSONArray("FriendsContacts");

            if(array != null && array.length() > 0){
                ProfileItem item = new ProfileItem();
                item.setStatus("0");
                // The header title is in Arabic when app.isArabic() is true, otherwise English.
                item.setTimelineId(app.isArabic() ? "جهات الاتصال الخاصة بي" : "My Contacts");
                rows.add(item);
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    item = new ProfileItem();
                    item.setBackType(object.getString("Frd_ID"));
                    item.setUrn(object.getString("Frd_AUTOID"));
                    item.setFirstOrgName(object.getString("Fullname").trim());
                    // Both name fields get the same trimmed Fullname.
                    item.setTCompanyName(object.getString("Fullname").trim());
                    item.setAmount("");
                    item.setFullName("");
                    item.setJobTitle("");
                    item.setPictureUrl("");
                    item.setToDate(object.getString("Frd_STATUS"));
                    item.setDescription(object.getString("Frd_STATUS_DESC"));
                    // For three friends the list's statuses are "0", "3", "3", "4"; a single
                    // friend gets "4" directly after the header.
                    item.setStatus(i == array.length() - 1 ? "4" : "3");
                    item.setMiddleName(object.getString("PicUrl"));
                    rows.add(item);

                }
            }
            return rows;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners can tell failure (null) apart from no friends (empty list).
        return null;

    }

    @Override
    protected void onPostExecute(ArrayList<ProfileItem> contacts) {
        super.onPostExecute(contacts);

        if(listener != null)
            listener.onItems(contacts);

    }

}
