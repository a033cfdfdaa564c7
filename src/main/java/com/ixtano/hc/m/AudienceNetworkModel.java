/*
 * Holds a single rewarded ad unit id as a string, which stays null until setRewarded is called.
 */
package com.ixtano.hc.m;

/**
 * third_config 中的 audiencenetwork 配置：激励广告的广告位id，showFBRewardedAd 使用
 *
 */

public class AudienceNetworkModel {

    private String rewarded;

    public AudienceNetworkModel() {
    }

    public String getRewarded() {
        return rewarded;
    }

    public void setRewarded(String rewarded) {
        this.rewarded = rewarded;
    }
}
