/*
 * Opens the web-based screens the way the home screen does, with a device id and an API key in the
 * intent, against a local attendance server. Each test checks the URL the screen's WebView loaded
 * for the worker. It also checks how the WebView client handles app, outside and payment links,
 * and what the page's JavaScript bridge starts. Another test checks that a refused worker lookup
 * does not crash any thread.
 */
package kr.co.lanberio.attendancehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.AttendanceServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private AttendanceServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server is started before each test, so the data one test changes is not seen by
        // the next.
        server = AttendanceServer.start();
    }

    /** As the home screen opens the screen for the registered device. */
    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, "k7-3f9a1c5e8b2d4067");
    }

    /**
     * The extras are the two the screens read: the device id under "deviceID" and the key under
     * "API_KEY".
     */
    private static <T extends Activity> T open(Class<T> screen, String apiKey) {
        Intent intent = new Intent(Device.app(), screen)
                .putExtra("deviceID", Device.REGISTERED)
                .putExtra("API_KEY", apiKey);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page links to the payment app, which this phone lacks. */
    static boolean payLink(Activity activity) {
        // With activity checking on, Robolectric only starts intents that an installed activity
        // can handle, so the payment-app link finds no target.
        shadowOf(Device.app()).checkActivities(true);
        // True means the WebView client handled the URL itself and did not leave it to the
        // WebView.
        return shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), "ispmobile://pay");
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    static String page(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void myInfoAndMyCalendarShowTheWorkersPages() throws Exception {
        // Server replies are held back 2000 ms, so the calendar's URL is waited for instead of
        // being read straight after setup.
        server.delay(2000);
        MyInfoActivity myInfo = open(MyInfoActivity.class);
        assertEquals("https://www.attendance.example/webapp/mypage/myinfodetail/7/", page(myInfo));
        MyCalendarActivity calendar = open(MyCalendarActivity.class);
        Device.waitFor(() -> page(calendar).startsWith("https://www.attendance.example/webapp/mypage/"));
        assertEquals("https://www.attendance.example/webapp/mypage/mycalendar/7/", page(calendar));
        assertTrue(payLink(myInfo));
    }

    @Test
    public void jobPostingsListTheWorkersPostsAndDraftAnSms() throws Exception {
        server.delay(2000);
        NoticeActivity notice = open(NoticeActivity.class);
        assertEquals("https://www.attendance.example/webapp/jobposting/jobpostlist/1/7/", page(notice));

        // The bridge object is fetched by the name the page uses, "WebApp", and its method is
        // called through reflection because the test does not refer to the bridge's class.
        Object page = shadowOf(webView(notice)).getJavascriptInterface("WebApp");
        Method setSmsSend = page.getClass().getMethod("setSmsSend", String.class, String.class);
        setSmsSend.setAccessible(true);
        // Given a name and a number, the bridge starts an SMS compose intent addressed to the
        // number, with the name followed by the apply text as its body.
        setSmsSend.invoke(page, "김근로", "0212345678");
        Intent sms = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0212345678", sms.getDataString());
        assertEquals("김근로 지원 합니다.", sms.getStringExtra("sms_body"));

        // A link outside the app's site is expected to start an activity for that same URL.
        shadowOf(webView(notice)).getWebViewClient().shouldOverrideUrlLoading(webView(notice), "https://www.example.org/job/1");
        assertEquals("https://www.example.org/job/1", shadowOf(notice).getNextStartedActivity().getDataString());
        assertTrue(payLink(notice));
    }

    @Test
    public void aRefusedWorkerLookupLeavesTheScreensRunning() {
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions from any thread are collected instead of ending the run, and the
        // default handler is put back afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        open(MyInfoActivity.class, "a-replaced-key");
        open(NoticeActivity.class, "a-replaced-key");
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The server refuses this key, and neither screen may throw while it handles the refusal.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
