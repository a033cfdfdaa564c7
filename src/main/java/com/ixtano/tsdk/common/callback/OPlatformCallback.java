/*
 * Two no-argument methods; the dialog passes no typed text with either one.
 */
package com.ixtano.tsdk.common.callback;

/**
 * 邮箱登录框：返回、忘记密码
 */
public interface OPlatformCallback {

    void onCancel();

    void onForgotPaw();
}
