/*
 * Stand-in for the Minew beacon SDK (com.minew.beacon), which is not served: only the members the
 * app calls, working on Android's own Bluetooth adapter and BLE scanner (see stubs/ in the README).
 */
package com.minew.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for iBeacons and reports them to the listener: new ones as appearing, all in range once a
 * second, and those unheard for 10 s as disappearing; Bluetooth on and off as state updates.
 */
@SuppressLint("MissingPermission")
public class MinewBeaconManager {
    private static final int APPLE = 0x004C;
    private static final long RANGE_INTERVAL = 1000;
    private static final long DISAPPEAR_AFTER = 10000;
    private static MinewBeaconManager instance;

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, MinewBeacon> inRange = new LinkedHashMap<>();
    private MinewBeaconManagerListener listener;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getScanRecord() == null) {
                return;
            }
            MinewBeacon beacon = MinewBeacon.fromManufacturerData(result.getScanRecord().getManufacturerSpecificData(APPLE));
            if (beacon == null) {
                return;
            }
            beacon.lastSeen = SystemClock.elapsedRealtime();
            if (inRange.put(beacon.key(), beacon) == null && listener != null) {
                List<MinewBeacon> appeared = new ArrayList<>();
                appeared.add(beacon);
                listener.onAppearBeacons(appeared);
            }
        }
    };

    private final Runnable range = new Runnable() {
        @Override
        public void run() {
            List<MinewBeacon> gone = new ArrayList<>();
            for (MinewBeacon beacon : new ArrayList<>(inRange.values())) {
                if (SystemClock.elapsedRealtime() - beacon.lastSeen > DISAPPEAR_AFTER) {
                    inRange.remove(beacon.key());
                    gone.add(beacon);
                }
            }
            if (listener != null) {
                if (!gone.isEmpty()) {
                    listener.onDisappearBeacons(gone);
                }
                listener.onRangeBeacons(new ArrayList<>(inRange.values()));
            }
            handler.postDelayed(this, RANGE_INTERVAL);
        }
    };

    private MinewBeaconManager(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener != null) {
                    listener.onUpdateState(checkBluetoothState());
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized MinewBeaconManager getInstance(Context context) {
        // one manager per application, as the SDK keeps one per process
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MinewBeaconManager(context);
        }
        return instance;
    }

    public BluetoothState checkBluetoothState() {
        if (adapter == null) {
            return BluetoothState.BluetoothStateNotSupported;
        }
        return adapter.isEnabled() ? BluetoothState.BluetoothStatePowerOn : BluetoothState.BluetoothStatePowerOff;
    }

    public void setDeviceManagerDelegateListener(MinewBeaconManagerListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanning) {
            return;
        }
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(range, RANGE_INTERVAL);
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(range);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        inRange.clear();
    }
}
