/*
 * On success the generated user name and password arrive as two strings; on failure only a
 * message.
 */
package com.ixtano.hc.c;

/**
 * 随机账号请求结果
 */
public interface HCRandomAccountCallback {

   void onSuccess(String userName, String password);

   void onFailed(String msg);
}
