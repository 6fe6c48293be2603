/*
 * Fetches a family member list as JSON on a background thread and hands it to a
 * ProfileDataListener on the UI thread. doInBackground builds the Family endpoint URL, posts the
 * token, and walks ServiceResponse, then RequestResult, then MyFamilyList. Each member entry
 * becomes a FamilyResult with a randomly chosen tint color, and an outer FamilyResult carries the
 * success flag and the member list. onPostExecute passes that object, or null after any exception,
 * to onFamily.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.callbacks.ProfileDataListener;
import app.model.FamilyResult;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyTask extends AsyncTask<String, Integer, FamilyResult> {
    private Context context;
    private String token;
    private ProfileDataListener callback;
    private OmatiApp app;

    /**
     * Palette for member tints. random.nextInt(colors.length) picks an index from 0 to 2, so
     * adding entries here widens the choice with no other change.
     */
    String[] colors = {"#52B5D0", "#ECDE29", "#CE19A6"};
    Random random;

    /**
     * Casting the application context throws ClassCastException if the app's Application object is
     * not of that type. The given context is kept for resource lookup and is handed back to the
     * callback.
     */
    public FamilyTask(Context context, String token, ProfileDataListener callback) {
        this.context = context;
        this.callback = callback;
        this.token = token;
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected FamilyResult doInBackground(String... strings) {
        try {
            // The URL is the base URL, then the profile_url resource, then the literal "Family".
            // The doInBackground arguments are not read.
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "Family";
            String response = app.getServiceClient().postRequest(token, url);

            JSONObject json = new JSONObject(response);
            json = json.getJSONObject("ServiceResponse");
            JSONObject requestResult = json.getJSONObject("RequestResult");
            FamilyResult familyResult;
            // getBoolean throws when Result is absent or is neither a boolean nor a "true"/"false"
            // string, so such a response ends in null rather than in a failure object.
            if (requestResult.getBoolean("Result")) {
                familyResult = new FamilyResult();
                familyResult.setResult(true);
                random = new Random();
                JSONObject myFamilyList = json.getJSONObject("MyFamilyList");

                // "MyFamily" is an array for several members and a single object for one
                JSONArray familyArray = myFamilyList.optJSONArray("MyFamily");
                // When MyFamily is an empty array, the member list is still set, but it is empty.
                if (familyArray != null) {
                    FamilyResult member = null;
                    ArrayList<FamilyResult> familyResults = new ArrayList<>();
                    for (int i = 0; i < familyArray.length(); ++i) {
                        JSONObject obj = familyArray.getJSONObject(i);

                        member = new FamilyResult();
                        // Color.parseColor turns "#52B5D0" into the opaque ARGB int 0xFF52B5D0.
                        // Each member gets its own draw, so neighbouring members may share a
                        // color.
                        member.setColor(Color.parseColor(colors[random.nextInt(colors.length)]));
                        // getString throws if any of the six keys is missing, which drops the
                        // whole result to null, not just this member.
                        member.setFirstName(obj.getString("FN"));
                        member.setGender(obj.getString("GEN"));
                        member.setId(obj.getString("ID"));
                        member.setImage(obj.getString("IMG"));
                        member.setInc(obj.getString("INC"));
                        member.setLastName(obj.getString("LN"));

                        familyResults.add(member);
                    }
                    familyResult.setMembers(familyResults);
                } else {
                    // When MyFamily is missing, or is neither an array nor an object, setMembers
                    // is not called on the success result.
                    JSONObject obj = myFamilyList.optJSONObject("MyFamily");
                    if (obj != null) {
                        FamilyResult member = null;
                        ArrayList<FamilyResult> familyResults = new ArrayList<>();

                        // This uses the same key mapping as the array loop, so a change to the
                        // fields read must be made in both places.
                        member = new FamilyResult();
                        member.setColor(Color.parseColor(colors[random.nextInt(colors.length)]));
                        member.setFirstName(obj.getString("FN"));
                        member.setGender(obj.getString("GEN"));
                        member.setId(obj.getString("ID"));
                        member.setImage(obj.getString("IMG"));
                        member.setInc(obj.getString("INC"));
                        member.setLastName(obj.getString("LN"));

                        familyResults.add(member);

                        familyResult.setMembers(familyResults);
                    }
                }
            } else {
                familyResult = new FamilyResult();
                familyResult.setResult(false);
                // getString throws if ErrorDesc is absent, so a failure without a description also
                // yields null.
                familyResult.setErrorDesc(requestResult.getString("ErrorDesc"));
            }

            return familyResult;
        } catch (Exception e) {
            // Any failure is printed and null goes to the callback through onFamily.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(FamilyResult familyResult) {
        super.onPostExecute(familyResult);
        if (callback != null) {
            // Runs on the UI thread after doInBackground. Listeners must handle a null result as
            // well as a result flag of false.
            callback.onFamily(context, familyResult);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
