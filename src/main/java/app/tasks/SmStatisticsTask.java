/*
 * Builds a flat, typed row list of social media statistics for a RecommendationsListener.
 * doInBackground first fetches GetSMStatistics and emits a total row plus one row per smCount
 * entry. For entries whose smNo marks them for detail, it then calls GetSMStatisticsbyID with a
 * body from buildRequestBody and appends a header and detail rows. The row code in titleAr tells
 * consumers how to draw each row. Any failure in either request gives null.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import app.callbacks.RecommendationsListener;
import app.model.Place;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmStatisticsTask extends AsyncTask<Void, Void, ArrayList<Place>> {

    private Context context;
    private RecommendationsListener listener;
    private OmatiApp app;
    private String token;

    public SmStatisticsTask(Context context, String token, RecommendationsListener listener) {
        this.context = context;
        this.listener = listener;
        this.token = token;
        this.app = ((OmatiApp) this.context.getApplicationContext());
    }

    /**
     * Returns a JSON body such as {"Lang":"<lang>","AUTOID":"7","SM_TYPE":"2"}, with Lang taken
     * from lang_ar or lang_en according to app.isArabic(). When the network check fails it shows a
     * toast and returns null; a formatting exception also leaves it null.
     */
    private String buildRequestBody(String smId, String smNo) {
        String requestBody = null;
        String lang = null;
        if (this.app.getWebService().isNetworkAvailable(this.context)) {
            try {
                Object[] formatArgs = new Object[3];
                if (this.app.isArabic()) {
                    lang = this.context.getResources().getString(R.string.lang_ar);
                } else {
                    lang = this.context.getResources().getString(R.string.lang_en);
                }
                formatArgs[0] = lang;
                formatArgs[1] = smId;
                formatArgs[2] = smNo;
                requestBody = String.format("{\n\"Lang\" : \"%s\",\n\"AUTOID\" : \"%s\",\n\"SM_TYPE\" : \"%s\"\n}", formatArgs);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return requestBody;

        } else {
            Toast.makeText(this.context, "Network is not available", Toast.LENGTH_LONG).show();
            return requestBody;
        }
    }

    protected ArrayList<Place> doInBackground(Void... params) {
        ArrayList<Place> list = new ArrayList<Place>();
        try {
            String url = app.getWebService().getBaseUrl() + context.getResources().getString(R.string.append_url) + "GetSMStatistics";
            String response = app.getWebService().postRequest(token, url);

            JSONObject object = new JSONObject(response);
            String total = object.getString("Total");

            // An empty or "0" total returns an empty list, not null, so the listener can tell no
            // data from a failure.
            if (total.isEmpty() || total.equalsIgnoreCase("0")) {
                return list;
            } else {
                // Row type codes: "1" total, "2" entry, "3" group header, "4" last entry of a group
                Place place = new Place();
                place.setTitleAr("1");
                // Total must parse as an int; a value like "1,234" throws and the task returns
                // null.
                place.setTitle(app.formatNumber(Integer.parseInt(object.getString("Total"))));
                list.add(place);

                JSONArray records = object.getJSONArray("smCount");
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); ++i) {
                        JSONObject obj = records.getJSONObject(i);
                        Place sm = new Place();
                        // Marks the last entry "4", so with three entries the codes run "2", "2",
                        // "4". A single entry gets only "4".
                        sm.setTitleAr(i == records.length() - 1 ? "4" : "2");
                        sm.setImage(obj.getString("Icon"));
                        sm.setAddress(obj.getString("SMPercentage"));
                        sm.setMap(obj.getString("SMTitle"));
                        sm.setHint(obj.getString("autoID"));
                        sm.setNote(app.formatNumber(Integer.parseInt(obj.getString("smCount"))));
                        sm.setFooter(obj.getString("smNo"));
                        list.add(sm);
                    }

                    // Types "2" and "45" get a detailed breakdown from a second request
                    for (int i = 0; i < records.length(); ++i) {
                        JSONObject obj = records.getJSONObject(i);

                        if (obj.getString("smNo").equalsIgnoreCase("2") || obj.getString("smNo").equalsIgnoreCase("45")) {

                            // Detail sections are appended after every top-level row, in record
                            // order. The built body is passed to postRequest in the position where
                            // the other calls pass the token. Any exception in a detail request or
                            // its parsing makes the whole result null, discarding the rows already
                            // built.
                            String body = buildRequestBody(obj.getString("autoID"), obj.getString("smNo"));
                            String detailUrl = app.getWebService().getBaseUrl() + context.getResources().getString(R.string.append_url) + "GetSMStatisticsbyID";
                            String detailResponse = app.getWebService().postRequest(body, detailUrl);
                            JSONObject detailObject = new JSONObject(detailResponse);
                            JSONArray detailRecords = detailObject.getJSONArray("smCount");

                            // No header is added when a detail response has an empty smCount, so a
                            // header row always has at least one detail row after it.
                            if (detailRecords != null && detailRecords.length() > 0) {
                                Place header = new Place();
                                header.setTitleAr("3");
                                // The header stores smNo in the image field, while the other rows
                                // store the Icon there.
                                header.setImage(obj.getString("smNo"));
                                header.setMap(obj.getString("SMTitle"));
                                list.add(header);

                                for (int j = 0; j < detailRecords.length(); ++j) {
                                    JSONObject detail = detailRecords.getJSONObject(j);
                                    Place detailRow = new Place();
                                    detailRow.setTitleAr(j == detailRecords.length() - 1 ? "4" : "2");
                                    detailRow.setImage(detail.getString("Icon"));
                                    detailRow.setAddress(detail.getString("SMPercentage"));
                                    detailRow.setMap(detail.getString("SMTitle"));
                                    detailRow.setHint(detail.getString("autoID"));
                                    detailRow.setNote(app.formatNumber(Integer.parseInt(detail.getString("smCount"))));
                                    // Footer is the parent entry's smNo, not a value from the
                                    // detail record, so every row of a section carries the
                                    // parent's type.
                                    detailRow.setFooter(obj.getString("smNo"));
                                    list.add(detailRow);
                                }

                            }
                        }
                    }

                    return list;
                } else {
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread; places is null after any exception and empty when the total is empty
     * or zero.
     */
    @Override
    protected void onPostExecute(ArrayList<Place> places) {
        super.onPostExecute(places);
        if (this.listener != null) {
            this.listener.onRecommendations(places);
        }
    }

}
