/*
 * Runs queued requests from LocalNotificationFacade on a background worker, as a JobIntentService.
 * onHandleWork either cancels pending alarms or schedules one alarm that sends a broadcast to
 * LocalNotificationDisplayer after the given number of seconds. alarmManager is fetched lazily on
 * the first work item and then shared by cancelNotifications and setOneTimeAlarm. Both of those
 * therefore depend on onHandleWork having run first, and calling them directly on a fresh instance
 * hits a null field.
 */
package com.ixvovex.library.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.ixvovex.library.utils.IxvoVexLog;

import java.util.Calendar;

public class LocalNotificationService extends JobIntentService {

    private final String TAG = "LocalNotificationService";
    AlarmManager alarmManager                               = null;
    /**
     * JobIntentService requires every enqueue for this class to use the same job id.
     */
    static final int JOB_ID                                 = 10111;
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LocalNotificationService.class, JOB_ID, work);
    }

    /**
     * Builds a matching PendingIntent for each request code from 0 to 49. Alarm matching ignores
     * extras, so any alarm scheduled with an id in that range is cancelled, and ids of 50 or more
     * are not.
     */
    public void cancelNotifications() {
        for (int id = 0; id < 50; id++) {
            Intent notificationIntent = new Intent(this, LocalNotificationDisplayer.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(
                    this,
                    id,
                    notificationIntent,  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(broadcast);
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            if(alarmManager == null)
            {
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            }
            // Requests from the facade always carry extras; a scheduling request has no "isCancel"
            // key, so getBoolean returns false.
            boolean isCancel = intent.getExtras().getBoolean("isCancel");
            if (isCancel) {
                cancelNotifications();
                return;
            }
            String targetClass      = intent.getStringExtra("targetClass");
            String title            = intent.getStringExtra("title");
            String message          = intent.getStringExtra("message");
            boolean useVibration    = intent.getBooleanExtra("useVibration", false);
            boolean useSound        = intent.getBooleanExtra("useSound", false);
            int delay               = intent.getIntExtra("delay", 0);
            int id                  = intent.getIntExtra("id", 1);

            setOneTimeAlarm(targetClass, id, title, message, delay, useSound, useVibration);

        } catch (Exception e) {
            IxvoVexLog.Debug(TAG, "Can not handle local notification request: " + e);
        }
    }

    /**
     * Returns false on failure, but onHandleWork ignores the result.
     */
    public boolean setOneTimeAlarm(final String targetClass, int id, String title, String message, int delay, boolean useSound, boolean useVibration) {
        try {
            Calendar targetDateCal = Calendar.getInstance();
            // A delay of 30 targets the current wall-clock time plus 30 s; a delay of 0 or less
            // gives a time already passed, and AlarmManager fires such an alarm at once.
            targetDateCal.add(Calendar.SECOND, delay);
            IxvoVexLog.Debug(TAG, "Target date:" + targetDateCal.toString() + " with id " + id);

            Intent notificationIntent = new Intent(this, LocalNotificationDisplayer.class);
            notificationIntent.putExtra("theTargetClass", targetClass);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("useVibration", useVibration);
            notificationIntent.putExtra("useSound", useSound);
            notificationIntent.putExtra("id", id);

            // With the id as request code and FLAG_CANCEL_CURRENT, a second request with the same
            // id cancels the first PendingIntent, so only the newer alarm delivers.
            PendingIntent broadcast = PendingIntent.getBroadcast(
                    this,
                    id,
                    notificationIntent,  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                IxvoVexLog.Debug(TAG, "Setting Notification with mess: " + message);
                // RTC uses wall-clock time and does not wake the device; set() is inexact on API
                // 19 and later, so delivery may come late.
                alarmManager.set(AlarmManager.RTC, targetDateCal.getTimeInMillis(), broadcast);

        } catch (Exception e) {
            IxvoVexLog.Debug(TAG, "Can not set local notification!:" + e);
            return false;
        }
        return true;
    }
}
