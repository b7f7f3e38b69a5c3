package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Install-time data of the app: when it was installed, and when it was first opened.
 */
public class ChannelUtil {
    static final String FIRST_OPEN_TIME = "first_open_time";
    private static final ChannelUtil INSTANCE = new ChannelUtil();

    public static ChannelUtil getInstance() {
        return INSTANCE;
    }

    /** The time the app was first opened; the first call records it. */
    public long getFirstOpenTime(Context context) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        long time = prefs.getLong(context, FIRST_OPEN_TIME, 0L);
        if (time <= 0) {
            time = System.currentTimeMillis();
            prefs.setLong(context, FIRST_OPEN_TIME, time);
        }
        return time;
    }

    /** The time the package was first installed; the first open time when that can't be read. */
    public long getDiskUsage(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.firstInstallTime > 0) {
                return info.firstInstallTime;
            }
        } catch (Exception e) {
            LogUtil.logWarn("COM-ChannelUtil", "install time: " + e.getMessage());
        }
        return getFirstOpenTime(context);
    }

    /** 0: no such file; 1: a file; 2: a directory. */
    public int getFileStatus(Context context, File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.isDirectory() ? 2 : 1;
    }
}
