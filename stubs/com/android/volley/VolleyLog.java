// Stand-in for the in-house fork of the Volley HTTP library: its log.
package com.android.volley;

import android.util.Log;

public class VolleyLog {
    public static final String TAG = "Volley";

    public static void wtf(String format, Object... args) {
        Log.wtf(TAG, String.format(java.util.Locale.US, format, args));
    }
}
