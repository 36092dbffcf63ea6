/*
 * Robolectric tests of HomeActivity, run against an AttendanceServer started before each test and
 * driven through Device, which sets the device id, permissions and Bluetooth and feeds beacon
 * advertisements. Each test plays the user's part step by step, answering prompts, tapping dialog
 * buttons and clicking views. It then checks the dialogs, toasts, labels and started Intents, and
 * what the server received. The main looper is idled after steps so posted work and server answers
 * are delivered before the asserts.
 */
package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Started fresh in setUp; tests use it to slow its answers with delay and to read what was
     * posted with data.
     */
    private AttendanceServer server;

    @Before
    public void setUp() throws Exception {
        server = AttendanceServer.start();
    }

    /**
     * The dialog message as plain text, for string comparisons.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * tvCenter shows the center and worker names, or the unregistered-worker notice.
     */
    private static TextView label(Activity activity) {
        return activity.findViewById(R.id.tvCenter);
    }

    @Test
    public void registeredDeviceGoesThroughEachPromptToTheScan() throws Exception {
        Device.setId(Device.REGISTERED);
        // The 2 s delay keeps the server's answer out of the launch, so no alert dialog is up yet
        // when the prompts are checked; it goes back to 0 right after.
        server.delay(2000);
        HomeActivity activity = Device.launch();
        server.delay(0);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        Device.answerPermissions(activity, true);   // location
        Device.answerPermissions(activity, true);   // Bluetooth scan and connect
        // With permissions granted and Bluetooth off, the app asks to turn it on through
        // ACTION_REQUEST_ENABLE.
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        Device.bluetooth(true);
        LocationManager location = Device.app().getSystemService(LocationManager.class);
        // Location is off when the enable result comes back, so the app's next step is the
        // location settings request.
        shadowOf(location).setLocationEnabled(false);
        shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // the location settings open; the user turns location on and comes back
        int settings = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(location).setLocationEnabled(true);
        // The settings result is fed straight to onActivityResult with the request code the app
        // used.
        activity.onActivityResult(settings, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Device.answerPermissions(activity, false);  // notifications: the scan starts either way

        // During the scan a ProgressDialog is showing; after 5 seconds of looper time with no
        // beacon, the not-found alert follows.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("센터 정보를 찾지 못했습니다."));
    }

    @Test
    public void centerBeaconLoadsWorkerAndCenterAndPostsTheToken() throws Exception {
        // Every server answer comes 200 ms late, so replies can arrive after the pause and resume
        // below.
        server.delay(200);
        HomeActivity activity = Device.scanning();
        Device.keyed(activity);
        Device.home.pause().resume();   // another screen was open for a while
        Device.advertise(Device.CENTER_UUID, 1, 2);
        // A second beacon with another UUID is in range too; the asserts below show that its
        // values are not passed on.
        Device.advertise("11111111-2222-3333-4444-555555555555", 7, 8);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Device.waitFor(() -> label(activity).getText().length() > 0);
        assertEquals("행복일자리센터\n김근로", label(activity).getText().toString());
        // The token post can land after the label; exactly one entry is expected, so a repeated
        // post would fail here.
        Device.waitFor(() -> server.data().getAsJsonArray("tokens").size() == 1);
        JsonObject token = server.data().getAsJsonArray("tokens").get(0).getAsJsonObject();
        assertEquals("01012345678", token.get("userHP").getAsString());
        assertEquals(Device.REGISTERED, token.get("jsDeviceID").getAsString());
        assertEquals(MyApplication.getInstance().getFcmToken(), token.get("fcmToken").getAsString());
        // Rules out an empty token, which would let the equality check above pass without a real
        // token.
        assertFalse(token.get("fcmToken").getAsString().isEmpty());

        // the work screen gets the center's beacon, not the other one in range
        activity.findViewById(R.id.btnWork).performClick();
        Intent work = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("1", work.getStringExtra("major"));
        assertEquals("2", work.getStringExtra("minor"));
        assertEquals("k7-3f9a1c5e8b2d4067", work.getStringExtra("API_KEY"));
        assertEquals("김근로", work.getStringExtra("workerName"));
    }

    @Test
    public void unregisteredDeviceIsOfferedRegistration() throws Exception {
        // An id other than Device.REGISTERED, for which the server has no worker.
        Device.setId("0badc0ffee000001");
        Device.grantAll();
        HomeActivity activity = Device.launch();
        // Permissions are already granted, yet a location-information notice comes first and must
        // be accepted before the lookup goes on.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(notice).contains("[위치정보]"));
        Device.tap(notice, DialogInterface.BUTTON_POSITIVE);

        Device.waitFor(() -> "미등록 근무자".equals(label(activity).getText().toString()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(offer).startsWith("근무자 정보가 존재하지 않습니다."));
        // Before registration the work button only shows a toast on how to register.
        activity.findViewById(R.id.btnWork).performClick();
        assertEquals("근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", ShadowToast.getTextOfLatestToast());
        // Clears earlier starts so that the next assertion sees only the registration screen.
        shadowOf(activity).clearNextStartedActivities();
        Device.tap(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(WorkerRegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedLocationEndsTheAppAndNoBiometricHardwareIsToldOf() throws Exception {
        Device.setId(Device.REGISTERED);
        HomeActivity denied = Device.launch();
        // Denying the location prompt leads to an exit dialog whose confirm button kills the
        // process.
        Device.answerPermissions(denied, false);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(exit).endsWith("서비스를 종료합니다."));
        Device.tap(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        ShadowBiometricManager biometrics = Shadow.extract(Device.app().getSystemService(BiometricManager.class));
        // A second launch, with biometrics reported unavailable, is expected to say so in a toast.
        biometrics.setCanAuthenticate(false);
        Device.scanning();
        assertEquals("이 기기에서는 생체 인식 기능을 사용할 수 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsAndDrawerOpenTheirScreens() throws Exception {
        HomeActivity home = Device.scanning();
        // keyed clicks btnWork until an activity starts, so the API key is known before the other
        // buttons are checked.
        Device.keyed(home);
        home.findViewById(R.id.btnMyInfo).performClick();
        Intent myInfo = shadowOf(home).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), myInfo.getComponent().getClassName());
        assertEquals(Device.REGISTERED, myInfo.getStringExtra("deviceID"));
        assertEquals("k7-3f9a1c5e8b2d4067", myInfo.getStringExtra("API_KEY"));

        NavigationView drawer = home.findViewById(R.id.main_drawer_view);
        drawer.getMenu().performIdentifierAction(R.id.menuMyCalendar, 0);
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("k7-3f9a1c5e8b2d4067", calendar.getStringExtra("API_KEY"));

        home.findViewById(R.id.btnTermsOfUse).performClick();
        // Terms of use open as an Intent whose data is the page URL, on a different host from the
        // WebView pages.
        assertEquals("https://www.attendance-service.example/webapp/jobseeker/workeragreement/tosagr/", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.btnNotice).performClick();
        // The notice and help screens are built from the Intents the home screen started and
        // checked by the page their WebView loaded.
        Activity inform = Robolectric.buildActivity(InformActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://www.attendance.example/webapp/notice/", WebScreensTest.page(inform));
        drawer.getMenu().performIdentifierAction(R.id.menuHelp, 0);
        Activity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://www.attendance.example/webapp/help/", WebScreensTest.page(help));

        // Back on the home screen finishes it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
