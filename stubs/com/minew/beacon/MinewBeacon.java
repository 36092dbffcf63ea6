/*
 * Stand-in for the Minew beacon SDK (com.minew.beacon), which is not served: only the members the
 * app calls, working on Android's own Bluetooth adapter and BLE scanner (see stubs/ in the README).
 */
package com.minew.beacon;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.UUID;

/**
 * One iBeacon: UUID (upper case), major and minor, read from the advertisement's Apple
 * manufacturer data (02 15, UUID, major, minor, tx power).
 */
public class MinewBeacon {
    private final String uuid;
    private final int major;
    private final int minor;
    long lastSeen;

    private MinewBeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    /**
     * The beacon in Apple's manufacturer data, or null when it is no iBeacon frame.
     */
    static MinewBeacon fromManufacturerData(byte[] data) {
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, 20);
        String uuid = new UUID(buffer.getLong(), buffer.getLong()).toString().toUpperCase(Locale.ROOT);
        return new MinewBeacon(uuid, buffer.getShort() & 0xFFFF, buffer.getShort() & 0xFFFF);
    }

    String key() {
        return uuid + "/" + major + "/" + minor;
    }

    public MinewBeaconValue getBeaconValue(BeaconValueIndex index) {
        switch (index) {
            case MinewBeaconValueIndex_Major:
                return new MinewBeaconValue(String.valueOf(major));
            case MinewBeaconValueIndex_Minor:
                return new MinewBeaconValue(String.valueOf(minor));
            default:
                return new MinewBeaconValue(uuid);
        }
    }
}
