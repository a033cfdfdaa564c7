/*
 * Stand-in for Google Mobile Ads' InterstitialAd: loads and shows as FullScreenAdStandIn says.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback, new InterstitialAd());
    }

    /**
     * Ignores the activity; Google's ad displays in it.
     */
    public void show(Activity activity) {
        present(null);
    }
}
