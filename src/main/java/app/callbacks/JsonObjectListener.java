/*
 * Callback that receives either a list of JSONObjects or a single one.
 */
package app.callbacks;

import java.util.ArrayList;

import org.json.JSONObject;

public interface JsonObjectListener {
    void onJsonObjects(ArrayList<JSONObject> jsonObjects);
    void onJsonObject(JSONObject jsonObject);
}
