/*
 * Fetches the MembersList response in the background and builds one ProfileSection holding both
 * regions and members. Entries of countriesList.MohafazatList become Voting objects added one at a
 * time with addItem. Entries of memberList become ProfileItem objects set as a batch with
 * setItems. Unlike CountriesListTask, region values are stored raw, with no trimming or number
 * formatting. Any exception, such as a missing key, discards the partly built section and yields
 * null, which onPostExecute passes to the SectionListener.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.callbacks.SectionListener;
import app.model.ProfileItem;
import app.model.ProfileSection;
import app.model.Voting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersListTask extends AsyncTask<Void, Void, ProfileSection> {

    private Context context;
    private String token;
    private OmatiApp app;
    private SectionListener listener;

    public MembersListTask(Context context, String token, SectionListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
        this.app = ((OmatiApp) this.context.getApplicationContext());
    }

    protected ProfileSection doInBackground(Void... params) {
        ArrayList<ProfileItem> list = new ArrayList<>();
        ProfileSection section = new ProfileSection();
        try {
            String url = app.getWebService().getBaseUrl() + context.getResources().getString(R.string.append_url) + "MembersList";
            String response = app.getWebService().postRequest(token, url);
            JSONObject object = new JSONObject(response);
            // Logs the full response at verbose level, so every call writes the member data to the
            // log.
            Log.v("memebers", object.toString());
            // MohafazatList is nested inside countriesList here; a response without countriesList
            // throws and gives null.
            JSONArray records = object.getJSONObject("countriesList").getJSONArray("MohafazatList");
            if (records.length() > 0) {
                for (int i = 0; i < records.length(); ++i) {
                    JSONObject obj = records.getJSONObject(i);
                    Voting v = new Voting();
                    v.setName(obj.getString("Name"));
                    v.setNameAr(obj.getString("Cities"));
                    v.setCities(obj.getString("Desc"));
                    v.setDesc(obj.getString("Name_Ar"));
                    v.setDescAr(obj.getString("Cities_Ar"));
                    v.setVisible(obj.getString("Count"));
                    v.setFirstName(obj.getString("DefaultListId"));
                    v.setDescriptionAr(obj.getString("Desc_Ar"));
                    v.setSubtitleAr(obj.getString("ID"));
                    v.setImage(obj.getString("visible"));
                    v.setCountryId(obj.getString("Img"));
                    v.setCategoryId(obj.getString("APPID"));
                    v.setGroupId(obj.getString("APPNAME"));
                    v.setCount(obj.getString("USERNAME"));
                    v.setAppName(obj.getString("GroupID"));
                    v.setUserName(obj.getString("CategoryID"));
                    v.setContactId(obj.getString("SubTitle"));
                    v.setMemberId(obj.getString("SubTitle_Ar"));
                    v.setAge(obj.getString("MaleCount"));
                    v.setAgeAr(obj.getString("FemaleCount"));
                    v.setPhoto(obj.getString("Color"));
                    v.setFooter(obj.getString("TextColor"));
                    v.setHint(obj.getString("ParentGroupID"));
                    section.addItem(v);
                }
            }

            // Records must parse as an int; a non-numeric value throws and fails the whole task
            // even though regions were already added.
            JSONObject countObject = object.getJSONObject("Info");
            if (countObject != null) {
                Integer.parseInt(countObject.getString("Records"));
            }

            JSONArray members = object.getJSONArray("memberList");
            if (members.length() > 0) {
                for (int i = 0; i < members.length(); ++i) {
                    JSONObject obj = members.getJSONObject(i);
                    ProfileItem item = new ProfileItem();
                    // Only Age is trimmed; the other member fields keep any surrounding whitespace
                    // from the response.
                    item.setCompany(obj.getString("Age").trim());
                    item.setContactId(obj.getString("Contact_ID"));
                    item.setJobTitle(obj.getString("Is_Active"));
                    item.setUrn(obj.getString("MemberID"));
                    item.setFirstOrgName(obj.getString("Member_FName"));
                    item.setTCompanyName(obj.getString("Member_FName_AR"));
                    item.setAmount(obj.getString("Member_LName"));
                    item.setFullName(obj.getString("Member_LName_AR"));
                    item.setMiddleName(obj.getString("Member_Photo"));
                    item.setPictureUrl(obj.getString("Positions"));
                    list.add(item);
                }

                // setItems is called only when memberList has entries; with an empty array the
                // section is returned without that call.
                section.setItems(list);
                return section;
            } else {
                return section;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread and hands the context and section to the listener; a null section
     * means the request or parsing failed.
     */
    @Override
    protected void onPostExecute(ProfileSection section) {
        super.onPostExecute(section);
        if (listener != null) {
            listener.onSection(context, section);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
