package com.common.common.utils;

import android.content.Context;

import com.common.base.VersionUtil;

/**
 * The app's package, version name and version code.
 */
public class AppInfoHelper {
    private static final AppInfoHelper INSTANCE = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return INSTANCE;
    }

    public int getVersionCode(Context context) {
        return VersionUtil.getVersionCode(context);
    }

    public String getAppVersion(Context context) {
        return VersionUtil.getVersionName(context);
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
