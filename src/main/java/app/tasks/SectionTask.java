/*
 * Posts the request body with app.buildHeaders headers to the profile_produrl resource, escapes
 * the reply's Result text, and parses it as a JSONArray. onPostExecute then passes the array to
 * one JsonArrayListener method chosen by sectionType. A Result of "{}" or any failure gives null,
 * which is still dispatched.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.JsonArrayListener;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionTask extends AsyncTask<Void, Void, JSONArray> {

    private Context context;
    private OmatiApp app;
    private String sectionType;
    private String requestBody;
    JsonArrayListener listener;

    public SectionTask(Context _context, String requestBodyJSON,String _sectionType) {
        context = _context;
        // The context itself must implement JsonArrayListener, or this cast throws in the
        // constructor.
        listener = (JsonArrayListener) _context;
        app = (OmatiApp) _context.getApplicationContext();
        requestBody = requestBodyJSON;
        sectionType = _sectionType;
    }

    @Override
    protected JSONArray doInBackground(Void... params) {

        String urlString = "";
        try {
            urlString = context.getResources().getString(R.string.profile_produrl);
            HashMap<String,String> headers = app.buildHeaders(app);
            String responseString = app.getServiceClient().postRequestWithHeaders(requestBody,urlString, headers);
            JSONObject json = new JSONObject(responseString);
            String feeds = json.getString("Result");
            // Escape markup characters and escaped quotes before parsing
            feeds = feeds.replace("<", "&lt;");
            feeds = feeds.replace(">", "&gt;");
            // A backslash followed by a quote becomes two entities, so a\"b becomes a&#92;&#34;b;
            // likewise "<b>" has already become "&lt;b&gt;".
            feeds = feeds.replace("\\\"", "&#92;&#34;");
            // "{}" means no data and gives null rather than a parse error; ignoring case has no
            // effect on braces.
            if("{}".equalsIgnoreCase(feeds))
                return null;

            return new JSONArray(feeds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONArray sectionArray) {
        super.onPostExecute(sectionArray);

        // sectionType must be non-null, because a switch on a null String throws. Labels must
        // match exactly as written, case included: "FAMILY" calls onEducationJson, but "family"
        // matches no case and no listener method runs.
        switch (sectionType){
            case "BACKGROUND":
                listener.onVolunteerJson(sectionArray);
                break;
            case "Documents":
                listener.onPublicationsJson(sectionArray);
                break;
            case "FAMILY":
                listener.onEducationJson(sectionArray);
                break;
            case "COMMITTEE":
                listener.onProjectsJson(sectionArray);
                break;
            case "SHAREHOLDER":
                listener.onAwardsJson(sectionArray);
                break;
            case "ADVISOR":
                listener.onPatentsJson(sectionArray);
                break;
            case "RELATIVE":
                listener.onInterestsJson(sectionArray);
                break;
            case "INVESRTOR":
                listener.onCoursesJson(sectionArray);
                break;
            case "DONOR":
                listener.onRecommendationsJson(sectionArray);
                break;
            case "INFO":
                listener.onSkillsJson(sectionArray);
                break;
            case "SOURCE":
                listener.onLanguagesJson(sectionArray);
                break;
            case "PHOTO":
                listener.onHonorsJson(sectionArray);
                break;
            case "BOORD_MEMBER":
                listener.onOrganizationsJson(sectionArray);
                break;
        }

    }

}
