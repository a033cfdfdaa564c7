/*
 * Three no-argument methods, one per button, so the dialog passes no state with any choice.
 */
package com.ixtano.tsdk.common.callback;

/**
 * 绑定提示框的选择：跳过、去绑定、换其他方式登录
 */
public interface OBindCallBack {

    void onJump();

    void onBind();

    void onChoose();
}
