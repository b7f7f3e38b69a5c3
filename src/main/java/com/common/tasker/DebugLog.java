/*
 * Debug-only logging helpers: each method first checks TaskerEnv.isDebug(), which starts true, and
 * does nothing when debug is off.
 */
package com.common.tasker;

import android.util.Log;

public abstract class DebugLog {

    public static void logDebug(String tag, String format, Object ... args) {
        if (TaskerEnv.isDebug()) {
            String message = String.format(format, args);
            Log.d(tag, message);
        }
    }

    public static void logException(Exception e) {
        if (TaskerEnv.isDebug())
            e.printStackTrace();
    }

    /**
     * err.toString() runs only when debug is on, and a null err then throws.
     */
    public static void logError(String tag, Object err) {
        if (TaskerEnv.isDebug())
            Log.e(tag, err.toString());
    }

}
