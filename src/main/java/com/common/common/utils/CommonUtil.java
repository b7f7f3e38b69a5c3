package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.common.base.VersionUtil;
import com.common.common.AppConfig;
import com.common.common.UserAppEnv;

import java.util.Random;

/**
 * Small helpers: sizes, random numbers, the app's package and version, the settings page, and the
 * SDK's debug switch.
 */
public class CommonUtil {
    private static final Random RANDOM = new Random();

    /** Switches the SDK's log on or off. */
    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
        LogUtil.debug = enabled;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** The package of the app store that store pages open in (Google Play). */
    public static String getMarketPackage() {
        return AppConfig.appStoreHosts[7];
    }

    /** An IMEI that names a device: digits, not all zeros. */
    public static boolean isValidImei(String imei) {
        return imei != null && imei.matches("\\d{14,17}") && !imei.matches("0+");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A random int from min to max, both included. */
    public static int getRandomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int randomInt(int min, int max) {
        return getRandomInt(min, max);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's version name. */
    public static String getAppVerType(Context context) {
        return VersionUtil.getVersionName(context);
    }

    /** Opens the system settings page of this app. */
    public static void gotoAppSettings() {
        Context context = UserAppEnv.getAppMain();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The time in the given pattern and zone. */
    public static String formatTime(long timeMillis, String pattern, java.util.TimeZone zone) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(new java.util.Date(timeMillis));
    }

    /** The text with its characters in reverse order. */
    public static String reverseString(String text) {
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }
}
