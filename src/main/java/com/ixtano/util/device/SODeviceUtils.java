/*
 * Builds an SODeviceEntity from one Activity by reading build constants, display metrics, secure
 * settings, package info, telephony and connectivity, one after another. Reads that can fail or
 * give null are turned into empty strings, so most String fields come back empty rather than null.
 * The single instance holds no state, and all work runs on the caller's thread.
 */
package com.ixtano.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 采集设备信息；拿不到的项为 ""
 */
public class SODeviceUtils {

    private static final SODeviceUtils INSTANCE = new SODeviceUtils();

    public static SODeviceUtils getInstance() {
        return INSTANCE;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public SODeviceEntity acquireDeviceInfo(Activity activity) {
        // A fresh entity per call; nothing is cached between calls.
        SODeviceEntity entity = new SODeviceEntity();
        entity.setManufacturer(Build.MANUFACTURER);
        entity.setModel(Build.MODEL);
        entity.setSerial(Build.SERIAL);
        entity.setMacAddress("");
        entity.setOSVersionName(Build.VERSION.RELEASE);
        entity.setOSVersionCode(String.valueOf(Build.VERSION.SDK_INT));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        entity.setScreen(metrics.widthPixels + "*" + metrics.heightPixels);
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, which is stored as an empty string.
        entity.setAndroidID(androidId == null ? "" : androidId);
        entity.setPackageName(activity.getPackageName());
        try {
            // Flag 0 asks for no extra package data, since only versionCode and versionName are
            // used; on any failure versionCode stays 0 and versionName becomes empty.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            entity.setVersionCode(info.versionCode);
            entity.setVersionName(info.versionName);
        } catch (Exception e) {
            entity.setVersionName("");
        }
        // If tm is null, read hits a NullPointerException, which its catch turns into an empty
        // string.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        entity.setImei1(read(tm, 0, false));
        entity.setImei2(read(tm, 1, false));
        entity.setMeid1(read(tm, 0, true));
        entity.setMeid2(read(tm, 1, true));
        entity.setNetwork(network(activity));
        entity.setLocation("");
        entity.setKid(SODeviceIdFactory.getDeviceId(activity));
        return entity;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String read(TelephonyManager tm, int slot, boolean meid) {
        try {
            // Slot 0 and 1 are the first and second SIM slots; the meid flag picks getMeid over
            // getImei.
            String value = meid ? tm.getMeid(slot) : tm.getImei(slot);
            return value == null ? "" : value;
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限
            return "";
        }
    }

    private static String network(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the result is an empty string.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
