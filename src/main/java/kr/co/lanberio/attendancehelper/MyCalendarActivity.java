/*
 * Reuses InformActivity's WebView screen with its own layout and title, but loads the page only
 * after a Retrofit lookup of the worker by the API key and device id from the Intent. onCreate
 * blanks url before calling super.onCreate, so the base class loads about:blank first. The
 * callback then loads the calendar page with the returned worker id.
 */
package kr.co.lanberio.attendancehelper;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the worker's attendance calendar page. The worker id in the page URL comes from a lookup
 * by device ID.
 */
public class MyCalendarActivity extends InformActivity {
    private static final String TAG = "MyCalendarActivity";

    /**
     * The constructor runs before onCreate, so these values are in place when InformActivity reads
     * them.
     */
    public MyCalendarActivity() {
        layout = R.layout.activity_my_calendar;
        title = "근태 조회";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is loaded once the worker id is known.
        url = "about:blank";
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.webView);

        NetworkService networkService = new Retrofit.Builder()
                .baseUrl("https://www.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(NetworkService.class);
        networkService.getWorkerInfoForDevice(getIntent().getStringExtra("API_KEY"), getIntent().getStringExtra("deviceID")).enqueue(new Callback<WorkerModel>() {
            @Override
            public void onResponse(@NonNull Call<WorkerModel> call, @NonNull Response<WorkerModel> response) {
                // An empty body yields worker id 0 in the path, giving .../mycalendar/0/.
                int workerId = response.body() == null ? 0 : response.body().worker.get("id").getAsInt();
                webView.loadUrl("https://www.attendance.example/webapp/mypage/mycalendar/" + workerId + "/");
            }

            @Override
            public void onFailure(@NonNull Call<WorkerModel> call, @NonNull Throwable t) {
                // On failure the page stays blank and the error is only logged.
                Log.e(TAG, "getWorkerInfo > onFailure : " + t.getMessage());
            }
        });
    }
}
