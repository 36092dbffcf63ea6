/*
 * Drives the work screen's check-in and check-out against a local attendance server. Setup starts
 * the server, advertises the center's beacon to the home screen, waits for the center name, taps
 * the work button and builds the work screen from the intent the home screen started. Each test
 * taps a button, answers the confirm dialogs, waits for the result toast and then reads the
 * server's stored data to see what was recorded.
 */
package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AttendanceServer server;
    private MainActivity work;

    /** At the center, the worker taps the home screen's 출/퇴근 button. */
    @Before
    public void openTheWorkScreenFromHome() throws Exception {
        server = AttendanceServer.start();
        HomeActivity home = Device.scanning();
        Device.keyed(home);
        Device.advertise(Device.CENTER_UUID, 1, 2);
        // Moves the main looper's clock on by one second, so work the home screen posted with a
        // delay after the beacon advertisement gets to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView label = home.findViewById(R.id.tvCenter);
        Device.waitFor(() -> label.getText().length() > 0);
        home.findViewById(R.id.btnWork).performClick();
        // The work screen is built from the very intent the home screen started, so it gets
        // whatever extras the home screen put there.
        work = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView now = work.findViewById(R.id.tvNow);
        Device.waitFor(() -> now.getText().length() > 0);
        // The two lines are the center's name and the worker's name, joined by a newline.
        assertEquals("행복일자리센터\n김근로", ((TextView) work.findViewById(R.id.tvCenterInfo)).getText().toString());
    }

    /**
     * Waits until the latest alert dialog carries exactly this message, then taps its positive
     * button for yes or its negative button for no.
     */
    private static void answer(String question, boolean yes) throws InterruptedException {
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && question.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the latest dialog before tapping means the next call can only match a dialog
        // shown after this one, even when the same question comes up again.
        ShadowAlertDialog.reset();
        Device.tap(dialog, yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    private static void waitForToast(String text) throws InterruptedException {
        Device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonArray attendance() {
        return server.data().getAsJsonArray("attendance");
    }

    /**
     * Puts an open attendance record straight into the server's data, with the same work and job
     * seeker numbers the check-in test expects, so the server treats this work as already checked
     * in.
     */
    private void checkedIn() {
        attendance().add(JsonParser.parseString("{\"workInfo\": 11, \"jobSeeker\": 7}"));
    }

    @Test
    public void checkInRecordsTheWorkAndTheLastCenter() throws Exception {
        ((android.widget.CheckBox) work.findViewById(R.id.payCheck)).setChecked(true);
        work.findViewById(R.id.btnGoToWork).performClick();
        answer("출근하시겠습니까?", true);
        waitForToast("출근 처리되었습니다.");
        JsonObject record = attendance().get(0).getAsJsonObject();
        assertEquals(11, record.get("workInfo").getAsInt());
        assertEquals(7, record.get("jobSeeker").getAsInt());
        assertEquals("Y", record.get("paymentType").getAsString());
        JsonObject worker = server.data().getAsJsonArray("workers").get(0).getAsJsonObject();
        // The worker's last center is written some time after the check-in toast, so the test
        // waits for the field before reading it.
        Device.waitFor(() -> worker.has("lastWorkCenter"));
        assertEquals(3, worker.get("lastWorkCenter").getAsInt());
    }

    @Test
    public void checkOutEndsTheWorkCheckedIn() throws Exception {
        checkedIn();
        work.findViewById(R.id.btnLeaveWork).performClick();
        answer("퇴근하시겠습니까?", true);
        // Check-out asks two questions in turn; answering yes to the overtime question should
        // store overTime as 1.
        answer("연장 근로를 하셨습니까?", true);
        waitForToast("퇴근 처리되었습니다.");
        JsonObject record = attendance().get(0).getAsJsonObject();
        assertTrue(record.has("offWork"));
        assertEquals(1, record.get("overTime").getAsInt());
        assertEquals("Y", record.get("offWorkConfirm").getAsString());
    }

    @Test
    public void aSecondCheckInIsRefused() throws Exception {
        checkedIn();
        work.findViewById(R.id.btnGoToWork).performClick();
        answer("출근하시겠습니까?", true);
        waitForToast("이미 출근 처리된 근무입니다.");
        // The refused check-in must leave the one record made by checkedIn() and add none.
        assertEquals(1, attendance().size());
    }
}
