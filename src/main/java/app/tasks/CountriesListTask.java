/*
 * Fetches the region list from the web service on a background thread and hands it to a
 * SectionHeaderListener on the UI thread. doInBackground posts the token to the CountriesList
 * endpoint and stores any "Filters" object in the app config. It then turns each MohafazatList
 * entry into a Voting, passing the count fields through formatNumber for locale digit grouping.
 * Any exception, including a missing key, yields a null result rather than a partial list, and
 * onPostExecute forwards that result as is.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.callbacks.SectionHeaderListener;
import app.model.Voting;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountriesListTask extends AsyncTask<Void, Void, ArrayList<Voting>> {

    private Context context;
    private String token;
    private OmatiApp app;
    /**
     * Captured once in the constructor from the context's configuration, so a later locale change
     * does not affect formatNumber for this task.
     */
    private Locale locale;
    private SectionHeaderListener listener;

    public CountriesListTask(Context context, String token, SectionHeaderListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
        this.locale = this.context.getResources().getConfiguration().locale;
        this.app = (OmatiApp) this.context.getApplicationContext();
    }

    /**
     * Groups digits for the captured locale, e.g. "1234567" becomes "1,234,567" in an English
     * locale. Values that are null, blank, "null" or "0", or that already contain a comma, are
     * returned unchanged. Anything else must parse as a long; "12.5" throws NumberFormatException,
     * which doInBackground's catch turns into a null result.
     */
    private String formatNumber(String rawValue) {
        String cleanValue = null;
        if ((rawValue != null) && !rawValue.trim().isEmpty() && !rawValue.equalsIgnoreCase("null") && !rawValue.equalsIgnoreCase("0") && !rawValue.contains(",")) {
            cleanValue = NumberFormat.getInstance(this.locale).format(Long.parseLong(rawValue));
        } else {
            cleanValue = rawValue;
        }

        return cleanValue;
    }


    protected ArrayList<Voting> doInBackground(Void... params) {
        ArrayList<Voting> list = new ArrayList<Voting>();
        try {
            String url = app.getWebService().getBaseUrl() + context.getResources().getString(R.string.append_url) + "CountriesList";
            String response = app.getWebService().postRequest(token, url);
            JSONObject object = new JSONObject(response);

            // Applied before the list is read, so the config update still takes effect when
            // parsing of MohafazatList later fails and the task returns null.
            JSONObject filters = object.optJSONObject("Filters");
            if (filters != null) {
                this.app.setConfig(filters);
            }

            JSONArray records = object.getJSONArray("MohafazatList");
            if (records.length() > 0) {
                for (int i = 0; i < records.length(); ++i) {
                    JSONObject obj = records.getJSONObject(i);
                    Voting v = new Voting();
                    // Keys are copied into setters whose names differ from them (for example
                    // "Cities" goes to setNameAr), so match fields by these lines rather than by
                    // name. getString throws on a missing key, which aborts the whole list.
                    v.setName(obj.getString("Name").trim());
                    v.setNameAr(obj.getString("Cities"));
                    v.setCities(obj.getString("Desc").trim());
                    v.setCitiesAr(obj.getString("DOB").trim());
                    v.setDesc(obj.getString("Name_Ar").trim());
                    v.setDescAr(obj.getString("Cities_Ar"));
                    // An empty Count stays empty without calling formatNumber; the ForeignCount
                    // and LocalCount lines below follow the same rule.
                    v.setVisible(obj.getString("Count").isEmpty() ? "" : this.formatNumber(obj.getString("Count")));
                    // optString gives an empty string for a missing key, but a JSON null arrives
                    // as the text "null", which is mapped to an empty string here.
                    String defaultListId = obj.optString("DefaultListId");
                    if (defaultListId.equalsIgnoreCase("null")) {
                        defaultListId = "";
                    }

                    v.setFirstName(defaultListId);
                    v.setDescriptionAr(obj.getString("Desc_Ar").trim());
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
                    v.setMemberPos(obj.getString("ForeignCount").isEmpty() ? "" : this.formatNumber(obj.getString("ForeignCount")));
                    v.setIsActive(obj.getString("LocalCount").isEmpty() ? "" : this.formatNumber(obj.getString("LocalCount")));
                    v.setPhoto(obj.getString("Color"));
                    v.setFooter(obj.getString("TextColor"));
                    v.setHint(obj.getString("ParentGroupID"));
                    v.setFirstNameAr(obj.getString("lblCandidate"));
                    v.setLastName(obj.getString("lblCandidate_Ar"));
                    v.setLastNameAr(obj.getString("lblDistrict"));
                    v.setFeedCount(obj.getString("lblDistrict_Ar"));
                    v.setFlag(obj.getString("lblSeat"));
                    v.setFeedId(obj.getString("lblSeat_Ar"));
                    v.setAutoId(obj.getString("lblStateFilter"));
                    v.setLastUp(obj.getString("lblStateFilter_Ar"));
                    v.setIsAr(obj.getString("SUMMARY_1"));
                    list.add(v);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Runs on the UI thread; the listener gets null after any failure and an empty list when
     * MohafazatList has no entries. With no listener the result is dropped.
     */
    @Override
    protected void onPostExecute(ArrayList<Voting> votings) {
        super.onPostExecute(votings);
        if (listener != null) {
            listener.onSectionHeaders(votings);
        }
    }
}
