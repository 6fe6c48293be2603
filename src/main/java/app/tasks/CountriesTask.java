/*
 * Fetches a list from the remote service on a background thread and parses it into Project
 * objects. It posts the token to a URL built from the service client's base URL, the append_url
 * string resource and "CountriesList", then reads the "MohafazatList" array from the JSON reply.
 * The finished list goes to the listener on the main thread, or null if any step throws.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.ProjectListener;
import app.model.Project;

public class CountriesTask extends AsyncTask<Void, Void, ArrayList<Project>> {

    private OmatiApp app;
    private Context context;
    private String token;
    private ProjectListener listener;

    public CountriesTask(Context context, String token, ProjectListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
        // The cast throws ClassCastException if the application object is not an OmatiApp, so the
        // task cannot be built in any other application.
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected ArrayList<Project> doInBackground(Void... voids) {
        ArrayList<Project> list = new ArrayList<>();
        try {
            // The resource string sits between the base URL and the endpoint name with nothing
            // added, so any needed slash must come from those parts.
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "CountriesList";

            String responseString = app.getServiceClient().postRequest(token, url);
            JSONObject object = new JSONObject(responseString);
            JSONArray array = object.getJSONArray("MohafazatList");
            // An empty array skips the loop and returns an empty, non-null list, which callers can
            // tell apart from the null failure result.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Project project = new Project();
                    // Each JSON key is stored through the setter on its own line, even where the
                    // names differ, so code reading these Projects must use the same pairing;
                    // getString throws on a missing key, which drops the whole list.
                    project.setTitle(jsonObject.getString("CategoryID"));
                    project.setEndDate(jsonObject.getString("Name"));
                    // Only "\r\n" pairs are removed; a lone "\n" or "\r" stays in the text.
                    project.setUrl(jsonObject.getString("Name_Ar").replace("\r\n", ""));
                    project.setDescription(jsonObject.getString("ID"));
                    project.setStartDate(jsonObject.getString("Img"));
                    project.setSubtitle(jsonObject.getString("Img_Ar"));
                    project.setStatus(jsonObject.getString("Desc"));
                    project.setOwner(jsonObject.getString("Desc_Ar").replace("\r\n", ""));
                    project.setProjectId(jsonObject.getString("DOB"));
                    list.add(project);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Project> projects) {
        super.onPostExecute(projects);
        // This runs on the main thread, and the listener gets null when the request or the parse
        // failed.
        if (listener != null) {
            listener.onProjects(projects);
        }
    }
}
