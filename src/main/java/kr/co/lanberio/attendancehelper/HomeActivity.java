/*
 * Runs the home screen and a fixed startup chain that ends in a BLE beacon scan. The chain goes
 * from the location-use notice to the location and Bluetooth permission checks, the Bluetooth
 * power check, the location settings check and the biometric check, with an optional notification
 * permission request before the scan. Each step either calls the next one directly or asks the
 * system for something and resumes from onRequestPermissionsResult or onActivityResult. The first
 * ranged beacon whose UUID matches the center's fills searchMajor and searchMinor, then triggers
 * lookups of the worker and the work schedule plus an FCM token upload. API_KEY is fetched
 * asynchronously and gates every button and drawer entry that passes worker data to another
 * screen.
 */
package kr.co.lanberio.attendancehelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.minew.beacon.BeaconValueIndex;
import com.minew.beacon.BluetoothState;
import com.minew.beacon.MinewBeacon;
import com.minew.beacon.MinewBeaconManager;
import com.minew.beacon.MinewBeaconManagerListener;
import com.minew.beacon.MinewBeaconValue;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kr.co.lanberio.attendancehelper.data.TokenInputModel;
import kr.co.lanberio.attendancehelper.databinding.ActivityHomeBinding;
import kr.co.lanberio.attendancehelper.interfaces.IHTTPListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Leaving this screen through back or onDestroy ends the whole process, so nothing started here
 * keeps running once the activity goes.
 */
