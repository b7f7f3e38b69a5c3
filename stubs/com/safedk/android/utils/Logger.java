// Stand-in for SafeDK's logger, which the SafeDK build step adds to the app's classes.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
