/*
 * Reports an emulator when any build field carries a common emulator marker: a fingerprint prefix
 * or word, a model name, goldfish or ranchu hardware, or sdk in the product name.
 */
package com.ixtano.util.check;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：按系统构建信息判断
 */
public class SOEmulatorUtil {

    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null field into "null", so none of the checks can throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        // A single match is enough, so any device whose product name contains "sdk" also counts.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator") || String.valueOf(Build.MODEL).contains("Emulator")
                || String.valueOf(Build.MODEL).contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).contains("goldfish") || String.valueOf(Build.HARDWARE).contains("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk");
    }
}
