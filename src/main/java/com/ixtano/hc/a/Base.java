/*
 * Declares the four setup steps an SDK Activity implements; only initData receives the saved-state
 * Bundle.
 */
package com.ixtano.hc.a;

import android.os.Bundle;

/**
 * BaseActivity 在 onCreate 中按顺序调用：initExecute、initData、initView、initListener
 */
interface Base {

    void initExecute();

    void initData(Bundle savedInstanceState);

    void initView();

    void initListener();
}
