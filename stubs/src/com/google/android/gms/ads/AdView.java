/*
 * Stand-in for Google Mobile Ads' AdView: a banner view as large as its AdSize. loadAd answers the
 * AdListener on the main thread: loaded, or failed (code 1, invalid request) without an ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        // Negative sizes such as SMART_BANNER's give a zero minimum here, where Google's view
        // spans the full width.
        setMinimumWidth((int) (Math.max(0, adSize.width) * density));
        setMinimumHeight((int) (Math.max(0, adSize.height) * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        Log.d(TAG, "loadAd " + adUnitId);
        // Answers with no network fetch and shows nothing, unlike Google's view, which requests
        // and displays an ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id"));
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
        Log.d(TAG, "pause " + adUnitId);
    }

    public void resume() {
        Log.d(TAG, "resume " + adUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
        adListener = null;
    }
}
