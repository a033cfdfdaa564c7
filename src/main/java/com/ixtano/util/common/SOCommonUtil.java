/*
 * Looks up resource ids by name and type in the context's own package, with one thin wrapper per
 * type. Strings are read either in the device language (S) or in the SDK language from
 * LocaleHelper (getRes4LocaleStr).
 */
package com.ixtano.util.common;

import android.content.Context;
import android.content.res.Configuration;

import com.ixtano.util.lang.LocaleHelper;

/**
 * 资源工具：按名字查找资源 id（getIdentifier），包名取自 context
 */
public class SOCommonUtil {

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getRes4Str(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static int getRes4Dra(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    public static int getRes4Mip(Context context, String name) {
        return getRes(context, name, "mipmap");
    }

    public static int getRes4Sty(Context context, String name) {
        return getRes(context, name, "style");
    }

    public static int getRes4Col(Context context, String name) {
        return getRes(context, name, "color");
    }

    /**
     * 当前 SDK 语言（LocaleHelper）下的字符串
     */
    public static String getRes4LocaleStr(Context context, String name) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(LocaleHelper.getInstance().getLocale(context));
        // The id is looked up on the original context, and only the string is read through a copy
        // of the configuration set to the SDK locale, so the context's own configuration stays
        // unchanged. An unknown name gives id 0, and getString then throws
        // Resources.NotFoundException.
        return context.createConfigurationContext(configuration).getResources().getString(getRes4Str(context, name));
    }

    public static String S(Context context, String name) {
        // Reads the string in the context's current configuration, not in the SDK language.
        return context.getResources().getString(getRes4Str(context, name));
    }

    public static boolean hasContext(Context context) {
        return context != null;
    }

    private static int getRes(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and every wrapper
        // passes that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
