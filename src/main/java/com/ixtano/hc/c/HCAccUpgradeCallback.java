/*
 * Has only a success method, so a failed upgrade produces no call through this interface.
 */
package com.ixtano.hc.c;

/**
 * 游客账号升级结果
 */
public interface HCAccUpgradeCallback {

   void onSuccess();
}
