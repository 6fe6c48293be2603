package app.tasks;

import android.content.Context;

import app.callbacks.JsonObjectListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JsonRequestTask's POST to the base URL plus append_url plus the caller's path, but the reply's
 * Result rows are handed back as a list of JSONObjects (null when the call or the reply fails).
 */
public class FavoritesTask extends JsonRequestTask {

    private final JsonObjectListener listener;

    public FavoritesTask(Context _context, String requestBodyJSON, JsonObjectListener _listener, String _path) {
        super(_context, requestBodyJSON, _listener, _path);
        listener = _listener;
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        ArrayList<JSONObject> rows = new ArrayList<>();
        try {
            JSONArray array = reply.getJSONArray("Result");
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rows = null;
        }
        listener.onJsonObjects(rows);
    }

}
