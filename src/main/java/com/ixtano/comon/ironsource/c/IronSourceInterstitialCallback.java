/*
 * Receives ironSource interstitial events. Unlike the AdMob interstitial callback, it also reports
 * load failures, successful shows and clicks.
 */
package com.ixtano.comon.ironsource.c;

/**
 * ironSource 插屏广告回调
 */
public interface IronSourceInterstitialCallback {

    void onAdLoadFailed(int code, String message);

    void onAdOpened();

    void onAdShowSucceeded();

    void onAdShowFailed(int code, String message);

    void onAdClicked();

    void onAdClosed();
}
