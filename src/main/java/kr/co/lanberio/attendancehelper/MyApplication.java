package kr.co.lanberio.attendancehelper;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kr.co.lanberio.attendancehelper.common.ApiManager;

/**
 * Holds what the screens share: the Gson for the request and response models (their fields are
 * marked @Expose), the ApiManager, and the push token.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private Gson gson;
    private ApiManager apiManager;
    private String fcmToken = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        apiManager = new ApiManager();
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> fcmToken = token);
    }

    public Gson getGson() {
        return gson;
    }

    public ApiManager getApiManager() {
        return apiManager;
    }

    public String getFcmToken() {
        return fcmToken;
    }
}
