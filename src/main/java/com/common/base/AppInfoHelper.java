/*
 * Caches the app's ApplicationInfo, loaded with meta-data, in a volatile field using
 * double-checked locking, so the package manager is normally queried once per process.
 */
package com.common.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract class AppInfoHelper {

    private static volatile ApplicationInfo applicationInfo;

    public static ApplicationInfo getApplicationInfo(Context context) {
        if (applicationInfo == null) {
            synchronized (AppInfoHelper.class) {
                ApplicationInfo info = applicationInfo;
                if (info == null) {
                    try {
                        info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        applicationInfo = info;
                    } catch (PackageManager.NameNotFoundException e) {
                        ExceptionLogger.logException(e);
                    }
                }
            }
        }
        return applicationInfo;
    }

}
