/*
 * Tests the worker registration screen with a device id that is not yet bound to a worker. The
 * page's successJoin bridge call sends the phone number to the local server. The test then checks
 * the device's binding in the server data, the toast for each outcome, and that the number never
 * shows up in the log. Other tests cover the file chooser the WebView opens and how links are
 * routed.
 */
package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class WorkerRegistrationActivityTest {
    /**
     * The id is set before the activity is built, so the screen registers this id and not the
     * default device's.
     */
    private static final String NEW_DEVICE = "0badc0ffee000001";
    private AttendanceServer server;
    private WorkerRegistrationActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        server = AttendanceServer.start();
        Device.setId(NEW_DEVICE);
        activity = Robolectric.setupActivity(WorkerRegistrationActivity.class);
        webView = activity.findViewById(R.id.webView);
    }

    /** The page calls Android.successJoin(phone). */
    private void join(String phone, String toast) throws InterruptedException {
        ((WebAppBridge) shadowOf(webView).getJavascriptInterface("Android")).successJoin(phone);
        Device.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Finds the worker bound to a device id in the server's devices list, and returns 0 when the
     * id is not there.
     */
    private int workerOf(String deviceId) {
        for (JsonElement device : server.data().getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                return device.getAsJsonObject().get("worker").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void successJoinBindsTheDeviceOrShowsWhyNot() throws Exception {
        assertEquals("https://www.attendance.example/webapp/jobseeker/lookup/", shadowOf(webView).getLastLoadedUrl());
        // A known phone number binds the new device to that number's worker, 8 in the server data.
        join("01098765432", "정보 등록이 완료 되었습니다.\n적용을 위해 프로그램을 재실행해주세요.");
        assertEquals(8, workerOf(NEW_DEVICE));
        // The phone number must not appear in any log line after a join.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("01098765432"));
        }

        // A number the server has no worker for gets its own message.
        join("01000000000", "등록되지 않은 연락처입니다.");
        // With the server stopped, the call cannot reach it and the general failure message is
        // expected.
        AttendanceServer.stop();
        join("01098765432", "정보 등록 실패 - 관리자에게 문의하세요.");
    }

    @Test
    public void fileInputOffersCameraAndGalleryAndGetsNullOnCancel() {
        // WebView's FileChooserParams.parseResult, which a picked image goes through, has no
        // WebView provider under Robolectric: only the cancel is played here.
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The slot starts out non-null, so finding null there later shows the callback really was
        // called with null.
        Uri[][] received = {{Uri.EMPTY}};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };

        // True means the app took charge of the file chooser and will answer the callback itself.
        assertTrue(chrome.onShowFileChooser(webView, value -> received[0] = value, params));
        // The chooser's main intent is a gallery pick, and its first extra option is a camera
        // capture that writes to a content URI.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Cancelling the chooser should hand the page a null result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void appPagesStayInTheWebViewOtherLinksGoOutside() {
        String page = "https://www.attendance.example/webapp/jobseeker/join/";
        // A page on the app's own site is loaded in the same WebView, and the client reports that
        // it handled the URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // Any other link is sent out as an ACTION_VIEW intent for that URL, and is also reported
        // as handled.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.org/"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/", outside.getDataString());
        assertTrue(WebScreensTest.payLink(activity));
    }
}
