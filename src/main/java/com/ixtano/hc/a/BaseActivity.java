/*
 * Fixes the start-up order for the SDK's activities: onCreate applies the configured orientation,
 * then calls initExecute, initData, initView and initListener in that order, so subclasses can
 * rely on fields filled in initData when initView builds views from them. It also resets the
 * resource configuration to defaults on every lookup, so system settings such as font scale do not
 * change layouts.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.log.SOLogUtil;

abstract class BaseActivity extends Activity implements Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before any content view is set.
        setRequestedOrientation();
        initExecute();
        initData(savedInstanceState);
        initView();
        initListener();
    }

    protected  View backViewByName(String mIdName){
        // Resolves the view id from its resource name at run time, for layouts referenced by name
        // and not by generated constants.
        int mIdInt = SOCommonUtil.getRes4Id(this,mIdName);
        return findViewById(mIdInt);
    }


    /**
     * 每次取资源时重置为默认配置，忽略系统字体缩放等设置
     */
    @Override
    public Resources getResources() {

            Resources resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            // updateConfiguration changes the Resources object that super returns, so the defaults
            // also hold for later readers of that object.
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
            return resources;

    }

    /**
     * 按配置的屏幕方向设置 Activity 方向：6 横屏，7 竖屏，-1 不指定
     */
    public void setRequestedOrientation() {
        SOLogUtil.d("HCSDK >>>>","setRequestedOrientation()");
        try {
            int config = HCUtils.getScreenType();

            // Android 8.0 上透明或悬浮的 Activity 不指定方向
            if (Build.VERSION.SDK_INT == 26) {
                if (HCUtils.isTranslucentOrFloating()) {
                    Log.e("HCSDK >>>>","onCreate fullscreen activities" + config);
                    config = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
            }
            // Only sensor portrait, sensor landscape and unspecified are applied; any other value
            // from getScreenType leaves the orientation as declared.
            if (config == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(config);
                return;
            }
            if (config == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(config);
                return;
            }
            if (config == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(config);
                return;
            }
        } catch (Exception e) {
            // A failure is only logged, and the activity keeps its declared orientation.
            e.printStackTrace();
            Log.e("HCSDK >>>>","fullscreen activities and setRequestedOrientation Exception"
                    + e.getMessage());
        }

    }

}
