/*
 * Receives rewarded ad events. onAdShowFailed gets -1 when no ad is ready, and onAdRewarded comes
 * from the reward listener.
 */
package com.ixtano.comon.admob.c;

/**
 * admob 激励广告回调
 */
public interface RewardedAdCallback {

    void onAdOpened();

    void onAdShowFailed(int code, String message);

    /**
     * 获得奖励
     */
    void onAdRewarded();

    void onAdClosed();
}
