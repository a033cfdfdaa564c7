/*
 * Receives the load outcome of each banner that AdMobSDK.showBannerAd starts.
 */
package com.ixtano.comon.admob.c;

/**
 * admob banner广告回调
 */
public interface BannerAdCallback {

    void onAdLoaded();

    void onAdLoadFailed(int code, String message);
}
