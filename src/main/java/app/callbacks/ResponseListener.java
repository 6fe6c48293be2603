/*
 * Callback with three outcomes: a raw JSONArray, a parsed list of ProfileDetails with an int total
 * passed beside it, or a plain message.
 */
package app.callbacks;

import android.content.Context;

import app.model.ProfileDetails;

import java.util.ArrayList;

import org.json.JSONArray;

public interface ResponseListener {
    void onJsonResult(Context context, JSONArray jsonArray);
    void onResults(Context context,ArrayList<ProfileDetails> people, int total);
    void onMessage(String message);
}
