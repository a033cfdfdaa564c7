/*
 * One method per message kind; only the third-party bind message carries data, which is the
 * account type string.
 */
package com.ixtano.tsdk.common.callback;

/**
 * CMHandler 收到的账号、会话消息
 */
public interface OHandlerCallback {

    void onLoginSuccess();

    void onLogout();

    void onChangePawSuccess();

    /**
     * @param accountType google、facebook、line、huawei
     */
    void onBindThirdAccount(String accountType);

    void onUpgrade();
}
