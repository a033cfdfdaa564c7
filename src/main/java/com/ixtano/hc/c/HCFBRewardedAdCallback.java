package com.ixtano.hc.c;

/**
 * Facebook激励广告回调（showFBRewardedAd 目前不回调任何方法）
 */
public interface HCFBRewardedAdCallback {
}
