/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): push needs Google's
 * servers. Only the members the app calls; the token is made on the device (see stubs/ in the README).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
