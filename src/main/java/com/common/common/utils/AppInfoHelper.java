package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's package, version name and version code.
 */
public class AppInfoHelper {
    private static final AppInfoHelper INSTANCE = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return INSTANCE;
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Keys stored per app version end with this. */
    public String getKeySuffix(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    /** "package version (code)". */
    public String getAppInfo(Context context) {
        return context.getPackageName() + " " + getAppVersion(context) + " (" + getVersionCode(context) + ")";
    }
}
