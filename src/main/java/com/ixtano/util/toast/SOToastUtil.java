/*
 * Shows toasts from any thread using the application context stored by init. Calls made before
 * init are dropped without error; off the main thread the toast is posted to the main looper, and
 * on it the toast is shown at once.
 */
package com.ixtano.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，使用启动时传入的 application context，可在任意线程调用
 */
public class SOToastUtil {

    private static Context mContext;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding an activity alive.
        mContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (mContext == null) {
            return;
        }
        // Toast.makeText needs a looper thread, hence the hop to the main looper from any other
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, msg, duration).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, duration).show();
                }
            });
        }
    }
}
