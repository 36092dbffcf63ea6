/*
 * Displays the worker's detail page in a WebView whose address ends with a worker id fetched from
 * the server while the screen is being built. onCreate sets up the toolbar, builds the Retrofit
 * service in initView, and reads deviceID and API_KEY from the starting Intent. It then calls
 * getWorkerInfo, which runs the device lookup on a background thread and joins it before the URL
 * is put together. MyWebViewClient hands ispmobile links to another app and loads every other link
 * in the same view.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Objects;

import kr.co.lanberio.attendancehelper.databinding.ActivityMyInfoBinding;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyInfoActivity extends AppCompatActivity {
    private static final String TAG = "MyInfoActivity";
    /**
     * Stays null until initView runs, and getWorkerInfo dereferences it, so initView must be
     * called before any lookup.
     */
    private NetworkService networkService;
    /**
     * The empty defaults are replaced in onCreate by getStringExtra, which returns null when the
     * Intent lacks the extra; the null then goes to the lookup as is.
     */
    private String API_KEY = "";
    private String deviceID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 화면 안꺼지도록 하기
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ActivityMyInfoBinding binding = ActivityMyInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);

        //Android Back button 활성화
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("내 정보 조회");

        // Must come before the loadUrl below, because building that URL calls getWorkerInfo, which
        // needs networkService.
        initView();

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // With no cache, each load fetches the page from the server, so the detail page shows
        // current data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true); //Webview 자바스크립트 실행 가능
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //자바스크립 window.open 실행 가능

        webSettings.setSupportMultipleWindows(true);                      // 새창 띄우기 허용 여부
        webSettings.setUseWideViewPort(true);                             // 화면 사이즈 맞추기 허용 여부


        // These extras must be read before loadUrl, since getWorkerInfo sends them as the key
        // header and the device path segment.
        Intent intent = getIntent();         // 전달된 값 받기
        deviceID = intent.getStringExtra("deviceID");
        API_KEY = intent.getStringExtra("API_KEY");

        // webview url load
        webView.loadUrl("https://www.attendance.example/webapp/mypage/myinfodetail/" + getWorkerInfo() + "/");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView progress runs 0 to 100 and the window progress bar runs 0 to 10000, so
                // 45 becomes 4500.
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
        // A one-element array lets the anonymous Runnable write a result the method can read,
        // since captured locals must be effectively final; it starts at 0 and stays 0 if nothing
        // is written.
        int[] returnValue = new int[1];

        // The Call is built here and executed on the worker thread; a Call can be executed only
        // once.
        Call<WorkerModel> call = networkService.getWorkerInfoForDevice(API_KEY, deviceID);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute() is synchronous, and body() is null for a non-success response, so
                    // requireNonNull below turns that case into a caught NullPointerException.
                    WorkerModel data = call.execute().body();
                    // A null anywhere along this chain, such as a missing "id" key, also raises
                    // NullPointerException and leaves the result at 0.
                    returnValue[0] = Objects.requireNonNull(data).worker.get("id").getAsInt();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // Waits for the lookup to finish. If the request has failed or was refused,
            // the result is 0.
            thread.join();
        } catch (InterruptedException e) {
            // On interruption the method goes on to return whatever the array holds, which can
            // still be 0.
            e.printStackTrace();
        }
        return returnValue[0];
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing closes this
        // screen and returns to the previous one.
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

    /* ============== 웹뷰 클라이언트 ============== */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only a prefix check on the raw string. The link goes to an external app through
            // ACTION_VIEW. If no app can take it, the exception is logged and true is still
            // returned, so the WebView stays on its current page.
            if (url.startsWith("ispmobile")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Every other link is loaded into this same WebView, and returning true tells it the
            // override already handled navigation.
            view.loadUrl(url);
            return true;

        }
    }
}
