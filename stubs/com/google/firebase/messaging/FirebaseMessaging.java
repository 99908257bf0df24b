// Stand-in for Firebase Messaging's FirebaseMessaging: no FCM here; the token is made on this device, once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** A completed task holding this process's token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
