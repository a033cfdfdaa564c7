package com.ixtano.hc.c;

/**
 * Facebook激励广告回调
 */
public interface HCFBRewardedAdCallback {
    /**
     * 获得奖励
     */
    void onAdRewarded();
}
