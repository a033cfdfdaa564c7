/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, an Android Service: when started with
 * the action NEW_TOKEN it hands the extra "token" to onNewToken; started otherwise, its extras become a
 * RemoteMessage for onMessageReceived. Both run on the main thread (the real one uses a worker thread).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.d("FirebaseMessaging", "onMessageReceived " + message.getData());
    }

    /**
     * Never called here; Firebase calls it when pending messages were dropped.
     */
    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
        Log.d("FirebaseMessaging", "onNewToken " + token);
    }
}
