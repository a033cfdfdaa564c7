/*
 * A successful query delivers a list of OSkuDetails; a failed one delivers only a message.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.OSkuDetails;

import java.util.List;

/**
 * 商品详情查询结果
 */
public interface HCOSkuDetailsCallBack {

   void onSkuDetailsResponse(List<OSkuDetails> skuDetailsList);

   void onSkuDetailsFailed(String msg);
}
