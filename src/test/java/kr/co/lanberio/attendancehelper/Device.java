package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's and the user's part for the tests: its id, permissions, Bluetooth, beacons.
 */
final class Device {
    static final String REGISTERED = "5a1c9e0f3b7d2468";
    static final String CENTER_UUID = "E2C56DB5-ACDF-48D2-B060-D0F5A71096A1";

    private Device() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setId(String deviceId) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    /** The user granted these earlier. */
    static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
    }

    static void bluetooth(boolean on) {
        shadowOf(app().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(on);
    }

    /** The screen launch() started, to move through its lifecycle. */
    static ActivityController<? extends Activity> home;

    /** The launcher starts the app as the manifest says. */
    static HomeActivity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        home = Robolectric.buildActivity(launcher, launch).setup();
        return (HomeActivity) home.get();
    }

    /** The registered device, its permissions granted and Bluetooth on, starts the app up to the scan. */
    static HomeActivity scanning() throws Exception {
        setId(REGISTERED);
        grantAll();
        bluetooth(true);
        HomeActivity activity = launch();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits until the app has the worker's key from the server, as it has by the time the worker reaches the center. */
    static void keyed(HomeActivity activity) throws InterruptedException {
        waitFor(() -> {
            activity.findViewById(R.id.btnWork).performClick();
            return shadowOf(activity).getNextStartedActivity() != null;
        });
    }

    /** The user answers the permission prompt on screen. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /** The user taps a dialog's button. */
    static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A beacon in range sends its iBeacon advertisement to the running scan. */
    static void advertise(String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        byte[] bytes = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
        android.bluetooth.BluetoothAdapter adapter = app().getSystemService(BluetoothManager.class).getAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(bytes), -60, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
    }

    /** Lets the main looper run until done holds, as answers from the server come in. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
