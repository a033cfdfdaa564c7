/*
 * Stand-in for AppsFlyer's AppsFlyerLib: logs what it is given (android.util.Log, tag "AppsFlyer") and
 * answers the listeners on the main thread. start answers the conversion listener with empty conversion data
 * (it knows of no install source); without a dev key it fails, and events answer onError (41, "No dev key").
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Collections;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.d(TAG, "init devKey: " + devKey);
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            // Without a conversion listener nothing else happens here, whereas AppsFlyer's start
            // still begins reporting the session.
            return;
        }
        final boolean hasKey = !TextUtils.isEmpty(devKey);
        post(() -> {
            if (hasKey) {
                listener.onConversionDataSuccess(Collections.<String, Object>emptyMap());
            } else {
                listener.onConversionDataFail("No dev key");
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, final AppsFlyerRequestListener listener) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        if (listener == null) {
            return;
        }
        final boolean hasKey = !TextUtils.isEmpty(devKey);
        post(() -> {
            if (hasKey) {
                listener.onSuccess();
            } else {
                listener.onError(41, "No dev key");
            }
        });
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, String> additionalParameters) {
        // This stub only logs, where AppsFlyer's SDK reports the revenue.
        Log.d(TAG, "logAdRevenue " + adRevenueData + " " + additionalParameters);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
