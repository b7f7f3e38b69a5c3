/*
 * Writes debug messages to Logcat under one tag; a null message is logged as "null".
 */
package com.jh.utils;

import android.util.Log;

/** The ad code's log. */
public class LogUtil {
    private static final String TAG = "DAU-ADS";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
