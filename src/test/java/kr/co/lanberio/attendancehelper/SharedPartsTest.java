/*
 * Tests two shared helpers on their own, without the app's screens. PermissionSupport is checked
 * for how it reports granted permissions, which ones it requests and under what code, and how it
 * reads the answer to that request. ApiManager is checked against a local attendance server: a
 * reply is parsed into the model class and passed to onSuccess, and an HTTP error code is passed
 * to onFail.
 */
package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kr.co.lanberio.attendancehelper.common.ApiManager;
import kr.co.lanberio.attendancehelper.data.GotoWorkInputModel;
import kr.co.lanberio.attendancehelper.interfaces.IHTTPListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    @Test
    public void permissionSupportRequestsTheMissingOnesAndReportsADenial() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Only fine location is granted at first, so the check must fail and the request that
        // follows must name just the permissions still missing.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionSupport permissions = new PermissionSupport(activity, activity);
        assertFalse(permissions.checkPermission());
        permissions.requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1023, request.requestCode);
        String[] missing = {Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE};
        // The granted fine-location permission is left out of the request, and the two phone
        // permissions are requested in this order.
        assertArrayEquals(missing, request.requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        // A single denial in the result array is enough to report failure.
        assertFalse(permissions.permissionResult(1023, missing, new int[]{granted, PackageManager.PERMISSION_DENIED}));
        assertTrue(permissions.permissionResult(1023, missing, new int[]{granted, granted}));
        assertFalse(permissions.permissionResult(1023, new String[0], new int[0]));   // cancelled
        shadowOf(Device.app()).grantPermissions(missing);
        // Once every permission is granted, the check passes without any further request.
        assertTrue(permissions.checkPermission());
    }

    @Test
    public void apiManagerHandsOnTheParsedReplyOrTheHttpError() throws Exception {
        AttendanceServer.start();
        List<Object> answers = new ArrayList<>();
        // A success adds two entries, "status message" and the parsed object, and a failure adds
        // one, the response code. The entry count therefore tells which calls have come back.
        IHTTPListener listener = new IHTTPListener() {
            @Override
            public void onSuccess(int statusCode, String message, JsonObject data, Object obj) {
                answers.add(statusCode + " " + message);
                answers.add(obj);
            }

            @Override
            public void onFail(int responseCode) {
                answers.add(responseCode);
            }
        };
        ApiManager api = MyApplication.getInstance().getApiManager();
        RequestBody checkIn = RequestBody.create(MediaType.parse("application/json"), "{\"workInfo\": 11, \"jobSeeker\": 7}");
        // The reply body is parsed into GotoWorkInputModel.RS, the type given as the first
        // argument, and reaches the listener as its last argument.
        api.getApiResponse(GotoWorkInputModel.RS.class, api.getApiService(Device.app(), "k7-3f9a1c5e8b2d4067").gotoWorkResult(checkIn), listener);
        // Waits for two entries, which is what one onSuccess call adds.
        Device.waitFor(() -> answers.size() == 2);
        assertEquals("201 출근 처리되었습니다.", answers.get(0));
        assertEquals(320, ((GotoWorkInputModel.RS) answers.get(1)).calory);

        // With a key the server does not know, the same call is expected to go to onFail with 401.
        // That adds one entry, bringing the list to three.
        api.getApiResponse(GotoWorkInputModel.RS.class, api.getApiService(Device.app(), "no-such-key").gotoWorkResult(checkIn), listener);
        Device.waitFor(() -> answers.size() == 3);
        assertEquals(401, answers.get(2));
    }
}
