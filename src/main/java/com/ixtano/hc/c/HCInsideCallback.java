/*
 * Unlike HCCallback, payment success here arrives as a PayReportModel, and there are no failure
 * methods.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import java.util.HashMap;

/**
 * SDK内部回调：在通知游戏之前，先由渠道SDK处理登录成功、支付成功（事件上报等）
 */
public interface HCInsideCallback {

   void loginSuccess(HashMap<String, Object> loginDataMap);

   void paySuccess(PayReportModel payReportModel);
}
