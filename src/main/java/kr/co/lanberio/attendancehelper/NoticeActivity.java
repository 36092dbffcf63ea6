/*
 * Displays the job-posting list in a WebView whose address ends with a worker id fetched from the
 * server during onCreate. The toolbar, the Retrofit setup and the blocking lookup work as on the
 * my-info screen. A WebApp JavaScript bridge lets the page open an SMS composer with a prefilled
 * message. MyWebViewClient keeps only https pages on the app's own host inside the WebView and
 * sends ispmobile links and all other addresses to external apps.
 */
package kr.co.lanberio.attendancehelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Objects;

import kr.co.lanberio.attendancehelper.databinding.ActivityNoticeBinding;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NoticeActivity extends AppCompatActivity {
    private static final String TAG = "NoticeActivityTAG";

    private NetworkService networkService;                  //retrofit 멤버 변수
    /**
     * Replaced by the Intent extra in onCreate; getStringExtra gives null if the extra is absent.
     */
    private String API_KEY = "";
    private String deviceID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 화면 안꺼지도록 하기
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ActivityNoticeBinding binding = ActivityNoticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);

        //Android Back button 활성화
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("구인 공고");

        // retrofit 생성하기
        initView();

        // The settings and the WebApp bridge are applied before loadUrl, because an object added
        // with addJavascriptInterface is visible only to pages loaded after it is added.
        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true); //Webview 자바스크립트 실행 가능
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //자바스크립 window.open 실행 가능

        webSettings.setSupportMultipleWindows(true);                      // 새창 띄우기 허용 여부
        webSettings.setUseWideViewPort(true);                             // 화면 사이즈 맞추기 허용 여부

        // javascript interface를 사용하기 위한 작업
        webView.addJavascriptInterface(new WebAppInterface(), "WebApp");

        // Read before the URL is built, because getWorkerInfo sends these as the key header and
        // the device path segment.
        Intent intent = getIntent();         // 전달된 값 받기
        deviceID = intent.getStringExtra("deviceID");
        API_KEY = intent.getStringExtra("API_KEY");

        // The worker id is 0 when the lookup failed or was refused.
        webView.loadUrl("https://www.attendance.example/webapp/jobposting/jobpostlist/1/" + getWorkerInfo() + "/");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Scales WebView progress (0 to 100) to the window progress range (0 to 10000);
                // for example 30 becomes 3000.
                setProgress(newProgress * 100);
            }
        });

        webView.setWebViewClient(new MyWebViewClient());
    }

    private void initView() {
        Log.i(TAG, "initView");
        //retrofit 생성
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        networkService = retrofit.create(NetworkService.class);
    }

    // 구직자 id 얻기
    private int getWorkerInfo() {
        // A one-element array lets the Runnable hand back a value, since captured locals must be
        // effectively final; it stays 0 unless the lookup succeeds.
        int[] returnValue = new int[1];

        // initView must already have run, or networkService is still null here.
        Call<WorkerModel> call = networkService.getWorkerInfoForDevice(API_KEY, deviceID);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A synchronous request on the worker thread; body() is null for a non-success
                    // response, and requireNonNull below turns that into a caught
                    // NullPointerException.
                    WorkerModel data = call.execute().body();
                    // A missing field along this chain raises NullPointerException as well, so the
                    // id stays 0.
                    returnValue[0] = Objects.requireNonNull(data).worker.get("id").getAsInt();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // Blocks the calling thread until the lookup is done.
            thread.join();
        } catch (InterruptedException e) {
            // If interrupted, the method returns whatever the array holds, which may still be 0.
            e.printStackTrace();
        }
        // Returned as an int and appended directly as the last path segment of the page URL.
        return returnValue[0];
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The up arrow enabled in onCreate is reported as android.R.id.home; finishing returns to
        // the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /* ================ 웹뷰 자바스크립트 인터페이스 ================ */

    private class WebAppInterface {
        // 웹에서 호출할 자바스크립트 함수 선언
        // 모두 다 @JavascriptInterface 이 어노테이션 추가해야 함.
        @JavascriptInterface
        public void setSmsSend(String author, String carrier) {
            // carrier becomes the recipient of an smsto: URI, and author fills the message body
            // followed by the fixed Korean suffix; for author "A" the body reads "A 지원 합니다.".
            String phoneNumber = "smsto:" + carrier;

            Uri uri = Uri.parse(phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);
            intent.putExtra("sms_body", author + " 지원 합니다.");
            // ACTION_SENDTO with an smsto: URI opens a messaging app with the draft, which the
            // user still has to send.
            startActivity(intent);
        }
    }

    /* ============== 웹뷰 클라이언트 ============== */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches on the raw string prefix. The link is handed to another app, and any
            // ActivityNotFoundException is only logged; true keeps the WebView on its current
            // page.
            if (url.startsWith("ispmobile")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Scheme and host are compared without regard to case. An http link on the app host
            // fails the scheme test, and a URI with no scheme or host fails too, because
            // equalsIgnoreCase(null) is false; both go to an external app.
            Uri uri = Uri.parse(url);
            if (!"https".equalsIgnoreCase(uri.getScheme())
                    || !"www.attendance.example".equalsIgnoreCase(uri.getHost())) {
                // 앱 웹페이지가 아닌 주소는 외부 앱에서 열기
                try {
                    // Returning true afterwards keeps the WebView where it is, even when no app
                    // can open the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Only https links on the app host reach this point and are loaded in place.
            view.loadUrl(url);
            return true;

        }
    }
}
