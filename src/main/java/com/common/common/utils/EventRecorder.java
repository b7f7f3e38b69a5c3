/*
 * Shows plain alert dialogs over an activity; record falls back to a long toast through
 * ErrorReporter when there is no usable activity.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the SDK's plain alert dialogs.
 */
public class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    /** A dialog with a title, a message and an OK button, when the context is an activity. */
    public void record(Context context, String title, String msg) {
        // A dialog window needs a live activity; an application context or a finishing activity
        // cannot host it, so these cases become a long toast instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            ErrorReporter.getInstance().report(context, msg, true);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showAlertDialog(Activity activity, String title, String msg, String positive,
                                DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Unlike record, a missing or finishing activity shows nothing at all, and neither
        // listener is called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, ok)
                .setNegativeButton(android.R.string.cancel, cancel)
                .show();
    }
}
