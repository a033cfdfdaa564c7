package com.ixtano.tsdk.common.callback;

import android.view.View;

/**
 * 登录方式选择
 */
public interface OLoginCallBack {

    /**
     * @param loginType guest、facebook、google、line、email、huawei、developer
     * @param view      被点击的按钮
     */
    void onAbroadLogin(String loginType, View view);
}
