/*
 * Opens the SDK's private preferences file under the name held in HCConfigInfo. Android caches the
 * instance per name, so every caller shares the same object.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtano.hc.c.HCConfigInfo;

/**
 * SDK 的 SharedPreferences，与 SPUtil 同一个文件（hc_info）
 */
public class SharedPreferencesUtil {

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Context.MODE_PRIVATE);
    }
}
