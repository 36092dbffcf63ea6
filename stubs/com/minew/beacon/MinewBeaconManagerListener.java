/*
 * Stand-in for the Minew beacon SDK (com.minew.beacon), which is not served: only the members the
 * app calls, working on Android's own Bluetooth adapter and BLE scanner (see stubs/ in the README).
 */
package com.minew.beacon;

import java.util.List;

public interface MinewBeaconManagerListener {
    void onAppearBeacons(List<MinewBeacon> list);

    void onDisappearBeacons(List<MinewBeacon> list);

    void onRangeBeacons(List<MinewBeacon> list);

    void onUpdateState(BluetoothState state);
}
