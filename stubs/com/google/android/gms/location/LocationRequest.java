/*
 * Stand-in for Google Play services location (com.google.android.gms.location): the real client
 * needs the Google Play services app, which no device here has. Only the members the app calls;
 * the settings check answers from the device's own LocationManager (see stubs/ in the README).
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // The settings check answers from the device's location state alone, so the request's
    // values are taken and not kept.
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
