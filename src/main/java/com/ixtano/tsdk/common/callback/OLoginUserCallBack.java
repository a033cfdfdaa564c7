package com.ixtano.tsdk.common.callback;

/**
 * The user name and password typed into OXiPuLoginDialog.
 */
public interface OLoginUserCallBack {

    /**
     * 点击登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    void onLogin(String userName, String password);
}
