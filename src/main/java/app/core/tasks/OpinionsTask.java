package app.core.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.SkillsListener;
import app.model.Skill;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the public opinion rows of a member (PublicOpinion). Row type goes in Description ("1"
 * header, "2" sub-header, "3" item, "4" separator, "5" title); a title row with the member's full
 * name comes first.
 */
public class OpinionsTask extends AsyncTask<Void, Void, ArrayList<Skill>> {

    private Context context;
    private OmatiApp app;
    private String fullName;
    private String requestBody;
    private SkillsListener listener;

    public OpinionsTask(Context _context, String _fullName, String requestBodyJSON, SkillsListener _listener) {
        context = _context;
        fullName = _fullName;
        requestBody = requestBodyJSON;
        listener = _listener;
        app = (OmatiApp) _context.getApplicationContext();
    }

    @Override
    protected ArrayList<Skill> doInBackground(Void... params) {

        ArrayList<Skill> skills = new ArrayList<>();
        try {
            String urlString = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.append_url) + "PublicOpinion";
            String responseString = app.getServiceClient().postRequest(requestBody, urlString);
            JSONArray array = new JSONObject(responseString).getJSONArray("Result");
            if (array.length() > 0) {
                Skill title = new Skill();
                title.setDescription("5");
                title.setEndorsements(fullName);
                skills.add(title);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Skill skill = new Skill();
                skill.setDescription(object.getString("Type"));
                skill.setId(object.getString("Label"));
                skill.setProficiency(object.getString("Value"));
                skill.setCategory(object.getString("Category"));
                skill.setVerified(object.getBoolean("Positive"));
                skill.setEndorsements(object.getString("Text"));
                skill.setSubcategory(object.getString("Image"));
                skill.setName(object.getString("MemberID"));
                skills.add(skill);
            }
            return skills;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Skill> skills) {
        super.onPostExecute(skills);
        if (listener != null)
            listener.onSkills(skills);
    }

}
