/*
 * Hosts a WebView on the worker lookup page and connects the page's file inputs to the camera or
 * the gallery. When the page asks for a file, MyWebChromeClient stores the page's callback in
 * valueCallback, and runCamera launches an activity with request code 2002. onActivityResult then
 * hands the picked or captured Uri back to the page and clears the callback. MyWebViewClient keeps
 * pages on the app's own HTTPS host inside the WebView and sends every other link to outside apps.
 * putWorkerDevice posts this device's ID with a phone number and reports the server's answer in a
 * toast.
 */
package kr.co.lanberio.attendancehelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import kr.co.lanberio.attendancehelper.data.DeviceInfoInputModel;
import kr.co.lanberio.attendancehelper.databinding.ActivityWorkerRegistrationBinding;
import kr.co.lanberio.attendancehelper.interfaces.IHTTPListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WorkerRegistrationActivity extends AppCompatActivity {
    /**
     * Answered and cleared in onActivityResult for request code 2001, and answered with null when
     * a 2002 request does not return RESULT_OK.
     */
    public ValueCallback<Uri> filePathCallbackNormal;
    /**
     * Callback of the page's open file chooser, held from onShowFileChooser until onActivityResult
     * answers it; null while no chooser is pending.
     */
    private ValueCallback<Uri[]> valueCallback;
    private Activity activity;
    public final static int FILE_CHOOSER_NORMAL_REQ_CODE = 2001;
    public final static int FILE_CHOOSER_LOLLIPOP_REQ_CODE = 2002;
    /**
     * Target file of the latest camera launch, replaced on each runCamera call and used when a
     * result carries no data Uri.
     */
    private Uri cameraImageUri = null;

    private final static String TAG = "WorkerRegistrationActivityTAG";
    private NetworkService networkService;
    private Context context;

    /**
     * Names the file by the current time to the second, so two launches within the same second
     * share one file name. isCapture true opens the camera directly; false offers gallery apps
     * with the camera as an extra choice.
     */
    private void runCamera(boolean isCapture) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(calendar.getTime());

        String fileName = date + ".png";

        // The app's own picture folder, which it may write without a storage permission.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        File file = new File(path, fileName);
        // The camera writes to this file through the app's FileProvider, since a file Uri may not
        // leave the app, and returns no data Uri, so onActivityResult falls back to this Uri.
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if(!isCapture) {


            Intent intentGallery = new Intent(Intent.ACTION_PICK);
            intentGallery.setType(MediaStore.Images.Media.CONTENT_TYPE);
            intentGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent intentChooser = Intent.createChooser(intentGallery, "사진 가져올 방법을 선택 하세요.");
            // EXTRA_INITIAL_INTENTS adds the camera intent as a choice next to the gallery apps in
            // the same chooser.
            intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intentCamera});

            // Both branches use code 2002, so onActivityResult handles a gallery pick and a camera
            // shot on one path.
            startActivityForResult(intentChooser, FILE_CHOOSER_LOLLIPOP_REQ_CODE);
        }else{
            startActivityForResult(intentCamera, FILE_CHOOSER_LOLLIPOP_REQ_CODE);
        }
    }//End method


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Uri result = null;
       // For code 2001 only RESULT_OK is handled; any other result leaves filePathCallbackNormal
       // pending.
       if(requestCode == FILE_CHOOSER_NORMAL_REQ_CODE){
            if(resultCode == RESULT_OK){

                if (filePathCallbackNormal == null) {
                    return;
                }
                result = (intent == null ? null : intent.getData());
                    filePathCallbackNormal.onReceiveValue(result);
                    filePathCallbackNormal = null;

            }

        }else if(requestCode == FILE_CHOOSER_LOLLIPOP_REQ_CODE){
            if(resultCode == RESULT_OK){
                if(valueCallback == null){
                    return;
                }
                // A camera result usually has no intent or no data Uri, so the file passed in
                // EXTRA_OUTPUT stands in; a gallery pick keeps its own Uri.
                if(intent == null){ intent = new Intent(); }
                if(intent.getData() == null){ intent.setData(cameraImageUri); }


                // parseResult turns the intent's data into the Uri array the page's file input
                // expects.
                valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                // Cleared so each callback is answered only once and the next chooser starts
                // fresh.
                valueCallback = null;

            }else{
                // Cancel or failure answers both callbacks with null; a WebView file chooser that
                // is never answered keeps the page from opening another one.
                if(valueCallback != null){
                    valueCallback.onReceiveValue(null);
                    valueCallback = null;
                }
                if(filePathCallbackNormal != null){
                    filePathCallbackNormal.onReceiveValue(null);
                    filePathCallbackNormal = null;
                }


            }

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ispmobile links are passed to whatever app handles that scheme via ACTION_VIEW; the
            // WebView itself does not load them.
            if(url.startsWith("ispmobile")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            else if(isAppPage(url)){
                view.loadUrl(url);
                return true;
            }
            else{
                // Any other URL goes to an outside app; if none can open it, the URL is shown in a
                // toast and the WebView still does not load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }

        /**
         * Matches scheme and host without regard to case, so a URL on the same host over http, or
         * on a subdomain, fails the test and is sent to an outside app.
         */
        private boolean isAppPage(String url) {
            Uri uri = Uri.parse(url);
            return "https".equalsIgnoreCase(uri.getScheme())
                    && "www.attendance.example".equalsIgnoreCase(uri.getHost());
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier chooser still waiting is answered with null before its callback is
            // replaced, so it does not stay open.
            if(valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }

            valueCallback = filePathCallback;

            // isCaptureEnabled reflects the file input's capture attribute, which decides between
            // the camera alone and the chooser.
            runCamera(fileChooserParams.isCaptureEnabled());

            // Returning true tells the WebView that this code will call filePathCallback itself.
            return true;

        }//End method

        @Override public void onProgressChanged(WebView view, int progress) {

            // WebView progress runs from 0 to 100 and activity progress from 0 to 10000, so for
            // example 50 becomes 5000.
            activity.setProgress(progress * 100);
        }
    }//End class

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        ActivityWorkerRegistrationBinding binding = ActivityWorkerRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("근무자 정보 등록");

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE fetches every page from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setUseWideViewPort(true);
        // Page JavaScript reaches WebAppBridge under the name "Android".
        webView.addJavascriptInterface(new WebAppBridge(this), "Android");
        webView.loadUrl("https://www.attendance.example/webapp/jobseeker/lookup/");
         // The clients and activity are assigned after loadUrl; loading runs asynchronously on
         // this thread, so their callbacks fire only after onCreate returns.
         activity = this;

         webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())  // json 데이터를 자바 객체로 변환을 해주는 converter을 Gson()으로 선택해서 쓰겠다.
                .build();  // retrofit 생성
        networkService = retrofit.create(NetworkService.class);

    }//End method

    @SuppressLint("HardwareIds")
    private String getDeviceID() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Sends the request asynchronously; the result arrives later on putWorkerDeviceListener.
     */
    public void putWorkerDevice(String phone) {
        Gson gson = MyApplication.getInstance().getGson();
        DeviceInfoInputModel.RQ rq = new DeviceInfoInputModel.RQ(getDeviceID(), phone);

        String requestParam = gson.toJson(rq);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestParam);
        // The empty key goes out as an empty X-Api-Key header, and each call builds a new client
        // through ApiManager.
        MyApplication.getInstance().getApiManager().getApiResponse(DeviceInfoInputModel.RS.class,
                MyApplication.getInstance().getApiManager().getApiService(context, "").deviceInfoResult(requestBody), putWorkerDeviceListener);
    }
    /**
     * statusCode here is the status field of the response body, not the HTTP code; onFail receives
     * the HTTP code, or -1 when no response arrived.
     */
    private final IHTTPListener putWorkerDeviceListener = new IHTTPListener() {
        @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
        @Override
        public void onSuccess(int statusCode, String message, JsonObject data, Object obj) {
            if (statusCode == 200)
                Toast.makeText(getApplicationContext(), "정보 등록이 완료 되었습니다.\n적용을 위해 프로그램을 재실행해주세요.", Toast.LENGTH_SHORT).show();

            if (statusCode != 200) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(int code) {
            Toast.makeText(getApplicationContext(), "정보 등록 실패 - 관리자에게 문의하세요.", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Leaves every key, Back included, to the default handling; nothing here steps back through
     * WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
