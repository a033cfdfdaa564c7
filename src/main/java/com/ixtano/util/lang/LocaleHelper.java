/*
 * Keeps the chosen SDK language and nation in a private SharedPreferences file, and falls back to
 * an in-memory locale when no language is stored. Setters write with apply, so later reads in this
 * process see the value at once while the disk write finishes in the background.
 */
package com.ixtano.util.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * SDK 语言与国家/地区，保存在 SharedPreferences
 */
public class LocaleHelper {

    private static final String SP_NAME = "hc_locale";
    private static final String KEY_LANGUAGE = "hc_language";
    private static final String KEY_NATION = "hc_nation";
    private static final LocaleHelper INSTANCE = new LocaleHelper();

    /**
     * Captured when the class loads; later changes to the system locale are not picked up unless
     * setDefaultLanguage is called.
     */
    private Locale mDefaultLocale = Locale.getDefault();

    public static LocaleHelper getInstance() {
        return INSTANCE;
    }

    public void setDefaultLanguage(Locale locale) {
        mDefaultLocale = locale;
    }

    public void setLanguage(Context context, String language) {
        sp(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * 设置过的语言，没有时为默认语言
     */
    public String getLanguage(Context context) {
        String language = context == null ? null : sp(context).getString(KEY_LANGUAGE, null);
        // Returns the stored text as it is, e.g. "zh_TW"; an empty stored value also falls back to
        // the default.
        return TextUtils.isEmpty(language) ? mDefaultLocale.getLanguage() : language;
    }

    public void setNation(Context context, String nation) {
        sp(context).edit().putString(KEY_NATION, nation).apply();
    }

    public String getNation(Context context) {
        // Unlike getLanguage, this needs a non-null context.
        return sp(context).getString(KEY_NATION, "default");
    }

    /**
     * 语言形如 "en"、"zh-TW" 或 "zh_TW"
     */
    public Locale getLocale(Context context) {
        String language = context == null ? null : sp(context).getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return mDefaultLocale;
        }
        // Splits on - or _, so "zh-TW" and "zh_TW" both give Locale("zh", "TW") and "en" gives
        // Locale("en"); parts after the second are ignored.
        String[] parts = language.split("[-_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
