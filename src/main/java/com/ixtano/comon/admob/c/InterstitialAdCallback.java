/*
 * Receives interstitial events; AdMobSDK calls onAdShowFailed with code -1 when no ad is loaded.
 */
package com.ixtano.comon.admob.c;

/**
 * admob 插屏广告回调
 */
public interface InterstitialAdCallback {

    void onAdOpened();

    void onAdShowFailed(int code, String message);

    void onAdClosed();
}
