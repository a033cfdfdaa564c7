/*
 * Gives the app its entry points for local notifications. createLocalNotification and
 * cancelNotifications put each request into an intent and pass it to LocalNotificationService's
 * work queue, and init creates the notification channel and group on Android 8 and later.
 * CHANNEL_ID and GROUP_NAME are mutable statics: init rewrites them from the package name and the
 * displayer reads CHANNEL_ID. Because of this, init should run before any notification fires.
 */
package com.ixvovex.library.localnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvovex.library.utils.IxvoVexLog;

public class LocalNotificationFacade {


    private static final String TAG = "LocalNotificationFacade";
    /**
     * Replaced by init; for package "com.example.app" it becomes "com.example.app.notification".
     */
    public static String CHANNEL_ID = "com.ixvovex.library.notification";
    public static String GROUP_NAME = "com.ixvovex.library.group";

    /**
     * Returns true once the work is queued, not when the notification appears; later failures are
     * only logged by the service. With delayInSeconds 60, the alarm is set 60 seconds after the
     * service handles the request.
     */
    public static boolean createLocalNotification(Context context, String theClass, int delayInSeconds, String title, boolean useSound, boolean useVibration, String message, int id) {

        IxvoVexLog.Debug(TAG, "Create notif for id: " + id);
        try {
            // The intent names no component; enqueueWork sends it to the service class.
            Intent intent = new Intent();
            // The service reads this key and forwards the value to the displayer as
            // "theTargetClass".
            intent.putExtra("targetClass", theClass);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("useVibration", useVibration);
            intent.putExtra("useSound", useSound);
            intent.putExtra("delay", delayInSeconds);
            intent.putExtra("id", id);

            LocalNotificationService.enqueueWork(context
                    , intent
            );

        } catch (Exception e) {
            IxvoVexLog.Debug(TAG, "Can not set local notification " + e);
            return false;
        }
        return true;
    }

    public static void init(Context context, String name) {
        CHANNEL_ID = context.getPackageName() + ".notification";
        GROUP_NAME = context.getPackageName() + ".group";
        IxvoVexLog.Debug(TAG, "CHANNEL_ID " + CHANNEL_ID);
        IxvoVexLog.Debug(TAG, "GROUP_NAME " + GROUP_NAME);
        // NotificationChannel and channel groups only exist from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelClassLoader.loadChannelClass();
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            ChannelGroupClassLoader.loadChannelGroupClass();
            notificationManager.createNotificationChannelGroup(NotificationChannelGroupFactory.createChannelGroup(GROUP_NAME, "Device"));
            mChannel.setGroup(GROUP_NAME);
            // On Android 8 and later, the channel's settings govern sound and vibration, so this
            // silent channel overrides the builder's setSound and setVibrate.
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            ChannelClassLoader.loadChannelClass();
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Only cancels pending alarms, for ids 0 to 49; notifications already shown stay visible.
     */
    public static void cancelNotifications(Context context) {

        try {
            Intent intent = new Intent();
            intent.putExtra("isCancel", true);

            LocalNotificationService.enqueueWork(context
                    , intent
            );

        } catch (Exception e) {
            IxvoVexLog.Debug(TAG, "Can not cancel all local notification " + e);
        }
    }

}
