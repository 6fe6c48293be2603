/*
 * Posts the request body to CategorizedAlbumsList under the profile_url resource and turns
 * RECORDS.RECORD into a list of Award objects for the listener. RECORD is handled both as an array
 * and as a single object, and each becomes a list. In the thumb and image URLs, " amp;" is
 * replaced by "&".
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ProfileDataListener;
import app.model.Award;
import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileTask
extends AsyncTask<String, Integer, ArrayList<Award>> {

	private Context context;
    private OmatiApp app;
	private ProfileDataListener listener;
	private String requestBody;

	public ProfileTask(Context _context, String requestJson, ProfileDataListener _listener) {
		context = _context;
		listener = _listener;
		requestBody = requestJson;
        app = (OmatiApp) _context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected ArrayList<Award> doInBackground(String... params) {

	      try {
			   ArrayList<Award> awards = null;

			   String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "CategorizedAlbumsList";
				String responseString = app.getServiceClient().postRequest(requestBody, url);
				JSONObject object = new JSONObject(responseString);
				JSONObject categories = object.optJSONObject("RECORDS");

				// A missing RECORDS object leaves awards null, so the listener receives null
				// rather than an empty list.
				if(categories != null) {

					// RECORD is tried as an array first; if it is not one, the else branch reads
					// it as a single object.
					JSONArray array = categories.optJSONArray("RECORD");
					if (array != null) {
						awards = new ArrayList<>();
						for (int i = 0; i < array.length(); i++) {

							JSONObject jsonObject = array.getJSONObject(i);
							Award award = new Award();
							award.setId(jsonObject.getString("ID"));
							award.setRowNumber(jsonObject.getString("RowNumber"));
							// Only the sequence with a leading space is replaced: "a.jpg?x=1
							// amp;y=2" becomes "a.jpg?x=1&y=2".
							award.setThumb(jsonObject.getString("THUMB").replace(" amp;", "&"));
							award.setImage(jsonObject.getString("IMAGE").replace(" amp;", "&"));
							award.setOrder(jsonObject.getString("ORD"));
							award.setCreationDate(jsonObject.getString("CREATION_DATE"));

							awards.add(award);
						}

					} else {
						// If RECORD is absent altogether, jsonObject is null, the first getString
						// throws, and the catch returns null.
						awards = new ArrayList<>();
						JSONObject jsonObject = categories.optJSONObject("RECORD");
						Award award = new Award();
						award.setId(jsonObject.getString("ID"));
						award.setRowNumber(jsonObject.getString("RowNumber"));
						award.setThumb(jsonObject.getString("THUMB").replace(" amp;", "&"));
						award.setImage(jsonObject.getString("IMAGE").replace(" amp;", "&"));
						award.setOrder(jsonObject.getString("ORD"));
						award.setCreationDate(jsonObject.getString("CREATION_DATE"));
						awards.add(award);

					}
				}
				return awards;

			} catch (Exception e) {
				e.printStackTrace();
	        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(ArrayList<Award> result) {
        super.onPostExecute(result);
        // The listener may be null and receives null both on failure and when RECORDS is missing.
        if (listener != null)
			listener.onAwards(context,result);
    }
}
