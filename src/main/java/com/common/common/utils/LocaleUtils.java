/*
 * Reads the device locale through DevicesUtils and returns either its language or one of the four
 * integer codes the SDK tells apart.
 */
package com.common.common.utils;

import android.content.Context;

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

    public String getLanguage(Context context) {
        return DevicesUtils.getLocale(context).getLanguage();
    }

    /** 1: simplified Chinese; 2: traditional Chinese; 7: Mexican Spanish; 0: any other. */
    public int getLocaleCode(Context context) {
        Locale locale = DevicesUtils.getLocale(context);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            String script = locale.getScript();
            // Chinese counts as traditional when the script is Hant or the region is Taiwan, Hong
            // Kong or Macau: zh-HK gives 2, while zh-SG or a bare zh gives 1.
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return LOCALE_ZH_TW;
            }
            return LOCALE_ZH_CN;
        }
        // Only Spanish with region MX gets 7; es-ES falls through to 0.
        if ("es".equals(language) && "MX".equals(country)) {
            return LOCALE_ES_MX;
        }
        return LOCALE_OTHER;
    }
}
