/*
 * Static permission queries against a Context: single checks, a storage shortcut that depends on
 * the Android version, filtering a list down to its ungranted entries, and a pass-through to the
 * Activity's runtime request.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public abstract class PermissionChecker {


    public static boolean hasStoragePermission(Context context) {
        // Below Android 10 (Q), storage needs WRITE_EXTERNAL_STORAGE to be granted; from Q on this
        // returns true without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else {
            return true;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String[] filterDeniedPermissions(Context context, String[] allPermissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();

        for (String permission : allPermissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        // Returns null rather than an empty array when every permission is granted or the input is
        // empty, so callers must check for null.
        if (deniedPermissions.size() > 0) {
            return deniedPermissions.toArray(new String[deniedPermissions.size()]);
        }

        return null;
    }

    public static void requestPermissions(Activity activity, String[] deniedPermissions, int requestCode) {
        activity.requestPermissions(deniedPermissions, requestCode);
    }
}
