package com.common.common.utils;

import android.content.Context;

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
}
