/*
 * Static switches gate the Android log output. Info and warning messages follow enabled, and debug
 * messages follow debugEnabled.
 */
package statcore;

import android.util.Log;

/**
 * The statistics engine's log, written while it is enabled.
 */
public class StatLogger {
    public static boolean enabled;
    public static boolean debugEnabled;

    public static void setEnabled(boolean enable) {
        // Both switches change together here; debugEnabled differs from enabled only when it is
        // assigned directly.
        enabled = enable;
        debugEnabled = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf prints a null message as "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
