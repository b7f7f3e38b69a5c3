/*
 * Reads string values from the application's manifest meta-data and from one stored preference.
 * metaData returns "" when there is no ApplicationInfo, no meta-data bundle or no entry for the
 * key. A non-string entry, such as a number, comes back as its String.valueOf text. getAppKey and
 * getGameLabId use the application context from UserAppEnv; the other readers use the caller's
 * context.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.common.base.AppInfoHelper;
import com.common.common.UserAppEnv;

/**
 * The app's keys for the SDK's servers, from the manifest's meta-data, and the AppsFlyer id that
 * the AppsFlyer provider stores.
 */
public class ThirdPartyKeys {
    static final String APP_KEY = "UMENG_APPKEY";
    static final String GAME_LAB_ID = "GAME_LAB_ID";
    static final String APPSFLYER_ID_PREF = "APPSFLY_ID";
    private static final ThirdPartyKeys INSTANCE = new ThirdPartyKeys();

    public static ThirdPartyKeys getInstance() {
        return INSTANCE;
    }

    private static String metaData(Context context, String key) {
        ApplicationInfo info = AppInfoHelper.getApplicationInfo(context);
        Bundle meta = info == null ? null : info.metaData;
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getAppKey() {
        return getDefaultAppKey(UserAppEnv.getAppMain());
    }

    public static String getDefaultAppKey(Context context) {
        return metaData(context, APP_KEY);
    }

    public static String getSdkAppKey(Context context) {
        return getDefaultAppKey(context);
    }

    public static String getGameLabId() {
        return metaData(UserAppEnv.getAppMain(), GAME_LAB_ID);
    }

    /**
     * Reads from the untagged SDK preferences file and gives "" when nothing is stored under this
     * key.
     */
    public static String getAfId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, APPSFLYER_ID_PREF, "");
    }

    public static String getAppsFlyerId(Context context) {
        return getAfId(context);
    }
}
