package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONObject;

import app.callbacks.ProfileDataListener;
import app.model.Profile;

/**
 * Fetches the member's details and hands one Profile to the listener. It is filled with success
 * true on a good reply, carries success false with the server's error text on a refused one, and
 * is null if the request or parsing failed.
 */
public class ProfileTask2 extends AsyncTask<String, Integer, Profile> {

    private ProfileDataListener listener;
    private Context context;
    private OmatiApp app;
    private String token;

    public ProfileTask2(Context context, String token, ProfileDataListener listener) {
        this.context = context;
        this.listener = listener;
        this.token = token;
        // The application object must be an OmatiApp, otherwise the constructor throws
        // ClassCastException.
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected Profile doInBackground(String... params) {
        try {
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "DetailsById";

            String response = app.getServiceClient().postRequest(token, url);

            Profile graduation = null;

            JSONObject mainProfileObject = new JSONObject(response);
            JSONObject jsonObject = mainProfileObject.getJSONObject("ServiceResponse");

            JSONObject requestResult = jsonObject.getJSONObject("RequestResult");
            // "Result" must be a JSON boolean. A missing "RequestResult" or "Result" key throws,
            // and the task yields null.
            boolean result = requestResult.getBoolean("Result");
            if (result) {
                JSONObject detailJsonObject = jsonObject.getJSONObject("DETAILS");
                JSONObject detail = detailJsonObject.getJSONObject("DETAIL");
                graduation = new Profile();

                graduation.setSuccess(true);
                // Every key read with getString is required. One absent key ends parsing and
                // yields null rather than a partly filled Profile. Setter names often differ from
                // the keys, for example "FN" goes to pictureUrl and "DB" to email, so readers must
                // follow this mapping.
                graduation.setProfilePrivate(detail.getString("IS_PROFILE_PRIVATE"));
                graduation.setCity(detail.getString("ALL_CAT"));
                graduation.setFirstName(detail.getString("SUB_CAT"));
                graduation.setMemberId(detail.getString("M_ID"));
                graduation.setPictureUrl(detail.getString("FN"));
                graduation.setHeadline(detail.getString("LN"));
                graduation.setWebsite(detail.getString("GN"));
                graduation.setMb(detail.getString("MB"));
                graduation.setEmail(detail.getString("DB"));
                graduation.setBd(detail.getString("BD"));
                graduation.setBp(detail.getString("BP"));
                graduation.setDday(detail.getString("DDAY"));
                graduation.setDm(detail.getString("DM"));
                graduation.setDd(detail.getString("DD"));
                graduation.setDp(detail.getString("DP"));
                graduation.setImageUrl(detail.getString("IMG_URL"));
                graduation.setCountry(detail.getString("TH_URL"));
                graduation.setUpdateDate(detail.getString("UP_DATE"));
                graduation.setAutoId(detail.getString("AUTO_ID"));
                graduation.setIndustry(detail.getString("SUM"));
                graduation.setIsDead(detail.getString("ISDEAD"));
                graduation.setEmail1(detail.getString("EMAIL1"));
                graduation.setEmail1Visible(detail.getString("IS_E1_VIS"));
                graduation.setEmail2(detail.getString("EMAIL2"));
                graduation.setEmail2Visible(detail.getString("IS_E2_VIS"));
                graduation.setMobilePhone(detail.getString("MOBILE_PHONE_NO"));
                graduation.setMobilePhoneVisible(detail.getString("IS_M_VIS"));
                graduation.setHomePhone(detail.getString("HOME_PHONE_NO"));
                graduation.setHomePhoneVisible(detail.getString("IS_H_VIS"));
                graduation.setOfficePhone(detail.getString("OFFICE_PHONE_NO"));
                graduation.setOfficePhoneVisible(detail.getString("IS_O_VIS"));
                graduation.setHomeAddress(detail.getString("HOME_ADDRESS"));
                graduation.setHomeAddressVisible(detail.getString("IS_HA_VIS"));
                graduation.setOtherAddress(detail.getString("OTHER_ADDRESS"));
                graduation.setJobTitle(detail.getString("JOB_TITLE"));
                graduation.setJobDescription(detail.getString("JOB_DESC"));
                // "AGE" is the only key allowed to be absent, and it then becomes an empty string.
                graduation.setPublicId(detail.has("AGE") ? detail.getString("AGE") : "");
                graduation.setZodiacImage(detail.getString("ZODIACIMG"));
                graduation.setPhone(detail.getString("ZODIAC"));
                graduation.setStatusImage(detail.getString("STATUS_IMG"));
                graduation.setStatus(detail.getString("STATUS"));
                graduation.setTwitterImage(detail.getString("TW_IMG"));
                graduation.setIphImage(detail.getString("IPH_IMG"));
                graduation.setIph(detail.getString("IPH"));
                graduation.setFollowerImage(detail.getString("FOLLOWER_IMG"));
                graduation.setFollower(detail.getString("FOLLOWER"));
                graduation.setInstagramImage(detail.getString("INST_IMG"));
                graduation.setInstagram(detail.getString("INST"));
                graduation.setFacebookImage(detail.getString("FB_IMG"));
                graduation.setFacebookLikes(detail.getString("FB_LIKES"));
                graduation.setHeaderImage(detail.getString("HDR_IMG"));
                graduation.setFooterImage(detail.getString("FTR_IMG"));
                graduation.setConfig(detail.getString("CONFIG"));
                // These values arrive either as plain strings or as objects holding a "#text" array
                graduation.setTwitterFollower(detail.optJSONObject("TW_FOLLOWER") != null ? detail.getJSONObject("TW_FOLLOWER").getJSONArray("#text").getString(0)
                        : detail.getString("TW_FOLLOWER"));
                // As with TW_FOLLOWER, only the first entry of the "#text" array is kept. An empty
                // array throws and yields null for the whole profile.
                graduation.setInstagramFollower(detail.optJSONObject("INST_FOLLOWER") != null ? detail.getJSONObject("INST_FOLLOWER").getJSONArray("#text").getString(0)
                        : detail.getString("INST_FOLLOWER"));
                    graduation.setFacebookLike(detail.optJSONObject("FB_LIKE") != null ? detail.getJSONObject("FB_LIKE").getJSONArray("#text").getString(0)
                         : detail.getString("FB_LIKE"));
                    graduation.setTweetsPerDay(detail.optJSONObject("TW_PER_DAY") != null ? detail.getJSONObject("TW_PER_DAY").getJSONArray("#text").getString(0)
                      : detail.getString("TW_PER_DAY"));
            } else {
                graduation = new Profile();
                graduation.setSuccess(false);
                // A refused reply must still carry "ErrorDesc", otherwise the task yields null.
                graduation.setErrorDesc(requestResult.getString("ErrorDesc"));
            }

            return graduation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Profile graduation) {
        super.onPostExecute(graduation);
        if (listener != null) {
            // The Context given at construction is passed back to the listener, and the task holds
            // that reference until it finishes.
            listener.onProfile(context, graduation);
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
