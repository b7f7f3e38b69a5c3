/*
 * Two context helpers: a text label of the package and application class, and a file URI.
 */
package com.common.common.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ContextUtil {
    /** The package, and the application's class, of the context. */
    public static String getContextInfo(Context context) {
        if (context == null) {
            return "";
        }
        Context app = context.getApplicationContext();
        // Gives a label such as pkg/pkg.App; when getApplicationContext returns null, the part
        // after the slash is empty.
        return context.getPackageName() + "/" + (app == null ? "" : app.getClass().getName());
    }

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
