/*
 * Forwards each pay-module log call unchanged to the static method of the same name in
 * com.common.common.utils.LogUtil, so pay classes log through one shared logger.
 */
package com.common.pay;

/**
 * Abstract, with only static members, so it is used without an instance.
 */
public abstract class LogUtil {

    public static void logVerbose(String s) {
        com.common.common.utils.LogUtil.logVerbose(s);
    }

    public static void logError(String s) {
        com.common.common.utils.LogUtil.logError(s);
    }

    public static void logInfo(String tag, String s) {
        com.common.common.utils.LogUtil.logInfo(tag, s);
    }

    public static void logDebug(String tag, String s) {
        com.common.common.utils.LogUtil.logDebug(tag, s);
    }

    public static void d(String tag, String s) {
        com.common.common.utils.LogUtil.d(tag, s);
    }

    public static void e(String tag, String s) {
        com.common.common.utils.LogUtil.e(tag, s);
    }
}
