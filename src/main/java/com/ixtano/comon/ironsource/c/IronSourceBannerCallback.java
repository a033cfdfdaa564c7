/*
 * Receives banner events for ironSource ads. Only the failure method carries an error code and
 * message.
 */
package com.ixtano.comon.ironsource.c;

/**
 * ironSource banner广告回调
 */
public interface IronSourceBannerCallback {

    void onAdClicked();

    /**
     * banner加载失败
     */
    void onAdShowFailed(int code, String message);

    void onAdScreenPresented();

    void onAdScreenDismissed();
}
