package com.ixtano.comon.ironsource.c;

/**
 * ironSource 广告可用状态回调
 */
public interface IronSourceAvailableCallback {

    /**
     * @param adType      广告类型 REWARDED_VIDEO, INTERSTITIAL, BANNER
     * @param isAvailable 是否可用
     */
    void onAvailable(String adType, boolean isAvailable);
}
