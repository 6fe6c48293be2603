/*
 * Sends JSON POST requests with HttpURLConnection and returns the reply body as text, or null on
 * any failure. It also checks for an active network. It reads back the three election values that
 * OmatiApp.setWebService writes into the app's preferences.
 */
package com.fennolor.omati;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.softech.mycandidate.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP client. Every call POSTs its body to a URL and hands back the reply text, or null
 * when the call fails. It also answers for the election chosen with OmatiApp.setWebService.
 */
public class ServiceClient {
    private final OmatiApp app;

    public ServiceClient(OmatiApp app) {
        this.app = app;
    }

    public String getBaseUrl() {
        return app.getString(R.string.base_url);
    }

    /**
     * Same as postRequestWithHeaders with no extra headers.
     */
    public String postRequest(String body, String url) {
        return postRequestWithHeaders(body, url, null);
    }

    public String postRequestWithHeaders(String body, String url, HashMap<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Allows 15 seconds to connect and 30 to read; a timeout throws, ends in the catch and
            // gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            // Set before the caller's headers, so a caller header with the same name replaces it.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            // A null body sends an empty request; any text is encoded as UTF-8.
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, other 2xx codes included, gives null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the end of the stream, then decodes the whole reply at
            // once, so a UTF-8 character split across chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Log.e("ServiceClient", url, e);
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getCategoryId() {
        return app.preferences.getString("ws_categoryid", "");
    }

    public String getName() {
        return app.preferences.getString("ws_name", "");
    }

    public String getNameAr() {
        return app.preferences.getString("ws_namear", "");
    }
}
