/*
 * Initialises shared helpers once per process, before any Activity runs.
 */
package com.ixtano.hc.a;

import android.app.Application;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * SDK的 Application 基类：在任何 Activity 之前准备好 SP、Toast 和日志文件
 */
public class HCApplication extends Application {

    @Override
    public void onCreate() {
        // super.onCreate runs first. The helpers then get the Application as their context, which
        // lives as long as the process.
        super.onCreate();
        SPUtil.init(this);
        SOToastUtil.init(this);
        SOLogUtil.setWriteLog(true, this);
    }
}
