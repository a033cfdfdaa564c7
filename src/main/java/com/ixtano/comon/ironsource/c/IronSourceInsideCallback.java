package com.ixtano.comon.ironsource.c;

import java.util.HashMap;

/**
 * ironSource 广告完成与收益回调（SDK内部上报使用）
 */
public interface IronSourceInsideCallback {

    /**
     * 激励视频或插屏广告完成
     */
    void onAdComplete();

    /**
     * 广告展示收益
     *
     * @param impressionInfo auctionId, ad_source, ad_format, ad_unit_name, value, placement, encryptedCPM
     */
    void onImpressionSuccess(HashMap<String, String> impressionInfo);
}
