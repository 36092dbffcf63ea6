/*
 * Stand-in for the Minew beacon SDK (com.minew.beacon), which is not served: only the members the
 * app calls, working on Android's own Bluetooth adapter and BLE scanner (see stubs/ in the README).
 */
package com.minew.beacon;

public enum BeaconValueIndex {
    MinewBeaconValueIndex_UUID,
    MinewBeaconValueIndex_Major,
    MinewBeaconValueIndex_Minor
}
