/*
 * Posts the request body to the service's CountriesList endpoint, turns each entry of the reply's
 * MohafazatList array into a Voting, and stores in the local database every entry whose ID is not
 * already there. The list goes to the listener on the main thread, or null if the request, the
 * parsing or the database work throws. JSON keys and setters do not line up by name: "Cities" goes
 * to setNameAr, "ID" to setSubtitleAr, "Img" to setCountryId, and so on.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.SectionsListener;
import app.model.Voting;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountriesLoadTask extends AsyncTask<Void, Void, ArrayList<Voting>> {

    private Context context;
    private OmatiApp app;
    private String requestBody;
    private SectionsListener listener;

    public CountriesLoadTask(Context _context, String requestBodyJSON, SectionsListener _listener) {
        context = _context;
        requestBody = requestBodyJSON;
        listener = _listener;
        // The application object must be an OmatiApp, or this cast throws in the constructor.
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<Voting> doInBackground(Void... params) {

        ArrayList<Voting> sections = new ArrayList<>();
        String urlString = "";
        try {
            // The URL is the client's base URL, then the append_url string resource, then
            // "CountriesList".
            urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "CountriesList";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONObject reply = new JSONObject(responseString);
            // getJSONArray throws when MohafazatList is missing, which sends null to the listener.
            JSONArray array = reply.getJSONArray("MohafazatList");

            // An empty array yields an empty list, not null.
            if(array.length() > 0){

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    Voting vote = new Voting();
                    // Every key is read with getString, so a single missing key in any entry
                    // throws and the whole result becomes null. Rows already inserted into the
                    // database for earlier entries stay there.
                    vote.setName(object.getString("Name"));
                    vote.setNameAr(object.getString("Cities"));
                    vote.setCities(object.getString("Desc"));
                    vote.setDesc(object.getString("Name_Ar"));
                    vote.setDescAr(object.getString("Cities_Ar"));

                    vote.setVisible(object.getString("Count"));
                    vote.setFirstName(object.getString("DefaultListId"));
                    vote.setDescriptionAr(object.getString("Desc_Ar"));
                    vote.setSubtitleAr(object.getString("ID"));
                    vote.setImage(object.getString("visible"));
                    vote.setCountryId(object.getString("Img"));

                    vote.setCategoryId(object.getString("APPID"));
                    vote.setGroupId(object.getString("APPNAME"));
                    vote.setUserName(object.getString("USERNAME"));
                    vote.setAppName(object.getString("GroupID"));
                    vote.setCategoryCode(object.getString("CategoryID"));

                    vote.setContactId(object.getString("SubTitle"));
                    vote.setMemberId(object.getString("SubTitle_Ar"));

                    vote.setAge(object.getString("MaleCount"));
                    vote.setAgeAr(object.getString("FemaleCount"));
                    vote.setPhoto(object.getString("Color"));
                    vote.setFooter(object.getString("TextColor"));
                    vote.setHint(object.getString("ParentGroupID"));

                    sections.add(vote);

                    // The duplicate check uses getSubtitleAr, which holds the entry's "ID" value,
                    // so an ID already stored is neither inserted again nor updated.
                    if (!app.getDataHelper().isVoting(vote.getSubtitleAr()))
                        app.getDataHelper().insertVoting(vote.getName(), vote.getNameAr(),vote.getCities(),vote.getDesc(),
                                vote.getDescAr(),vote.getDescriptionAr(),vote.getSubtitleAr(), vote.getImage(), vote.getCountryId(),
                                vote.getCategoryId(), vote.getGroupId(), vote.getUserName(),vote.getAppName(),vote.getCategory(),
                                vote.getVisible(), vote.getContactId(),vote.getMemberId());
                }
            }
            return sections;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(ArrayList<Voting> countries) {
        super.onPostExecute(countries);

        // The listener may be null. When it is set, it must accept a null list.
        if(listener != null)
            listener.onSectionHeaders(countries);

    }

}
