/*
 * Loads one member's details on a background thread and turns them into a Profile. It posts the
 * token to the base URL plus the profile_url resource and "DetailsById", then reads
 * ServiceResponse.RequestResult.Result. If that is true, the fields are copied from
 * ServiceResponse.DETAILS.DETAIL; if false, a Profile holding only the failure flag and ErrorDesc
 * is built. Any exception gives null. The result and the context go to the listener's onProfile on
 * the main thread.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import org.json.JSONObject;

import app.callbacks.ProfileDataListener;
import app.model.Profile;

public class ProfileTask2 extends AsyncTask<String, Integer, Profile> {

    private ProfileDataListener listener;
    private Context context;
    private OmatiApp app;
    private String token;

    public ProfileTask2(Context context, String token, ProfileDataListener listener) {
        this.context = context;
        this.listener = listener;
        this.token = token;
        // The context is kept for resource lookups and handed back to the listener; the
        // application object must be an OmatiApp, or the cast throws.
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected Profile doInBackground(String... params) {
        try {
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "DetailsById";

            String response = app.getServiceClient().postRequest(token, url);

            Profile profile = null;

            JSONObject mainProfileObject = new JSONObject(response);
            JSONObject jsonObject = mainProfileObject.getJSONObject("ServiceResponse");

            JSONObject requestResult = jsonObject.getJSONObject("RequestResult");
            // If Result is missing or is not a boolean, or a "true"/"false" string, this throws,
            // and the task returns null instead of a failure Profile.
            boolean result = requestResult.getBoolean("Result");
            if (result) {
                JSONObject detailJsonObject = jsonObject.getJSONObject("DETAILS");
                JSONObject detail = detailJsonObject.getJSONObject("DETAIL");
                // Success is set before any field is read, but the Profile only leaves this branch
                // if every following lookup succeeds.
                profile = new Profile();

                profile.setSuccess(true);
                // Each getString below is required: one missing key throws JSONException, and the
                // caller gets null rather than a partly filled Profile. Numbers and booleans are
                // accepted and turned into text. Keys are stored through the setter on the same
                // line, even where the names do not match.
                profile.setProfilePrivate(detail.getString("IS_PROFILE_PRIVATE"));
                profile.setCity(detail.getString("ALL_CAT"));
                profile.setFirstName(detail.getString("SUB_CAT"));
                profile.setMemberId(detail.getString("M_ID"));
                profile.setPictureUrl(detail.getString("FN"));
                profile.setHeadline(detail.getString("LN"));
                profile.setWebsite(detail.getString("GN"));
                profile.setMb(detail.getString("MB"));
                profile.setEmail(detail.getString("DB"));
                profile.setBd(detail.getString("BD"));
                profile.setBp(detail.getString("BP"));
                profile.setDday(detail.getString("DDAY"));
                profile.setDm(detail.getString("DM"));
                profile.setDd(detail.getString("DD"));
                profile.setDp(detail.getString("DP"));
                profile.setImageUrl(detail.getString("IMG_URL"));
                profile.setCountry(detail.getString("TH_URL"));
                profile.setUpdateDate(detail.getString("UP_DATE"));
                profile.setAutoId(detail.getString("AUTO_ID"));
                profile.setIndustry(detail.getString("SUM"));
                profile.setIsDead(detail.getString("ISDEAD"));
                profile.setEmail1(detail.getString("EMAIL1"));
                profile.setEmail1Visible(detail.getString("IS_E1_VIS"));
                profile.setEmail2(detail.getString("EMAIL2"));
                profile.setEmail2Visible(detail.getString("IS_E2_VIS"));
                profile.setMobilePhone(detail.getString("MOBILE_PHONE_NO"));
                profile.setMobilePhoneVisible(detail.getString("IS_M_VIS"));
                profile.setHomePhone(detail.getString("HOME_PHONE_NO"));
                profile.setHomePhoneVisible(detail.getString("IS_H_VIS"));
                profile.setOfficePhone(detail.getString("OFFICE_PHONE_NO"));
                profile.setOfficePhoneVisible(detail.getString("IS_O_VIS"));
                profile.setHomeAddress(detail.getString("HOME_ADDRESS"));
                profile.setHomeAddressVisible(detail.getString("IS_HA_VIS"));
                profile.setOtherAddress(detail.getString("OTHER_ADDRESS"));
                profile.setJobTitle(detail.getString("JOB_TITLE"));
                profile.setJobDescription(detail.getString("JOB_DESC"));
                // AGE is the only optional key in this block; when it is absent, an empty string
                // is stored instead of failing the whole parse.
                profile.setPublicId(detail.has("AGE") ? detail.getString("AGE") : "");
                profile.setZodiacImage(detail.getString("ZODIACIMG"));
                profile.setPhone(detail.getString("ZODIAC"));
                profile.setStatusImage(detail.getString("STATUS_IMG"));
                profile.setStatus(detail.getString("STATUS"));
                profile.setTwitterImage(detail.getString("TW_IMG"));
                profile.setIphImage(detail.getString("IPH_IMG"));
                profile.setIph(detail.getString("IPH"));
                profile.setFollowerImage(detail.getString("FOLLOWER_IMG"));
                profile.setFollower(detail.getString("FOLLOWER"));
                profile.setInstagramImage(detail.getString("INST_IMG"));
                profile.setInstagram(detail.getString("INST"));
                profile.setFacebookImage(detail.getString("FB_IMG"));
                profile.setFacebookLikes(detail.getString("FB_LIKES"));
                profile.setHeaderImage(detail.getString("HDR_IMG"));
                profile.setFooterImage(detail.getString("FTR_IMG"));
                profile.setConfig(detail.getString("CONFIG"));
                // These values arrive either as plain strings or as objects holding a "#text" array
                profile.setTwitterFollower(detail.optJSONObject("TW_FOLLOWER") != null ? detail.getJSONObject("TW_FOLLOWER").getJSONArray("#text").getString(0)
                        : detail.getString("TW_FOLLOWER"));
                // For example, {"INST_FOLLOWER":{"#text":["850"]}} stores "850", and
                // {"INST_FOLLOWER":"850"} stores "850" directly. Only element 0 of the array is
                // read, and an empty "#text" array throws, which makes the task return null.
                profile.setInstagramFollower(detail.optJSONObject("INST_FOLLOWER") != null ? detail.getJSONObject("INST_FOLLOWER").getJSONArray("#text").getString(0)
                        : detail.getString("INST_FOLLOWER"));
                    profile.setFacebookLike(detail.optJSONObject("FB_LIKE") != null ? detail.getJSONObject("FB_LIKE").getJSONArray("#text").getString(0)
                         : detail.getString("FB_LIKE"));
                    profile.setTweetsPerDay(detail.optJSONObject("TW_PER_DAY") != null ? detail.getJSONObject("TW_PER_DAY").getJSONArray("#text").getString(0)
                      : detail.getString("TW_PER_DAY"));
            } else {
                // The failure Profile carries only the flag and the error text; ErrorDesc is
                // required here too, so if it is missing the result becomes null.
                profile = new Profile();
                profile.setSuccess(false);
                profile.setErrorDesc(requestResult.getString("ErrorDesc"));
            }

            return profile;
        } catch (Exception e) {
            // Network, JSON and missing-key errors all end here. That is why callers may get null,
            // which is separate from a Profile whose success flag is false.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Profile profile) {
        super.onPostExecute(profile);
        if (listener != null) {
            // Runs on the main thread with the context given at construction; the listener must
            // handle a null profile.
            listener.onProfile(context, profile);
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
