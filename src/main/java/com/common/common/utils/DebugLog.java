package com.common.common.utils;

import android.util.Log;

/**
 * Debug-only log of the game host and the task system.
 */
public class DebugLog {
    private static final String TAG = "COM-DEBUG";

    /** Switches the debug log on. */
    public static boolean enabled;

    public static boolean isDebug() {
        return enabled || LogUtil.isDebug();
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logD(String tag, String msg) {
        log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
