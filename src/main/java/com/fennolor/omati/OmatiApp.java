/*
 * Keeps the app's settings and cached server data as strings and flags in one private
 * SharedPreferences file. It also serves the shared ServiceClient, a FavoritesDatabase built on
 * first use and the Picasso loader. onCreate must run before any accessor, because it opens the
 * preferences and builds the client; initialize then creates the device and advertising ids.
 * Remote tabs, filters, districts and today's counts are stored as JSON text and parsed back into
 * model lists on every read, and a parse failure gives an empty list. The remaining methods are
 * helpers for device facts, location, request headers, fonts and view tinting.
 */
package com.fennolor.omati;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.fennolor.Utils.LoadingDialog;
import com.softech.mycandidate.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.callbacks.EndorsementsListener;
import app.db.FavoritesDatabase;
import app.model.Country;
import app.model.KeyValue;
import app.model.Project;
import app.model.Tag2;

/**
 * The application object. Its state lives in SharedPreferences; it also hands out the HTTP client,
 * the favourites database and the image loader. As an EndorsementsListener it keeps today's news
 * counts per member that AppLoadTask fetches.
 */
public class OmatiApp extends Application implements EndorsementsListener {
    /**
     * Public so that ServiceClient can read the stored election values directly; it is null until
     * onCreate runs.
     */
    public SharedPreferences preferences;
    private ServiceClient serviceClient;
    /**
     * Stays null until the first getDataHelper call builds it.
     */
    private FavoritesDatabase dataHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("omati", Context.MODE_PRIVATE);
        serviceClient = new ServiceClient(this);
    }

    public void initialize() {
        // An empty device id means first run or cleared data, so both ids are made together; later
        // calls leave them as they are.
        if (preferences.getString("deviceid", "").isEmpty()) {
            // commit writes synchronously, so the ids can be read right after. Every writer in
            // this class commits the same way.
            preferences.edit().putString("deviceid", UUID.randomUUID().toString())
                    .putString("adid", UUID.randomUUID().toString()).commit();
        }
    }

    /**
     * A missing key reads as an empty string, so callers test isEmpty rather than null.
     */
    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    private void putFlag(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    // Launch and language

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until markFirstLaunchDone
        // stores false.
        return preferences.getBoolean("firstlaunch", true);
    }

    public void markFirstLaunchDone() {
        putFlag("firstlaunch", false);
    }

    public Boolean isArabic() {
        return preferences.getBoolean("isarabic", false);
    }

    public void setArabic(boolean arabic) {
        putFlag("isarabic", arabic);
    }

    // Remote configuration from the version check: {"tabs":[Country...], "filters":[KeyValue...]}

    public void setRemoteValue(String value) {
        put("remotevalue", value);
    }

    /**
     * Parses the stored remote JSON again on each call. An empty or malformed value throws and
     * gives null, and so does a missing array name; getTabs and getFilterTypes treat null as an
     * empty list.
     */
    private JSONArray remoteList(String name) {
        try {
            return new JSONObject(get("remotevalue")).optJSONArray(name);
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<Country> getTabs() {
        ArrayList<Country> list = new ArrayList<Country>();
        JSONArray tabs = remoteList("tabs");
        // The null check sits in the loop condition, so a missing array runs zero times. Fields
        // are read with optString, so absent ones become empty strings; for example,
        // {"name":"A","code":"x"} gives a Country with empty nameAr and flag.
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject obj = tabs.optJSONObject(i);
            Country country = new Country();
            country.setName(obj.optString("name"));
            country.setNameAr(obj.optString("nameAr"));
            country.setCode(obj.optString("code"));
            country.setFlag(obj.optString("flag"));
            list.add(country);
        }
        return list;
    }

    public ArrayList<KeyValue> getFilterTypes() {
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        JSONArray filters = remoteList("filters");
        for (int i = 0; filters != null && i < filters.length(); i++) {
            JSONObject obj = filters.optJSONObject(i);
            KeyValue keyValue = new KeyValue();
            keyValue.setCode(obj.optString("code"));
            keyValue.setLabel(obj.optString("label"));
            keyValue.setValue(obj.optString("value"));
            list.add(keyValue);
        }
        return list;
    }

    // The chosen election

    public String getCountryId() {
        // Falls back to "0" when no country is stored: an empty value gives "0", and "12" gives
        // "12".
        return getDefaultCountry().isEmpty() ? "0" : getDefaultCountry();
    }

    public String getDefaultCountry() {
        return get("defaultcountry");
    }

    public void setDefaultCountry(String id) {
        put("defaultcountry", id);
    }

    public String getElectionsCategoryId() {
        return get("categoryid");
    }

    public void setElectionsCategoryId(String id) {
        put("categoryid", id);
    }

    /**
     * All three values are written in one commit. ServiceClient.getCategoryId, getName and
     * getNameAr read these keys back.
     */
    public void setWebService(Project project) {
        preferences.edit().putString("ws_categoryid", project.getTitle())
                .putString("ws_name", project.getEndDate())
                .putString("ws_namear", project.getUrl()).commit();
    }

    /**
     * Returns the same client built in onCreate, as getServiceClient does.
     */
    public ServiceClient getWebService() {
        return serviceClient;
    }

    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    // Districts of the election, from the Filters object of CountriesList: {"Districts":[{Id,Name,Name_AR}]}

    public void setConfig(JSONObject config) {
        put("config", config.toString());
    }

    /**
     * Parses the stored config on each call. With nothing stored, bad JSON or no Districts array,
     * the call throws and the caller gets an empty list. An element that is not an object ends the
     * loop there, and the districts read before it are kept.
     */
    public List<JSONObject> buildFilterList() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            JSONArray districts = new JSONObject(get("config")).getJSONArray("Districts");
            for (int i = 0; i < districts.length(); i++) {
                list.add(districts.getJSONObject(i));
            }
        } catch (Exception e) {
            // no districts stored yet
        }
        return list;
    }

    public String getStateId() {
        return get("stateid");
    }

    public void setStateId(String id) {
        put("stateid", id);
    }

    public String getUserName() {
        return get("username");
    }

    public String getStatsPopupImageUrl() {
        return get("sessiontoken");
    }

    public void setStatsPopupImageUrl(String url) {
        put("sessiontoken", url);
    }

    // Admin features (delete news, sentiment score): a stored flag, off unless set.

    public boolean isAdmin() {
        // Stays false unless the isadmin key holds true, which setBooleanPref can write.
        return preferences.getBoolean("isadmin", false);
    }

    // Today's news count per member (Tag2: name = member id, nameAr = count)

    public ArrayList<Tag2> getTodayCounts() {
        // Reads back what onEndorsements stored and defaults to an empty array. A record without
        // name or nameAr throws and ends the read, so the list holds only the records before it.
        ArrayList<Tag2> list = new ArrayList<Tag2>();
        try {
            JSONArray counts = new JSONArray(preferences.getString("todaycounts", "[]"));
            for (int i = 0; i < counts.length(); i++) {
                Tag2 tag = new Tag2();
                tag.setName(counts.getJSONObject(i).getString("name"));
                tag.setNameAr(counts.getJSONObject(i).getString("nameAr"));
                list.add(tag);
            }
        } catch (Exception e) {
            // nothing stored
        }
        return list;
    }

    @Override
    public void onEndorsements(ArrayList<Tag2> endorsements) {
        // Replaces the stored list with this batch rather than merging. For example, tags (7, 3)
        // and (9, 0) are stored as [{"name":"7","nameAr":"3"},{"name":"9","nameAr":"0"}]. A null
        // list throws inside the try and returns before the write, so the previous counts stay.
        JSONArray counts = new JSONArray();
        try {
            for (Tag2 tag : endorsements) {
                counts.put(new JSONObject().put("name", tag.getName()).put("nameAr", tag.getNameAr()));
            }
        } catch (Exception e) {
            return;
        }
        put("todaycounts", counts.toString());
    }

    // Values of the member screen that opened last

    public String getLanguageCode() {
        return get("languagecode");
    }

    public void setLanguageCode(String code) {
        put("languagecode", code);
    }

    public String getModuleName() {
        return get("modulename");
    }

    public void setModuleName(String name) {
        put("modulename", name);
    }

    public String getTypeId() {
        return get("typeid");
    }

    public void setTypeId(String id) {
        put("typeid", id);
    }

    public String getGroupId() {
        return get("groupid");
    }

    public void setGroupId(String id) {
        put("groupid", id);
    }

    public String getSearchText() {
        return get("searchtext");
    }

    public void setSearchText(String text) {
        put("searchtext", text);
    }

    public void setSelectedId(String id) {
        put("selectedid", id);
    }

    public void setSelectedCode(String code) {
        put("selectedcode", code);
    }

    public void setSelectedType(String type) {
        put("selectedtype", type);
    }

    public void setSelectedLevel(String level) {
        put("selectedlevel", level);
    }

    public void setSelectedParentId(String id) {
        put("selectedparentid", id);
    }

    // Dialogs and flags

    public boolean isDialogShown() {
        return preferences.getBoolean("dialogshown", false);
    }

    public void markDialogShown() {
        putFlag("dialogshown", true);
    }

    public boolean isUserContactsEnabled() {
        return preferences.getBoolean("contactsenabled", false);
    }

    public void setUserContactsEnabled(boolean enabled) {
        putFlag("contactsenabled", enabled);
    }

    public boolean isContactsSynced() {
        return preferences.getBoolean("contactssynced", false);
    }

    public void setContactsSynced(boolean synced) {
        putFlag("contactssynced", synced);
    }

    public boolean isPopupShown() {
        return preferences.getBoolean("popupshown", false);
    }

    public void setPopupShown(boolean shown) {
        putFlag("popupshown", shown);
    }

    /**
     * The urn itself is the preference key, written through setBooleanPref; an unknown urn reads
     * as not voted.
     */
    public boolean hasVoted(String urn) {
        return preferences.getBoolean(urn, false);
    }

    public void setBooleanPref(String key, Boolean value) {
        putFlag(key, value);
    }

    // Device

    public String getDeviceIdentifier() {
        return get("deviceid");
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDeviceType() {
        return getString(R.string.deviceflag);
    }

    public String getAdvertisingId() {
        return get("adid");
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces in enumeration order,
     * skipping IPv6. If there is none, or if enumeration throws (including a null interface list
     * passed to Collections.list), it returns an empty string.
     */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface
        }
        return "";
    }

    public String getPublicIp() {
        return getLocalIpAddress();
    }

    private Location lastLocation() {
        // Without fine location permission no provider is asked, and the text getters return an
        // empty string.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Tries only enabled providers, in the order the manager lists them, and the first with a
        // cached fix wins. No fresh fix is requested, so the location can be old.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when no location is known; otherwise the decimal degrees as text,
     * such as 23.5.
     */
    public String getLatitudeText() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getLongitudeText() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * Reads from the app argument, not from this instance. Lang holds one of two string resources,
     * chosen by the stored language flag.
     */
    public HashMap<String, String> buildHeaders(OmatiApp app) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("DeviceID", app.getDeviceIdentifier());
        headers.put("Lang", app.getString(app.isArabic() ? R.string.lang_ar : R.string.lang_en));
        return headers;
    }

    // Helpers

    public FavoritesDatabase getDataHelper() {
        // Built on first use; later calls reuse the same helper.
        if (dataHelper == null) {
            dataHelper = new FavoritesDatabase(this);
        }
        return dataHelper;
    }

    public Picasso getImageLoader() {
        // Picasso.with returns the library's process-wide instance, so all callers share one image
        // cache.
        return Picasso.with(this);
    }

    /**
     * The dialog is already showing when returned, and the caller must dismiss it.
     */
    public LoadingDialog createProgressDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    public String formatNumber(int number) {
        // Always uses US grouping, whatever the language setting: 1234567 becomes "1,234,567".
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }

    public Typeface getAppFont() {
        // Builds a new Typeface from the assets on each call, choosing one of two font files by
        // the language flag.
        return Typeface.createFromAsset(getAssets(), isArabic() ? "fonts/Cairo-SemiBold.ttf" : "fonts/SFProText-SemiBold.ttf");
    }

    public void tintBackground(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    public void tintButton(View view, int color) {
        // Any view that is not an ImageView is left unchanged.
        if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
        }
    }

    public static void setDrawableAt(TextView view, int res, Context context, int pos) {
        // Only the slot at pos gets a drawable and the other three are null, so drawables already
        // set on the view are cleared. Slots run left, top, right, bottom, so pos 2 puts it on the
        // right; a pos outside 0..3 throws.
        Drawable[] drawables = new Drawable[4];
        drawables[pos] = getDrawableCompat(res, context);
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static Drawable getDrawableCompat(int res, Context context) {
        return ContextCompat.getDrawable(context, res);
    }
}
