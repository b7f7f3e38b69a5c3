/*
 * Logs a message as a warning and shows it as a toast on the main thread, whatever thread calls.
 * Every public method passes its arguments to report(Context, String, boolean) and differs only in
 * the context and duration it supplies.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.common.UserAppEnv;

/**
 * Shows a message to the user as a toast, on the main thread, whatever thread reports it.
 */
public class ErrorReporter {
    private static final String TAG = "COM-ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    /**
     * Bound to the main looper, so the toast is made on the UI thread even when report is called
     * from a worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String msg, boolean longDuration) {
        LogUtil.logWarn(TAG, msg);
        // Takes the application context rather than the caller's, so the posted task does not hold
        // an activity. With no context given, the app's main context is used; if that is null too,
        // the message is only logged.
        final Context ctx = context != null ? context.getApplicationContext() : UserAppEnv.getAppMain();
        if (ctx == null) {
            return;
        }
        // The toast is shown later, when the main thread runs the task, so report returns before
        // anything appears.
        mainHandler.post(() -> Toast.makeText(ctx, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public void report(Context context, String msg) {
        report(context, msg, false);
    }

    public void reportError(String msg) {
        report(null, msg, true);
    }

    public void loadConfig(Context context, String msg) {
        report(context, msg, false);
    }

    public void removeConfig(String msg) {
        report(null, msg, false);
    }

    public void setRemoteSwitch(Context context, String msg, boolean longDuration) {
        report(context, msg, longDuration);
    }

    public void showToast(Context context, String msg, boolean longDuration) {
        report(context, msg, longDuration);
    }

    public void showToast(String msg) {
        report(null, msg, false);
    }

    public void showError(Activity activity, String msg, boolean longDuration) {
        report(activity, msg, longDuration);
    }
}
