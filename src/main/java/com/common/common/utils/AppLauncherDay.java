package com.common.common.utils;

import android.content.Context;

import com.common.base.VersionUtil;

import java.util.Calendar;

/**
 * Which day of use this is, counted from the app's first open: day 1 is the first calendar day.
 */
public class AppLauncherDay {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final AppLauncherDay INSTANCE = new AppLauncherDay();

    public static AppLauncherDay getInstance() {
        return INSTANCE;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The calendar day of use, 1 on the day of the first open. */
    public int getLaunchDays(Context context) {
        long first = ChannelUtil.getInstance().getFirstOpenTime(context);
        long days = Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(first)) / (double) DAY_MS);
        return (int) Math.max(0, days) + 1;
    }

    /** Only the first day of use gets the user-day fields. */
    public boolean isTrackedDay(int launcherDay) {
        return launcherDay <= 1;
    }

    public int getUserDay(int launcherDay) {
        return launcherDay;
    }

    /** The 24-hour period since the first open, 1 for the first 24 hours. */
    public int getUser24h(int launcherDay) {
        long first = ChannelUtil.getInstance().getFirstOpenTime(null);
        return (int) Math.max(0, (System.currentTimeMillis() - first) / DAY_MS) + 1;
    }

    static final String PREF_LAUNCH_COUNT = "launch_count";
    static final String PREF_VERSION_LAUNCH_COUNT = "launch_count_of_";
    static final String PREF_LAST_LAUNCH_DAY = "last_launch_day";
    private boolean lifeFirstLaunch;
    private boolean dayFirstLaunch;

    /** Counts this launch: in all, for the running version, and whether it is the first in all or of the day. */
    public void recordLaunch(Context context) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        int count = prefs.getInt(context, PREF_LAUNCH_COUNT, 0);
        lifeFirstLaunch = count == 0;
        prefs.setInt(context, PREF_LAUNCH_COUNT, count + 1);
        String versionKey = PREF_VERSION_LAUNCH_COUNT + VersionUtil.getVersionName(context);
        prefs.setInt(context, versionKey, prefs.getInt(context, versionKey, 0) + 1);
        long today = startOfDay(System.currentTimeMillis());
        dayFirstLaunch = prefs.getLong(context, PREF_LAST_LAUNCH_DAY, 0L) != today;
        prefs.setLong(context, PREF_LAST_LAUNCH_DAY, today);
    }

    /** Whether the launch recorded last is the app's first (sent as life_first). */
    public boolean isChannelVerified() {
        return lifeFirstLaunch;
    }

    /** Whether the launch recorded last is the first of its day (sent as day_first). */
    public boolean isFirstLaunch() {
        return dayFirstLaunch;
    }

    /** The launches of the running version so far. */
    public int getLaunchCountForVersion() {
        Context context = com.common.common.UserAppEnv.getAppMain();
        return SharedPreferencesUtil.getInstance().getInt(context, PREF_VERSION_LAUNCH_COUNT + VersionUtil.getVersionName(context), 0);
    }

    /** The launches so far, of every version. */
    public int getLaunchCount() {
        return SharedPreferencesUtil.getInstance().getInt(PREF_LAUNCH_COUNT, 0);
    }
}
