/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: getToken answers one random registration token,
 * kept for the life of the process, as a completed Task.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // Random for each process; Firebase's token persists and comes from its servers.
        return Tasks.forResult(TOKEN);
    }
}
