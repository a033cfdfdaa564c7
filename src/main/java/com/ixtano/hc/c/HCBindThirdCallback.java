/*
 * Has one method, called on a successful bind; no failure is reported through it.
 */
package com.ixtano.hc.c;

/**
 * 游客绑定邮箱或第三方账号成功
 */
public interface HCBindThirdCallback {

   void onBind();
}
