/*
 * Prints an exception's stack trace only when DebugConfig.debugEnabled is true.
 */
package com.common.base;

public abstract class ExceptionLogger {
    public static void logException(Exception e) {
        if (DebugConfig.debugEnabled) {
            e.printStackTrace();
        }
    }
}
