/*
 * Receives the alarm broadcast scheduled by LocalNotificationService and posts one notification.
 * onReceive first stores the context, its resources and the package name in static fields, and the
 * helper methods read those fields, so the helpers only work after onReceive has set them. It
 * reads the title, message, sound and vibration flags, id and target activity class name from the
 * extras. It then builds a tap intent for that activity and posts the notification on the facade's
 * channel under the given id. Any exception is logged and swallowed, so a bad request posts
 * nothing.
 */
package com.ixvovex.library.localnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.ixvovex.library.utils.IxvoVexLog;

import java.util.Arrays;

public class LocalNotificationDisplayer extends BroadcastReceiver {


    /**
     * IxvoVexLog.Debug drops its arguments, so every log call in this class produces no output.
     */
    private static final String TAG = "LocalNotificationFacade";
    /**
     * These three statics are overwritten on every broadcast and shared by all the helpers below.
     */
    private static String packageName;
    private static Context serviceContext;
    private static Resources contextResources;

    /**
     * Tries, in order, the asset with the exact name, then the name plus each extension in the
     * list, then a drawable id. For "icon" it opens "icon", then "icon.png", "icon.webp" and so
     * on, and returns the first bitmap that decodes, or null if none does.
     */
    private static Bitmap getBitmapFromAssetsOrResourceName(String bitmap) {
        Bitmap bm = null;

        try {
            // open throws when the asset is missing, and decodeStream returns null for data that
            // is not an image; either way the search moves on.
            bm = BitmapFactory.decodeStream(serviceContext.getAssets().open(bitmap));
        } catch (Throwable t) {
        }

        if (bm != null)
            return bm;

        try {
            for (String type : Arrays.asList(".png", ".webp", ".jpg", ".gif", ".bmp")) {
                try {
                    bm = BitmapFactory.decodeStream(serviceContext.getAssets().open(bitmap + type));
                } catch (Throwable t) {
                }

                if (bm != null)
                    return bm;
            }

            int resId = getResourceIcon(bitmap);
            if (resId != 0)
                return BitmapFactory.decodeResource(contextResources, resId);
        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * getIdentifier returns 0 when this package has no drawable with that name.
     */
    private static int getDrawableId(String iconName) {
        return contextResources.getIdentifier(iconName, "drawable", packageName);
    }

    private static int getResourceIcon(String iconName) {
        int notificationIcon = 0;

        return notificationIcon;
    }

    private static boolean isValidResourceName(String name) {
        if (name == null)
            return false;

        return !name.matches("^[0-9]");
    }

    /**
     * Falls back from a named drawable, to the app's manifest icon, to a drawable named
     * "app_icon"; the result can still be 0 if all three are missing.
     */
    private static int getSmallIconId() {
        int notificationIcon = getDrawableId("ic_stat_onesignal_default");
        if (notificationIcon == 0)
            notificationIcon = serviceContext.getApplicationInfo().icon;
        if (notificationIcon == 0) {
            notificationIcon = contextResources.getIdentifier("app_icon", "drawable", packageName);
        }

        return notificationIcon;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // These must be set before getSmallIconId runs, since it reads them.
            contextResources = context.getResources();
            serviceContext  = context;
            packageName = context.getPackageName();
            int notificationIcon;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String message  = intent.getStringExtra("message");
            String title    = intent.getStringExtra("title");

            IxvoVexLog.Debug(TAG, "onReceive message: " + message);

            boolean useSound        = intent.getBooleanExtra("useSound", false);
            boolean useVibration    = intent.getBooleanExtra("useVibration", false);
            // A missing id becomes 1, so requests without an id replace one another.
            int id                  = intent.getIntExtra("id", 1);
            final String targetClass          = intent.getStringExtra("theTargetClass");

            notificationIcon = getSmallIconId();

            // A missing or unknown class name throws here, and the catch below skips posting.
            Class<?> classTo = Class.forName(targetClass);


            Intent targetIntent = new Intent(context, classTo);
            targetIntent.putExtra("PEAK_LOCAL", true);
            // The id is the request code, so each notification id gets its own PendingIntent;
            // FLAG_IMMUTABLE is required on recent Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, id, targetIntent, PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later, the channel must already exist, which means init has run, or
            // the system does not show the notification.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, LocalNotificationFacade.CHANNEL_ID);

            // The notification is removed when the user taps it.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(notificationIcon);


            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);


            if (useSound)
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),AudioManager.STREAM_SYSTEM);

            if (useVibration) {
                // The first value is the wait before vibrating and the second is the vibration
                // length: wait 1 s, then vibrate 1 s.
                notificationBuilder.setVibrate(new long[]{1000, 1000});
            }
            // The light blinks 3000 ms on and 3000 ms off.
            notificationBuilder.setLights(16711936, 3000, 3000);

            IxvoVexLog.Debug(TAG, "onReceive id:" + id);
            // Posting with an id that is already shown replaces that notification.
            notificationManager.notify(id, notificationBuilder.build());
        } catch (Exception e) {
            IxvoVexLog.Debug(TAG, "Can not play local notification!" + e);
        }
    }
}