public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivityTAG";
    /**
     * Request codes for startActivityForResult. onActivityResult matches on them to re-run the
     * step that launched the system screen.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_ENABLE_GPS = 3;

    /**
     * REQUEST_ACCESS_FINE_LOCATION, REQUEST_BLUETOOTH and REQUEST_NOTIFICATIONS go to
     * requestPermissions and are matched in onRequestPermissionsResult. REQUEST_BIOMETRIC instead
     * goes to startActivityForResult for the enrolment screen.
     */
    private static final int REQUEST_PHONE = 1001;
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1000;
    private static final int REQUEST_BLUETOOTH = 1002;
    private static final int REQUEST_NOTIFICATIONS = 1003;
    private static final int REQUEST_BIOMETRIC = 1004;

    private NetworkService networkService;
    /**
     * API_KEY is empty until getApiKey receives status "201". The empty value is what marks the
     * worker as unregistered.
     */
    private String API_KEY = "";
    /**
     * Set from ANDROID_ID by getDeviceCheck and again by getApiKey. It is sent with each server
     * call made here and passed to the child screens.
     */
    private String deviceID = "";
    private int centerID;
    /**
     * Both stay empty until the schedule and worker responses arrive. MainActivity gets whatever
     * value they hold at the moment the button or menu entry is pressed.
     */
    private String centerName = "";
    private String workerName = "";

    private MinewBeaconManager mMinewBeaconManager;
    /**
     * Compared with each beacon's UUID string after upper-casing. A beacon therefore matches only
     * if the library reports its UUID in upper case with the same hyphen layout.
     */
    static final String UUID = "e2c56db5-acdf-48d2-b060-d0f5a71096a1";
    /**
     * These hold the values of the most recent matching beacon. They stay empty until one is
     * ranged, and then searchMajor and searchMinor are forwarded to MainActivity and
     * getWorkSchedule.
     */
    private String searchUUID = "";
    private String searchMajor = "";
    private String searchMinor = "";

    /**
     * Holds whichever dialog was built last. Every dialog-building method here overwrites it, and
     * the click handlers dismiss through this field.
     */
    AlertDialog alertDialog;
    /**
     * Spinner shown by initAppStart and dismissed when the first matching beacon is ranged. It is
     * cancelable, so the user can close it earlier.
     */
    ProgressDialog loadingDialog;
    private Context context;

    TextView tvCenter;

    BootstrapButton btnWork, btnMyWork, btnMyInfo, btnRegistration, btnNotice, btnJobAdvertisement, btnTermsOfUse, btnPrivacyPolicy;

    /**
     * Each flag is set once its permission is held or has just been granted, and nothing here
     * resets it. checkPermission passes the permission stage only when both are true.
     */
    boolean requestLocationCheck = false;
    boolean requestBluetoothCheck = false;
    /**
     * Becomes true when a matching beacon has been handled, so later ranging callbacks skip the
     * worker, schedule and token calls. It is also what beaconCheck reads 5 s after the scan
     * starts. onDisappearBeacons clears it again.
     */
    private boolean isScanCheck = false;
    /**
     * True once initAppStart has started the scan, so that onResume starts it again.
     */
    private boolean isScanning = false;

    private ActionBarDrawerToggle toggle;
    /**
     * Filled by getWorkerInfo and sent with the FCM token. It stays empty if the worker lookup
     * fails or returns no phone.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen and the drawer, then hands control to alertPermission, which starts
        // the startup chain.
        super.onCreate(savedInstanceState);
        ActivityHomeBinding binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        startService(new Intent(getApplicationContext(), MyFirebaseMessaging.class));
        setSupportActionBar(binding.toolbar);
        // requireNonNull fails fast if no action bar was installed. setSupportActionBar on the
        // line above is what makes the toolbar the action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each override only delegates to the superclass, so the toggle behaves as a plain
        // ActionBarDrawerToggle.
        toggle = new ActionBarDrawerToggle(HomeActivity.this, binding.drawer, R.string.drawer_opened, R.string.drawer_closed) {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
            }

            @Override
            public boolean onOptionsItemSelected(@NonNull MenuItem item) {
                return super.onOptionsItemSelected(item);
            }
        };

        binding.drawer.addDrawerListener(toggle);
        // syncState sets the drawer indicator to match the drawer's current open or closed state.
        // It has to run after the listener is attached.
        toggle.syncState();

        // Each id is tested with a separate if rather than else-if. Because the ids differ, at
        // most one branch runs. Entries that hand API_KEY to another screen only show a toast
        // while API_KEY is still empty.
        binding.mainDrawerView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();


            if (id == R.id.menuWorkerRegistration) {
                Intent intent = new Intent(HomeActivity.this, WorkerRegistrationActivity.class);
                startActivity(intent);
            }


            if (id == R.id.menuAttendance) {
                if (API_KEY.equals("")) {
                    Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
                } else {
                    // major and minor are empty strings here if no center beacon has been ranged
                    // yet.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("API_KEY", API_KEY);
                    intent.putExtra("major", searchMajor);
                    intent.putExtra("minor", searchMinor);
                    intent.putExtra("centerName", centerName);
                    intent.putExtra("workerName", workerName);
                    startActivity(intent);
                }
            }


            if (id == R.id.menuNotice) {
                Intent intent = new Intent(this, InformActivity.class);
                startActivity(intent);
            }



            if (id == R.id.menuJobAdvertisement) {
                if (API_KEY.equals("")) {
                    Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, NoticeActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("API_KEY", API_KEY);
                    startActivity(intent);
                }
            }

            if (id == R.id.menuMyCalendar) {
                if (API_KEY.equals("")) {
                    Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, MyCalendarActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("API_KEY", API_KEY);
                    startActivity(intent);
                }
            }

            if (id == R.id.menuMyInfo) {
                if (API_KEY.equals("")) {
                    Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, MyInfoActivity.class);
                    intent.putExtra("deviceID", deviceID);
                    intent.putExtra("API_KEY", API_KEY);
                    startActivity(intent);
                }
            }

            if (id == R.id.menuHelp) {
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
            }

            // The drawer closes after any selection, including ids with no branch above. Returning
            // true marks the item as handled.
            binding.drawer.closeDrawer(GravityCompat.START);

            return true;
        });

        // Starts the chain. Its first step includes a blocking network lookup in getDeviceCheck,
        // which runs before the first frame is drawn.
        alertPermission();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Restarts the scan that onPause stopped, but only once initAppStart has started it.
        // Before that, the chain's checks have not all passed.
        if (mMinewBeaconManager != null && isScanning) {
            mMinewBeaconManager.startScan();
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        if (mMinewBeaconManager != null) {
            Log.i(TAG, "onPause stopScan()");
            // Scanning stops whenever this screen leaves the foreground, until onResume.
            mMinewBeaconManager.stopScan();
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        if (mMinewBeaconManager != null) {
            Log.i(TAG, "onDestroy stopScan()");
            mMinewBeaconManager.stopScan();
        }
        // Ends the process after the scan is stopped, so beacon callbacks and the worker threads
        // started here do not outlive the screen.
        Process.killProcess(Process.myPid());
    }

    /**
     * Binds the views, styles the six main buttons and prepares the loading dialog and the
     * Retrofit service. Main actions use CustomBootstrapStyle, while the notice and job buttons
     * use SubBootstrapStyle. alertPermission calls this first because every later step uses
     * networkService, the buttons or loadingDialog.
     */
    private void initView() {
        tvCenter = findViewById(R.id.tvCenter);

        btnWork = findViewById(R.id.btnWork);
        btnWork.setBootstrapSize(2.0f);
        btnWork.setBootstrapBrand(new CustomBootstrapStyle(this));

        btnMyWork = findViewById(R.id.btnMyWork);
        btnMyWork.setBootstrapSize(2.0f);
        btnMyWork.setBootstrapBrand(new CustomBootstrapStyle(this));

        btnMyInfo = findViewById(R.id.btnMyInfo);
        btnMyInfo.setBootstrapSize(2.0f);
        btnMyInfo.setBootstrapBrand(new CustomBootstrapStyle(this));

        btnRegistration = findViewById(R.id.btnRegistration);
        btnRegistration.setBootstrapSize(2.0f);
        btnRegistration.setBootstrapBrand(new CustomBootstrapStyle(this));

        btnNotice = findViewById(R.id.btnNotice);
        btnNotice.setBootstrapSize(2.0f);
        btnNotice.setBootstrapBrand(new SubBootstrapStyle(this));

        btnJobAdvertisement = findViewById(R.id.btnJobAdvertisement);
        btnJobAdvertisement.setBootstrapSize(2.0f);
        btnJobAdvertisement.setBootstrapBrand(new SubBootstrapStyle(this));

        btnTermsOfUse = findViewById(R.id.btnTermsOfUse);
        btnPrivacyPolicy = findViewById(R.id.btnPrivacyPolicy);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("센터 정보 조회중...");

        // The Gson converter maps the JSON responses into the ApiKeyModel, WorkerModel and
        // WorkSchedule types used by the calls below.
        networkService = new Retrofit.Builder()
                .baseUrl("https://www.attendance-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(NetworkService.class);
    }

    private void initManager() {
        // Fetches the shared beacon manager. checkBluetooth, initListener, initAppStart and the
        // lifecycle methods all read this field.
        mMinewBeaconManager = MinewBeaconManager.getInstance(this);
    }

    /**
     * ANDROID_ID is the device identifier that every server lookup in this class is keyed by.
     */
    private String getDeviceID() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns true only when the server reports status "201" for this device. An IOException, an
     * empty body or any other status gives false. The request runs on a separate thread because
     * Android forbids network I/O on the main thread. The one-element array lets that thread write
     * a result the caller reads after join. Each clone issues its own request, because a Retrofit
     * Call executes only once, so the body check and the status check send two requests.
     */
    private boolean getDeviceCheck() {
        boolean[] result = {false};
        // The assignment also stores the device id in deviceID as a side effect.
        Call<ApiKeyModel> call = networkService.getApiKey(deviceID = getDeviceID());
        Thread thread = new Thread(() -> {
            try {
                if (call.clone().execute().body() != null) {
                    if (Objects.requireNonNull(call.clone().execute().body()).status.equals("201")) {
                        result[0] = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        thread.start();
        // 등록 여부 응답을 기다린 뒤 결과를 반환
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * First device check of the chain. Powered-off Bluetooth opens the system enable prompt, whose
     * result re-enters here through onActivityResult. Powered-on Bluetooth moves on to checkGPS.
     */
    private void checkBluetooth() {
        BluetoothState bluetoothState = mMinewBeaconManager.checkBluetoothState();
        switch (bluetoothState) {
            case BluetoothStateNotSupported:
                Toast.makeText(this, "블루투스 4.0을 지원하지 않습니다.", Toast.LENGTH_LONG).show();
                // No later startup step runs on a device without BLE. The process ends once the
                // toast has been shown (LENGTH_LONG is 3.5 s).
                new Handler().postDelayed(() -> Process.killProcess(Process.myPid()), 3500);
                break;
            case BluetoothStatePowerOff:
                showBLEDialog();
                break;
            case BluetoothStatePowerOn:
                checkGPS();
                break;
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void getWorkerInfo() {
        Call<WorkerModel> call = networkService.getWorkerInfoForDevice(API_KEY, deviceID);
        Thread thread = new Thread(() -> {
            try {
                Response<WorkerModel> response = call.execute();
                if (response.body() != null) {
                    JsonObject worker = response.body().worker;
                    try {
                        workerName = worker.get("jsName").getAsString();
                        phoneNumber = worker.get("jsHP").getAsString();
                    } catch (NullPointerException e) {
                        Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "getWorkerInfo > onFailure : " + e.getMessage());
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the phone number, the device id and the FCM token as one JSON body. It relies on
     * getWorkerInfo having run first to fill phoneNumber.
     */
    private void postFcmToken() {
        String json = MyApplication.getInstance().getGson().toJson(new TokenInputModel.RQ(phoneNumber, deviceID, MyApplication.getInstance().getFcmToken()));
        // The media type tells the server that the Gson output is UTF-8 encoded JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        MyApplication.getInstance().getApiManager().getApiResponse(TokenInputModel.RS.class, MyApplication.getInstance().getApiManager().getApiService(context, API_KEY).tokenResult(body), postFcmTokenListener);
    }

    /**
     * Logs the server message for 200, 201, 400 and 409. Any other code and any failure have no
     * effect on this screen.
     */
    private final IHTTPListener postFcmTokenListener = new IHTTPListener() {
        @Override
        public void onSuccess(int statusCode, String message, JsonObject data, Object obj) {
            switch (statusCode) {
                case 201:
                case 400:
                case 409:
                case 200:
                    Log.i(TAG, message);
                    break;
            }
        }

        @Override
        public void onFail(int code) {

        }
    };

    private void showBLEDialog() {
        // Intent로 블루투스 활성화 요청창 Open
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // On Android 12 and later this prompt needs BLUETOOTH_CONNECT. If a SecurityException is
        // thrown, no activity result arrives and the chain does not continue from here.
        try {
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Play services whether the current location settings satisfy a high-accuracy request
     * with a 10 s interval and a 5 s fastest interval. Only the settings are checked; no location
     * updates are requested. Success continues to checkCertification. A resolvable failure opens
     * the system dialog, whose result re-enters checkGPS through onActivityResult. A failure that
     * cannot be resolved stops the chain.
     */
    private void checkGPS() {
        LocationRequest request = LocationRequest.create();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                checkCertification();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(HomeActivity.this, REQUEST_ENABLE_GPS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.e(TAG, Objects.requireNonNull(sendEx.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Continues only when a weak biometric can be used. On Android 13 and later, a missing
     * notification permission is requested first, and onRequestPermissionsResult then calls
     * initAppStart whatever the answer. With nothing enrolled, the enrolment offer is shown and
     * returns here afterwards. Missing or unavailable hardware only shows a toast, and other codes
     * do nothing, so in those cases the scan is not started.
     */
    private void checkCertification() {
        BiometricManager biometricManager = BiometricManager.from(this);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
                    } else {
                        initAppStart();
                    }
                } else {
                    initAppStart();
                }
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                showBiometricConfirm();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(this, "현재 생체 인식 기능을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(this, "이 기기에서는 생체 인식 기능을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Runs 5 s after initAppStart. If no matching beacon has been handled by then, it shows a
     * non-cancelable notice asking the user to check Bluetooth and GPS. The flag is read only at
     * that moment.
     */
    private void beaconCheck() {
        if (!isScanCheck) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("알림");
            build.setMessage("센터 정보를 찾지 못했습니다.\n블루투스,GPS 상태 확인 후 다시 시도해주세요.");
            build.setCancelable(false);
            build.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog = build.create();
            alertDialog.show();
        }
    }

    /**
     * Final step of the chain. The 5 s timer is posted before the scan starts, so beaconCheck runs
     * even if startScan throws. isScanning is set only after startScan returns, so onResume
     * restarts only a scan that actually began.
     */
    private void initAppStart() {
        new Handler().postDelayed(this::beaconCheck, 5000);
        try {
            loadingDialog.show();
            mMinewBeaconManager.startScan();
            isScanning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the system enrolment screen, limited to weak biometrics. On return, onActivityResult
     * calls checkCertification again whatever the result. Cancel only shows a toast and leaves the
     * chain stopped.
     */
    private void showBiometricConfirm() {
        Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
        enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_WEAK);
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("알림");
        build.setMessage("등록된 생체 정보가 존재하지 않습니다.\n생체 정보를 등록하시겠습니까?");
        build.setCancelable(false);
        build.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(enrollIntent, REQUEST_BIOMETRIC);
            }
        });

        build.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "생체 정보 등록 후 사용가능합니다.", Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog = build.create();
        alertDialog.show();
    }

    /**
     * Entry point of the startup chain. A device the server does not report as registered first
     * sees the location-use notice and reaches checkPermission only after confirming it. A
     * registered device goes straight to checkPermission.
     */
    private void alertPermission() {
        initView();
        initManager();
        if (!getDeviceCheck()) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("안내");
            build.setMessage("출근메이트의 이용을 위해 아래 접근 권한 허용이 필요합니다.\n" +
                    "\n" +
                    "<필수 접근 권한>\n" +
                    " - [위치정보]\n" +
                    "\n" +
                    "앱 사용을 위해 위치 권한이 필요하며, 이 앱은 앱이 종료되었거나 사용 중이 아닐 때도 위치 데이터를 수집하여 근태관리 기능을 지원합니다.(근무지 이탈 여부 체크)\n" +
                    "\n" +
                    "접근권한은 해당 기능 이용 시 허용이 필요하며, 허용하지 않을 경우 해당 기능 이용에 문제가 발생할 수 있습니다.");
            build.setCancelable(false);
            build.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    checkPermission();
                }
            });

            alertDialog = build.create();
            alertDialog.show();
        } else {
            checkPermission();
        }
    }

    /**
     * Checks location, then, on Android 12 and later, the Bluetooth scan and connect pair,
     * recording each as held or sending a request. Only when both flags are true does it fetch the
     * key, attach the listeners and start the Bluetooth check. Example on Android 12 with location
     * already granted: requestLocationCheck becomes true, the Bluetooth pair is requested and the
     * method returns. After the grant, onRequestPermissionsResult sets requestBluetoothCheck and
     * calls this again, and that pass reaches getApiKey.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        } else {
            requestLocationCheck = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH);
            } else {
                requestBluetoothCheck = true;
            }
        } else {
            requestBluetoothCheck = true;
        }

        if (requestLocationCheck && requestBluetoothCheck) {
            getApiKey();
            // initListener has to run before checkBluetooth can lead to initAppStart, so that the
            // beacon listener is registered before the scan starts.
            initListener();
            checkBluetooth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION && permissions.length == 1 && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationCheck = true;
                checkPermission();
            } else {
                AlertDialog.Builder build = new AlertDialog.Builder(this);
                build.setTitle("알림");
                build.setMessage("위치 권한 허용 후 사용가능합니다.\n'설정->애플리케이션->권한'에서 설정 가능합니다.\n서비스를 종료합니다.");
                build.setCancelable(false);
                build.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Process.killProcess(Process.myPid());
                    }
                });

                alertDialog = build.create();
                alertDialog.show();
            }
        }

        if (requestCode == REQUEST_BLUETOOTH && permissions.length == 2 && grantResults.length == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestBluetoothCheck = true;
                checkPermission();
            } else {
                AlertDialog.Builder build = new AlertDialog.Builder(this);
                build.setTitle("알림");
                build.setMessage("블루투스 권한 허용 후 사용가능합니다.\n'설정->애플리케이션->권한'에서 설정 가능합니다.\n서비스를 종료합니다.");
                build.setCancelable(false);
                build.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Process.killProcess(Process.myPid());
                    }
                });

                alertDialog = build.create();
                alertDialog.show();
            }
        }
        if (requestCode == REQUEST_NOTIFICATIONS && permissions.length == 1 && grantResults.length == 1) {
            initAppStart();
        }
    }

    /**
     * Fetches the key asynchronously, and Retrofit delivers the callback on the main thread.
     * Status "201" stores the key, and any other status leaves API_KEY empty without a prompt.
     * Only an empty body shows the registration prompt, for example a non-2xx response, which
     * Retrofit returns without a body. Network failures are only logged.
     */
    private void getApiKey() {
        Call<ApiKeyModel> call = networkService.getApiKey(deviceID = getDeviceID());
        call.enqueue(new Callback<ApiKeyModel>() {
            @Override
            public void onResponse(@NonNull Call<ApiKeyModel> call, @NonNull Response<ApiKeyModel> response) {
                if (response.body() != null) {
                    if (response.body().status.equals("201")) {
                        API_KEY = response.body().apikey;
                    }
                } else {
                    showWorkerConfirmDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiKeyModel> call, @NonNull Throwable t) {
                Log.e(TAG, "getApiKey > onFailure : " + t.getMessage());
            }
        });
    }

    /**
     * Marks the center label as an unregistered worker and offers the registration screen. Cancel
     * only shows a toast, so the user stays here with API_KEY empty.
     */
    private void showWorkerConfirmDialog() {
        tvCenter.setText("미등록 근무자");

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("알림");
        build.setMessage("근무자 정보가 존재하지 않습니다.\n근무자 정보를 등록하시겠습니까?");
        build.setCancelable(false);
        build.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, WorkerRegistrationActivity.class);
                startActivity(intent);
            }
        });

        build.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog = build.create();
        alertDialog.show();
    }

    /**
     * Attaches the button handlers and the beacon listener. Buttons that forward worker data check
     * API_KEY at click time, so they start working as soon as getApiKey's callback has stored the
     * key.
     */
    private void initListener() {
        //실제 출퇴근
        btnWork.setOnClickListener(view -> {
            if (API_KEY.equals("")) {
                Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("API_KEY", API_KEY);
                intent.putExtra("major", searchMajor);
                intent.putExtra("minor", searchMinor);
                intent.putExtra("centerName", centerName);
                intent.putExtra("workerName", workerName);
                startActivity(intent);
            }
        });

        //근태조회 및 사용내역 확인
        btnMyWork.setOnClickListener(view -> {
            if (API_KEY.equals("")) {
                Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, MyCalendarActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("API_KEY", API_KEY);
                startActivity(intent);
            }
        });

        //마이페이지
        btnMyInfo.setOnClickListener(view -> {
            if (API_KEY.equals("")) {
                Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, MyInfoActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("API_KEY", API_KEY);
                startActivity(intent);
            }
        });

        //근무자 등록
        btnRegistration.setOnClickListener(view -> {
            Intent intent = new Intent(this, WorkerRegistrationActivity.class);
            startActivity(intent);
        });

        // 공지사항
        btnNotice.setOnClickListener(view -> {
            Intent intent = new Intent(this, InformActivity.class);
            startActivity(intent);
        });

        //채용공고
        btnJobAdvertisement.setOnClickListener(view -> {
            if (API_KEY.equals("")) {
                Toast.makeText(getApplicationContext(), "근무자 정보 등록 후 사용가능합니다.\n메뉴->근무자 등록", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("deviceID", deviceID);
                intent.putExtra("API_KEY", API_KEY);
                startActivity(intent);
            }
        });

        //이용약관 View
        btnTermsOfUse.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.attendance-service.example/webapp/jobseeker/workeragreement/tosagr/"));
            startActivity(intent);
        });

        //개인정보 처리방침 View
        btnPrivacyPolicy.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.attendance-service.example/webapp/jobseeker/workeragreement/pinsagr/"));
            startActivity(intent);
        });


        // Callbacks from the beacon manager. onRangeBeacons moves its work onto the UI thread with
        // runOnUiThread because it dismisses loadingDialog and updates the fields the buttons
        // read.
        mMinewBeaconManager.setDeviceManagerDelegateListener(new MinewBeaconManagerListener() {
            @Override
            public void onAppearBeacons(List<MinewBeacon> list) {
                for (MinewBeacon beacon : list) {
                    MinewBeaconValue uuid = beacon.getBeaconValue(BeaconValueIndex.MinewBeaconValueIndex_UUID);
                    // Other beacons in the list are ignored; only the center's UUID is logged.
                    if (UUID.toUpperCase().equals(uuid.getStringValue())) {
                        Log.i(TAG, "============================");
                        Log.i(TAG, "센터 영역 들어옴");
                        Log.i(TAG, "============================");
                    }
                }
            }

            @Override
            public void onDisappearBeacons(List<MinewBeacon> list) {
                for (MinewBeacon beacon : list) {
                    MinewBeaconValue uuid = beacon.getBeaconValue(BeaconValueIndex.MinewBeaconValueIndex_UUID);
                    if (UUID.toUpperCase().equals(uuid.getStringValue())) {
                        Log.i(TAG, "============================");
                        Log.i(TAG, "센터 영역 벗어남");
                        Log.i(TAG, "============================");
                        // Clearing the flag makes the next ranged match repeat the worker,
                        // schedule and token calls.
                        isScanCheck = false;
                    }
                }
            }

            @Override
            public void onRangeBeacons(List<MinewBeacon> minewBeacons) {
                // An empty ranging result posts nothing to the UI thread.
                if (minewBeacons.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (MinewBeacon beacon : minewBeacons) {
                                MinewBeaconValue uuid = beacon.getBeaconValue(BeaconValueIndex.MinewBeaconValueIndex_UUID);
                                MinewBeaconValue major = beacon.getBeaconValue(BeaconValueIndex.MinewBeaconValueIndex_Major);
                                MinewBeaconValue minor = beacon.getBeaconValue(BeaconValueIndex.MinewBeaconValueIndex_Minor);

                                // Only the center's beacon sets these three fields; the work
                                // screen receives searchMajor and searchMinor from here.
                                if (!UUID.toUpperCase().equals(uuid.getStringValue())) {
                                    continue;
                                }
                                searchUUID = uuid.getStringValue();
                                searchMajor = major.getStringValue();
                                searchMinor = minor.getStringValue();
                                // True only for the first match since the flag was last cleared,
                                // so the calls below run once per entry into the area.
                                if (!isScanCheck) {
                                    if (UUID.toUpperCase().equals(searchUUID)) {
                                        Log.i(TAG, "============================");
                                        Log.i(TAG, "출/퇴근 비콘 감지");
                                        Log.i(TAG, "============================");
                                        loadingDialog.dismiss();
                                        isScanCheck = true;
                                        getWorkerInfo();
                                        // These run in this order on the UI thread. getWorkerInfo
                                        // returns once its thread is done, so getWorkSchedule and
                                        // postFcmToken read the worker's name and phone.
                                        getWorkSchedule(searchMajor, searchMinor);
                                        postFcmToken();
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onUpdateState(BluetoothState bluetoothState) {
                switch (bluetoothState) {
                    case BluetoothStatePowerOff:
                        Toast.makeText(getApplicationContext(), "BluetoothStatePowerOff", Toast.LENGTH_LONG).show();
                        break;
                    case BluetoothStatePowerOn:
                        Toast.makeText(getApplicationContext(), "BluetoothStatePowerOn", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    @SuppressLint({"SetTextI18n"})
    private void getWorkSchedule(String major, String minor) {
        Call<WorkSchedule> call = networkService.getWorkScheduleForDevice(API_KEY, UUID, major, minor);
        Thread thread = new Thread(() -> {
            try {
                Response<WorkSchedule> response = call.execute();
                if (response.body() != null) {
                    centerID = response.body().centerId;
                    centerName = response.body().centerName;
                    runOnUiThread(() -> tvCenter.setText(centerName + "\n" + workerName));
                }
            } catch (IOException e) {
                Log.e(TAG, "getWorkSchedule > onFailure : " + e.getMessage());
            }
        });
        thread.start();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) { // showBLEDialog의 블루투스 활성화 요청에서 복귀
            checkBluetooth();
        }

        if (requestCode == REQUEST_ENABLE_GPS) { // GPS 설정 요청에서 복귀
            checkGPS();
        }

        if (requestCode == REQUEST_BIOMETRIC) {
            checkCertification();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Process.killProcess(Process.myPid());
    }
}
