/*
 * Stand-in for Google Play services location (com.google.android.gms.location): the real client
 * needs the Google Play services app, which no device here has. Only the members the app calls;
 * the settings check answers from the device's own LocationManager (see stubs/ in the README).
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
