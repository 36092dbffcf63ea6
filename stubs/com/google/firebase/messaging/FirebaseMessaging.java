/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): push needs Google's
 * servers. Only the members the app calls; the token is made on the device (see stubs/ in the README).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * This device's token, made once and kept by the instance.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
