/*
 * Reads the device's supported OpenGL ES version from ActivityManager once and caches it in a
 * static field for later calls.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * gles_version 搜集工具类
 */
public abstract class GlEsVersionUtils {

    private static String glEsVersion;

    public static String getGlEsVersion2(Context context) {
        if (glEsVersion == null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ConfigurationInfo info  = activityManager.getDeviceConfigurationInfo();
                glEsVersion = info.getGlEsVersion();
                LogUtil.log("COM-GraphicUtil", "当前获取到的 opengles 版本为 = " + glEsVersion);
            } catch (Exception e) {
                e.printStackTrace();
                // Caching the text "null" on failure stops later calls from retrying.
                glEsVersion = "null";
            }
        }
        return glEsVersion;
    }

}
