/*
 * Stand-in helper with no counterpart in Google Mobile Ads: what the RewardedAd and InterstitialAd stand-ins
 * share. A load answers on the main thread: loaded, or failed (code 1, invalid request) without an ad unit
 * id. A show reports shown, the reward if any, then dismissed; an ad shows once.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public abstract class FullScreenAdStandIn {
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };
    private boolean shown;

    protected static <AdT> void answerLoad(final String adUnitId, final AdLoadCallback<AdT> loadCallback, final AdT ad) {
        Log.d("MobileAds", "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id"));
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void present(final Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            shown = true;
            fullScreenContentCallback.onAdShowedFullScreenContent();
            if (reward != null) {
                reward.run();
            }
            // Dismissed follows at once here; Google's ads report it only when the user closes the
            // ad.
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
