/*
 * Reads the device id, key, beacon major and minor, and display names from the starting Intent,
 * then fires two independent lookups whose callbacks fill workerId, centerId and workInfoId on the
 * main thread. Check-in is refused while workInfoId is still 0, whether the lookup is pending,
 * failed or empty; check-out runs its own off-work lookup on each request. Both sends go through
 * MyApplication's ApiManager with JSON built by its Gson, and a successful check-in chains a third
 * request that records centerId as the worker's last center. Results reach the user as toasts from
 * the IHTTPListener fields.
 */
package kr.co.lanberio.attendancehelper;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

import kr.co.lanberio.attendancehelper.data.GotoWorkInputModel;
import kr.co.lanberio.attendancehelper.data.LastWorkCenterModel;
import kr.co.lanberio.attendancehelper.data.OffWorkInputModel;
import kr.co.lanberio.attendancehelper.interfaces.IHTTPListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Check in and check out at the center whose beacon HomeActivity found. The worker id and the
 * center's work come from lookups by device and by beacon; each send asks the worker first.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivityTAG";

    private NetworkService networkService;
    /**
     * Key passed in by HomeActivity; it goes with every request from this screen, through both
     * networkService and api().
     */
    private String API_KEY = "";
    private String major = "";
    private String minor = "";
    /**
     * Stays 0 until the device lookup answers with a worker.
     */
    private int workerId;
    private int centerId;
    /**
     * 0 means no work is known; the check-in button tests exactly this value.
     */
    private int workInfoId;

    private TextView tvNow;
    private CheckBox payCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menuAttendance);

        String deviceID = getIntent().getStringExtra("deviceID");
        API_KEY = getIntent().getStringExtra("API_KEY");
        major = getIntent().getStringExtra("major");
        minor = getIntent().getStringExtra("minor");
        TextView tvCenterInfo = findViewById(R.id.tvCenterInfo);
        tvCenterInfo.setText(getIntent().getStringExtra("centerName") + "\n" + getIntent().getStringExtra("workerName"));
        tvNow = findViewById(R.id.tvNow);
        payCheck = findViewById(R.id.payCheck);

        // A Retrofit client of its own, used for the three lookups; the sends go through api()
        // instead.
        networkService = new Retrofit.Builder()
                .baseUrl("https://www.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(NetworkService.class);

        networkService.getWorkerInfoForDevice(API_KEY, deviceID).enqueue(new Callback<WorkerModel>() {
            @Override
            public void onResponse(@NonNull Call<WorkerModel> call, @NonNull Response<WorkerModel> response) {
                // A missing body or worker leaves workerId at 0.
                if (response.body() != null && response.body().worker != null) {
                    workerId = response.body().worker.get("id").getAsInt();
                }
            }

            @Override
            public void onFailure(@NonNull Call<WorkerModel> call, @NonNull Throwable t) {
                Log.e(TAG, "getWorkerInfo > onFailure : " + t.getMessage());
            }
        });
        // Schedule lookup by the beacon's UUID, major and minor; only the first entry of workInfo
        // is used.
        networkService.getWorkScheduleForDevice(API_KEY, HomeActivity.UUID, major, minor).enqueue(new Callback<WorkSchedule>() {
            @Override
            public void onResponse(@NonNull Call<WorkSchedule> call, @NonNull Response<WorkSchedule> response) {
                WorkSchedule schedule = response.body();
                JsonObject work = schedule == null ? null : firstWork(schedule.workInfo);
                if (work == null) {
                    tvNow.setText(R.string.noWork);
                } else {
                    // centerId is set only when a work entry exists, so it stays 0 whenever
                    // workInfoId does.
                    centerId = schedule.centerId;
                    workInfoId = work.get("id").getAsInt();
                    // A work entry without a title shows an empty line rather than the noWork
                    // text.
                    tvNow.setText(work.has("title") ? work.get("title").getAsString() : "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<WorkSchedule> call, @NonNull Throwable t) {
                tvNow.setText(R.string.noWork);
            }
        });

        findViewById(R.id.btnGoToWork).setOnClickListener(view -> {
            if (workInfoId == 0) {
                Toast.makeText(this, R.string.noWork, Toast.LENGTH_SHORT).show();
            } else {
                ask("출근하시겠습니까?", yes -> {
                    if (yes) {
                        // Example: workInfoId 15, workerId 42 and the box checked give RQ(15, 42,
                        // "Y", "Y"); the third argument is always "Y", the fourth follows
                        // payCheck.
                        String json = MyApplication.getInstance().getGson().toJson(new GotoWorkInputModel.RQ(workInfoId, workerId, "Y", payCheck.isChecked() ? "Y" : "N"));
                        MyApplication.getInstance().getApiManager().getApiResponse(GotoWorkInputModel.RS.class, api().gotoWorkResult(body(json)), gotoWorkListener);
                    }
                });
            }
        });

        // Check-out asks first and then looks the schedule up again with getOffWorkSchedule, so it
        // does not depend on the lookup made in onCreate.
        findViewById(R.id.btnLeaveWork).setOnClickListener(view -> ask("퇴근하시겠습니까?", yes -> {
            if (yes) {
                networkService.getOffWorkSchedule(API_KEY, HomeActivity.UUID, major, minor).enqueue(new Callback<WorkSchedule>() {
                    @Override
                    public void onResponse(@NonNull Call<WorkSchedule> call, @NonNull Response<WorkSchedule> response) {
                        JsonObject work = response.body() == null ? null : firstWork(response.body().workInfo);
                        if (work == null) {
                            Toast.makeText(MainActivity.this, R.string.noWork, Toast.LENGTH_SHORT).show();
                        } else {
                            // Either answer sends: yes gives RQ(1, "Y", "Y") and no gives RQ(0,
                            // "N", "Y"), while the first off-work entry's id and workerId go in
                            // the URL.
                            ask("연장 근로를 하셨습니까?", overTime -> {
                                String json = MyApplication.getInstance().getGson().toJson(new OffWorkInputModel.RQ(overTime ? 1 : 0, overTime ? "Y" : "N", "Y"));
                                MyApplication.getInstance().getApiManager().getApiResponse(OffWorkInputModel.RS.class, api().offWorkResult(work.get("id").getAsInt(), workerId, body(json)), offWorkListener);
                            });
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<WorkSchedule> call, @NonNull Throwable t) {
                        Toast.makeText(MainActivity.this, "퇴근 처리 실패 - 관리자에게 문의하세요.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }));
    }

    /**
     * Callback of ask; the dialog can't be cancelled, so it only closes through one of its two
     * buttons.
     */
    private interface Answer {
        void onAnswer(boolean yes);
    }

    // 예/아니오 질문; 답에 따라 answer를 부른다
    private void ask(String question, Answer answer) {
        new AlertDialog.Builder(this)
                .setTitle("알림")
                .setMessage(question)
                .setCancelable(false)
                .setPositiveButton("예", (dialog, which) -> answer.onAnswer(true))
                .setNegativeButton("아니오", (dialog, which) -> answer.onAnswer(false))
                .show();
    }

    /**
     * Null for a missing or empty list; each caller treats null as no work.
     */
    private static JsonObject firstWork(List<JsonObject> workInfo) {
        return workInfo == null || workInfo.isEmpty() ? null : workInfo.get(0);
    }

    /**
     * The service is asked of ApiManager, with this screen and API_KEY, on each send.
     */
    private NetworkService api() {
        return MyApplication.getInstance().getApiManager().getApiService(this, API_KEY);
    }

    /**
     * Wraps the JSON string as a request body marked application/json in UTF-8.
     */
    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    }

    private final IHTTPListener gotoWorkListener = new IHTTPListener() {
        @Override
        public void onSuccess(int statusCode, String message, JsonObject data, Object obj) {
            // The server's message is shown whatever the status.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            // Only 200 or 201 chains the last-center update; any other status stops after the
            // toast.
            if (statusCode == 200 || statusCode == 201) {
                // 출근한 센터를 근무자의 마지막 센터로 기록
                String json = MyApplication.getInstance().getGson().toJson(new LastWorkCenterModel.RQ(centerId));
                MyApplication.getInstance().getApiManager().getApiResponse(LastWorkCenterModel.RS.class, api().lastWorkCenterResult(workerId, body(json)), lastWorkCenterListener);
            }
        }

        @Override
        public void onFail(int code) {
            Toast.makeText(getApplicationContext(), "출근 처리 실패 - 관리자에게 문의하세요.", Toast.LENGTH_SHORT).show();
        }
    };

    private final IHTTPListener offWorkListener = new IHTTPListener() {
        @Override
        public void onSuccess(int statusCode, String message, JsonObject data, Object obj) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(int code) {
            Toast.makeText(getApplicationContext(), "퇴근 처리 실패 - 관리자에게 문의하세요.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only logs, so the worker sees nothing of the last-center update.
     */
    private final IHTTPListener lastWorkCenterListener = new IHTTPListener() {
        @Override
        public void onSuccess(int statusCode, String message, JsonObject data, Object obj) {
            Log.i(TAG, "lastWorkCenter : " + message);
        }

        @Override
        public void onFail(int code) {
            Log.e(TAG, "lastWorkCenter > onFail : " + code);
        }
    };

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
