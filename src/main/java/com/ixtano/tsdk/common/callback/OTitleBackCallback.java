/*
 * A single no-argument method, so implementers get no state from the title bar.
 */
package com.ixtano.tsdk.common.callback;

/**
 * 标题栏返回
 */
public interface OTitleBackCallback {

    void onCancel();
}
