package com.common.common.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The device's language, and a code for the locales that the SDK tells apart.
 */
public class LocaleUtils {
    public static final int LOCALE_OTHER = 0;
    public static final int LOCALE_ZH_CN = 1;
    public static final int LOCALE_ZH_TW = 2;
    public static final int LOCALE_ES_MX = 7;
    private static final LocaleUtils INSTANCE = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return INSTANCE;
    }

    Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    public String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /** 1: simplified Chinese; 2: traditional Chinese; 7: Mexican Spanish; 0: any other. */
    public int getLocaleCode(Context context) {
        Locale locale = getLocale(context);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            String script = locale.getScript();
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return LOCALE_ZH_TW;
            }
            return LOCALE_ZH_CN;
        }
        if ("es".equals(language) && "MX".equals(country)) {
            return LOCALE_ES_MX;
        }
        return LOCALE_OTHER;
    }
}
