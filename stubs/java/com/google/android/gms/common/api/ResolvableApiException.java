// Stand-in for Google Play services location (Robolectric has no Play services): it hands on to
// android.location.LocationManager. Only the members the app calls, under their real names.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/** The settings check's failure; its resolution is the device's location settings screen. */
public class ResolvableApiException extends Exception {

    public ResolvableApiException(String message) {
        super(message);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
