package kr.co.lanberio.attendancehelper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The push service HomeActivity starts; a new token is read through MyApplication.getFcmToken.
 */
public class MyFirebaseMessaging extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessaging";

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "onNewToken");
    }
}
