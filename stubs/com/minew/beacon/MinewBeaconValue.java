/*
 * Stand-in for the Minew beacon SDK (com.minew.beacon), which is not served: only the members the
 * app calls, working on Android's own Bluetooth adapter and BLE scanner (see stubs/ in the README).
 */
package com.minew.beacon;

public class MinewBeaconValue {
    private final String stringValue;

    MinewBeaconValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
