/*
 * Wraps android.util.Log behind two switches. Info and warning output needs enabled, debug or the
 * build's debug setting, while debug and verbose output needs debug or that setting. Errors are
 * written regardless of either switch. Every other named method is an alias that routes to log,
 * debug, warn or error.
 */
package com.common.common.utils;

import android.util.Log;

import com.common.base.DebugConfig;

/**
 * The SDK's log: android.util.Log output, written only while logging is switched on (enabled,
 * debug, or the debug build setting).
 */
public class LogUtil {
    private static final String TAG = "COM-LOG";

    /** Switches on the SDK's log. */
    public static boolean enabled;

    /** Switches on the debug output. */
    public static boolean debug;

    /**
     * True when the debug flag is set in code or DebugConfig.debugEnabled is on; isDebugOn and
     * isLogEnabled are both built on this.
     */
    public static boolean isDebug() {
        return debug || DebugConfig.debugEnabled;
    }

    public static boolean isDebugOn() {
        return isDebug();
    }

    /**
     * Turning on debug also turns on info and warning output, so enabled is needed only to log
     * without debug output.
     */
    public static boolean isLogEnabled() {
        return enabled || isDebug();
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (isLogEnabled()) {
            // String.valueOf writes a null message as the text null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String msg) {
        log(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Verbose output always uses the default tag COM-LOG.
     */
    public static void logVerbose(String msg) {
        if (isDebug()) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    /**
     * Warnings follow the same switch as info output, not the debug switch.
     */
    public static void warn(String tag, String msg) {
        if (isLogEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void logWarn(String msg) {
        warn(TAG, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarnWithTag(String tag, String msg) {
        warn(tag, msg);
    }

    /** Errors are always written. */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String msg) {
        error(TAG, msg);
    }
}
