/*
 * Loads media items from the MediaItemList endpoint on a background thread and reports them, with
 * a total record count, to a ResponseListener. doInBackground reads Info.NREC into recordCount,
 * then maps each mediaList entry onto a ProfileDetails. Along the way it un-escapes the two URL
 * fields and flattens SCREEN_NAMES_OBJ into text lines. The list and the count travel separately:
 * the list is the return value, while the count is a field that onPostExecute reads after the
 * background work ends. Any exception gives a null list.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.callbacks.ResponseListener;
import app.model.ProfileDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaItemsTask extends AsyncTask<Void, Void, ArrayList<ProfileDetails>> {
    private Context context;
    private String token;
    private OmatiApp app;
    private ResponseListener listener;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible on
     * the UI thread. It stays 0 if parsing fails before NREC is read.
     */
    private int recordCount;

    public MediaItemsTask(Context context, String token, ResponseListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
        this.app = ((OmatiApp) this.context.getApplicationContext());
    }

    protected ArrayList<ProfileDetails> doInBackground(Void... params) {
        ArrayList<ProfileDetails> list = new ArrayList<>();
        try {
            String url = app.getWebService().getBaseUrl() + context.getResources().getString(R.string.append_url) + "MediaItemList";
            String response = app.getWebService().postRequest(token, url);
            JSONObject object = new JSONObject(response);
            JSONObject countObject = object.getJSONObject("Info");
            if (countObject != null) {
                // NREC must be an integer string such as "42"; anything else throws, and the task
                // returns null without reading mediaList.
                this.recordCount = Integer.parseInt(countObject.getString("NREC"));
            }

            JSONArray media = object.getJSONArray("mediaList");
            if (media.length() > 0) {
                for (int i = 0; i < media.length(); ++i) {
                    JSONObject mediaObject = media.getJSONObject(i);
                    ProfileDetails item = new ProfileDetails();
                    // Keys go to setters whose names differ from them (AUTO_ID to setFirstName,
                    // CNT to setHeadline), so follow these lines, not the names, when reading
                    // ProfileDetails.
                    item.setFirstName(mediaObject.getString("AUTO_ID"));
                    item.setLastName(mediaObject.getString("CHANNEL_NAME"));
                    item.setHeadline(mediaObject.getString("CNT"));
                    item.setIndustry(mediaObject.getString("ID"));
                    item.setIntUrl(mediaObject.getString("INT_URL"));
                    item.setLabelCount(mediaObject.getString("LBL_CNT"));
                    item.setLocation(mediaObject.getString("LBL_CNT_AR"));
                    item.setPictureUrl(mediaObject.getString("LBL_CNT_EN"));
                    item.setLabelOriginalTweetAccount(mediaObject.getString("LBL_ORIGINAL_TWEET_ACC"));
                    item.setEmail(mediaObject.getString("LBL_ORIGINAL_TWEET_ACC_AR"));
                    item.setPhone(mediaObject.getString("LBL_ORIGINAL_TWEET_ACC_EN"));
                    item.setLabelScreenNames(mediaObject.getString("LBL_SCREEN_NAMES"));
                    item.setWebsite(mediaObject.getString("LBL_SCREEN_NAMES_AR"));
                    item.setBirthDate(mediaObject.getString("LBL_SCREEN_NAMES_EN"));
                    item.setLabelShare(mediaObject.getString("LBL_SHARE"));
                    item.setLabelShareAr(mediaObject.getString("LBL_SHARE_AR"));
                    item.setLabelShareEn(mediaObject.getString("LBL_SHARE_EN"));
                    item.setLogo(mediaObject.getString("LOGO"));
                    item.setMainName(mediaObject.getString("MAIN_NAME"));
                    item.setSummary(mediaObject.getString("ORG_CREATED_AT"));
                    item.setCountry(mediaObject.getString("ORIGINAL_TWEET_ACC"));
                    // "%20" is turned into a space, so "a%20b.jpg" becomes "a b.jpg". Every
                    // "&amp;" becomes "&".
                    item.setState(mediaObject.getString("PIC_URL").replace("%20", " ").replace("&amp;", "&"));
                    item.setCity(mediaObject.getString("POST"));
                    item.setZipCode(mediaObject.getString("POST_DATE"));
                    item.setPostId(mediaObject.getString("POST_ID"));
                    item.setInterests(mediaObject.getString("SCREEN"));
                    // Each entry becomes "screen\ncreated_AT", so
                    // {"screen":"abc","created_AT":"t1"} turns into "abc" and "t1" on two lines. A
                    // missing or non-array SCREEN_NAMES_OBJ leaves an empty list, never null.
                    ArrayList<String> names = new ArrayList<String>();
                    JSONArray screenNames = mediaObject.optJSONArray("SCREEN_NAMES_OBJ");
                    if (screenNames != null) {
                        for (int j = 0; j < screenNames.length(); ++j) {
                            JSONObject screen = screenNames.getJSONObject(j);
                            names.add(screen.getString("screen") + "\n" + screen.getString("created_AT"));
                        }
                    }

                    item.setLanguages(names);
                    item.setPublicId(mediaObject.getString("SRC_ID"));
                    item.setPublicUrl(mediaObject.getString("SM_TYPE"));
                    item.setDegree(mediaObject.getString("SENT_SCORE2"));
                    item.setNationality(mediaObject.getString("SENT_SCORE"));
                    item.setTimeStamp(mediaObject.getString("TIME_STAMP"));
                    item.setVisibility(mediaObject.getString("TITLE"));
                    item.setMiddleName(mediaObject.getString("TYPE_NO"));
                    item.setNickname(mediaObject.getString("UNIQUE_ID"));
                    // URL gets the same two replacements as PIC_URL and only those; other escapes
                    // such as "%2F" are left as they are.
                    item.setProfileUrl(mediaObject.getString("URL").replace("%20", " ").replace("&amp;", "&"));
                    list.add(item);
                }
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the context along with the list and recordCount. On failure the list is null and the
     * count is whatever was read before the exception.
     */
    @Override
    protected void onPostExecute(ArrayList<ProfileDetails> profileDetails) {
        super.onPostExecute(profileDetails);
        if (listener != null) {
            listener.onResults(context, profileDetails, recordCount);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
