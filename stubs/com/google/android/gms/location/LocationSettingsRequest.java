/*
 * Stand-in for Google Play services location (com.google.android.gms.location): the real client
 * needs the Google Play services app, which no device here has. Only the members the app calls;
 * the settings check answers from the device's own LocationManager (see stubs/ in the README).
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {
    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
