package kr.co.lanberio.attendancehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.AttendanceServer;

/**
 * The start (see the README), not a test: launches the app's launcher activity under Robolectric
 * against the server stand-in, on a device with its permissions granted and Bluetooth on, and
 * prints what the screen shows. -Ddevice=ID gives the device id; -Dbeacon=MAJOR/MINOR puts the
 * center's beacon in range.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AttendanceServer.start();
        Device.setId(System.getProperty("device", Device.REGISTERED));
        Device.grantAll();
        Device.bluetooth(true);
        HomeActivity home = Device.launch();
        String beacon = System.getProperty("beacon", "");
        if (beacon.contains("/")) {
            Device.advertise(Device.CENTER_UUID, Integer.parseInt(beacon.split("/")[0]), Integer.parseInt(beacon.split("/")[1]));
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();

        System.out.println("== " + home.getTitle() + " (" + home.getClass().getSimpleName() + ")");
        print(home.findViewById(R.id.drawer));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
