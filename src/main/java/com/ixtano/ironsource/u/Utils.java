/*
 * Reads banner settings and an ironSource debug switch from the app's manifest meta-data, through
 * one lazily created shared instance. Each getter asks PackageManager for the application info
 * with GET_META_DATA, reads one key, stores the value in its field and returns that field. Any
 * exception is caught and ignored, so a failed read returns whatever the field held before: 0 or
 * false on a first call, otherwise the last value read.
 */
package com.ixtano.ironsource.u;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取manifest中meta-data配置参数的工具类
 */
public class Utils {
    /**
     * Shared instance, created on the first getInstance() call; every caller then reads and writes
     * the same cached fields.
     */
    private static Utils mInstance;
    // 是否显示ironSource调试
    private boolean mIsShowIronSourceDev = false;
    // banner类型
    private int mBannerSize = 0;
    // banner高宽
    private int mBannerWidth;
    private int mBannerHeight;


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static Utils getInstance() {
        if (mInstance == null) {
            synchronized (Utils.class) {
                if (mInstance == null) {
                    mInstance = new Utils();
                }
            }
        }
        return mInstance;
    }

    /**
     * manifest文件中 获取banner类型
     * 默认值是0
     */
    public int getBannerSize(Context context) {
        // The manifest is read again on every call, so the value is not cached between calls
        // except as the fallback on failure.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A key missing from the meta-data yields the default 0 rather than an exception.
            mBannerSize = info.metaData.getInt("hc_ironSource_banner_size", 0);
        } catch (Exception e) {
        }

        // If the lookup above threw, this still holds the value from the previous successful call.
        return mBannerSize;
    }

    /**
     * manifest文件中 获取banner宽
     * 默认值是0
     */
    public int getBannerWidth(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mBannerWidth = info.metaData.getInt("hc_ironSource_banner_width", 0);
        } catch (Exception e) {
        }
        return mBannerWidth;
    }

    /**
     * manifest文件中 获取banner高
     * 默认值是0
     */
    public int getBannerHeight(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mBannerHeight = info.metaData.getInt("hc_ironSource_banner_height", 0);
        } catch (Exception e) {
        }
        return mBannerHeight;
    }

    /**
     * manifest文件中 获取ironSource调试开关
     * 默认值是false
     */
    public boolean getIsShowIronSourceDev(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields false here, so debug output stays off unless the manifest
            // enables it.
            mIsShowIronSourceDev = info.metaData.getBoolean("hc_ironSource_dev", false);
        } catch (Exception e) {
        }

        return mIsShowIronSourceDev;
    }
}
