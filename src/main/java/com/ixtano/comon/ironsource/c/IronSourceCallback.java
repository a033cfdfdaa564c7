/*
 * Receives rewarded video events for ironSource. Compared with the AdMob RewardedAdCallback, it
 * adds a click event.
 */
package com.ixtano.comon.ironsource.c;

/**
 * ironSource 激励视频回调
 */
public interface IronSourceCallback {

    void onAdOpened();

    void onAdShowFailed(int code, String message);

    /**
     * 获得奖励
     */
    void onAdRewarded();

    void onAdClosed();

    void onAdClicked();
}
