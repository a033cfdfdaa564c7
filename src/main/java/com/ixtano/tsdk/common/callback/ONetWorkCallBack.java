/*
 * Success carries nothing back, and failure carries only an error message string.
 */
package com.ixtano.tsdk.common.callback;

/**
 * 网络请求结果
 */
public interface ONetWorkCallBack {

    void onSuccess();

    void onFailure(String error);
}
