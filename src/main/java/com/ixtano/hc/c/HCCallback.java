/*
 * The host game implements this and registers it with HCUtils.setHCCallback. Every method is a
 * notification with no return value, so the SDK expects no answer from the game.
 */
package com.ixtano.hc.c;

import java.util.HashMap;

/**
 * 游戏接入方实现的回调，SDK通过它通知登录、支付、切换账号、退出、分享等结果
 */
public interface HCCallback {

   /**
    * 登录成功
    *
    * @param loginDataMap sign、openid、timestamp、is_newuser
    */
   void loginSuccess(HashMap<String, Object> loginDataMap);

   void loginFailure(String msg);

   /**
    * 注销并切换账号
    */
   void switchAccount();

   /**
    * 退出游戏
    */
   void exit();

   /**
    * paySuccess carries no data, while payFailure receives a message.
    */
   void paySuccess();

   void payFailure(String msg);

   void payCancel();

   /**
    * H5游戏地址查询成功
    *
    * @param url 游戏地址
    */
   void queryH5Success(String url);

   void queryH5Failure();

   void shareSuccess(String msg);

   void shareFailure(String msg);
}
