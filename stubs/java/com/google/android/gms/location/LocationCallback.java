// Stand-in for Google Play services location (Robolectric has no Play services): it hands on to
// android.location.LocationManager. Only the members the app calls, under their real names.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
