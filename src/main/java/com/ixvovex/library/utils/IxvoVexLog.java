package com.ixvovex.library.utils;

import android.util.Log;

public class IxvoVexLog {
    private static String TAG = "IxvoVexGame";

    /**
     * Drops its arguments. Only Error writes to logcat, under the tag IxvoVexGame_<type>.
     */
    public static void Debug(String type, String message)
    {
    }
    public static void Error(String type, String message)
    {
        Log.e(TAG+"_"+type, message);
    }
    public static void Debug(String message)
    {
    }
}
