/*
 * A no-argument callback, so implementers get no details about the upgraded account.
 */
package com.ixtano.tsdk.common.callback;

/**
 * 账号升级成功
 */
public interface OAccUpgradeCallback {

    void onSuccess();
}
