/*
 * Posts the token in the background to the SaveSMTA endpoint, whose path uses the append_url3
 * resource rather than append_url, and only logs the response. It has no listener, so callers get
 * no result and failures are only printed.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

public class SaveSmDataTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private OmatiApp app;
    private String token;

    public SaveSmDataTask(Context context, String token) {
        this.context = context;
        this.token = token;
        this.app = ((OmatiApp) this.context.getApplicationContext());
    }


    protected Void doInBackground(Void... params) {
        try {
            String url = app.getWebService().getBaseUrl() + context.getResources().getString(R.string.append_url3) + "SaveSMTA";
            String response = app.getWebService().postRequest(token, url);
            Log.v("**Savesmdata**", response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
