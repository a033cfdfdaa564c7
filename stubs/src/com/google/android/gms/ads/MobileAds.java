/*
 * Stand-in for Google Mobile Ads' MobileAds: initialising only logs; ads load without it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        // Only logs; Google's call starts the SDK.
        Log.d("MobileAds", "initialize " + context.getPackageName());
    }
}
