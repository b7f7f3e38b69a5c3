/*
 * Date helpers: a calendar-day difference computed with a per-thread GMT+8 Calendar, and
 * per-thread SimpleDateFormat instances, because those objects are not thread-safe.
 */
package com.common.base;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeUtil {

    private static final TimeZone GMT8TimeZone = TimeZone.getTimeZone("GMT+8");
    private static final Locale CHINA_LOCALE = Locale.CHINA;
    private static ThreadLocal compactDateTimeFormat;
    private static ThreadLocal dateTimeFormat;

    /**
     * Counts the leap years in the inclusive range [startYear, endYear], and returns 0 when the
     * range is empty.
     */
    private static int leapYearsBetween(int startYear, int endYear) {
        if(startYear > endYear) {
            return 0;
        } else {
            int startYearLeapDays = leapDaysBefore(startYear - 1);
            int endYearLeapDays = leapDaysBefore(endYear);
            return endYearLeapDays - startYearLeapDays;
        }
    }

    private static final ThreadLocal<Calendar> calendarThreadLocal = new ThreadLocal<Calendar>() {
        @Override
        protected Calendar initialValue() {
            return Calendar.getInstance(GMT8TimeZone, CHINA_LOCALE);
        }
    };

    /**
     * Counts the leap years from year 1 through year by the Gregorian rule; for example, 100 gives
     * 25 - 1 + 0 = 24.
     */
    private static int leapDaysBefore(int year) {
        return year / 4 - year / 100 + year / 400;
    }

    /**
     * 计算两个时间之间的天数
     *
     * @param date1 时间1
     * @param date2 时间2
     * @return 相隔天数
     */
    public static int daysBetween(long date1, long date2) {
        // Counts calendar-day boundaries in GMT+8, not 24-hour spans, and the order of the
        // arguments does not matter.
        Calendar calendar = calendarThreadLocal.get();
        calendar.setTimeInMillis(Math.max(date1, date2));
        int endDays = calendar.get(Calendar.DAY_OF_YEAR);
        int endYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(Math.min(date1, date2));
        int startDays = calendar.get(Calendar.DAY_OF_YEAR);
        int startYear = calendar.get(Calendar.YEAR);
        // Across years the result is 365 per year, plus the leap years in [startYear, endYear -
        // 1], plus the day-of-year difference. From the last day of a non-leap year (day 365) to
        // the next year's first day (day 1) this gives 365 + 0 + (1 - 365) = 1.
        if(startYear != endYear) {
            int interveningLeapDays = leapYearsBetween(startYear, endYear - 1);
            int years = endYear - startYear;
            int days = interveningLeapDays + years * 365;
            return days + (endDays - startDays);
        } else {
            return endDays - startDays;
        }
    }

    /**
     * Returns a formatter with pattern yyyyMMdd HH:mm:ss.SSS, created lazily once per thread; the
     * returned instance must not be shared across threads.
     */
    public static SimpleDateFormat getCompactFormat() {
        if (compactDateTimeFormat == null) {
            compactDateTimeFormat = new ThreadLocal() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
                }
            };
        }
        return (SimpleDateFormat) compactDateTimeFormat.get();
    }

    /**
     * Uses the same per-thread scheme with pattern yyyy-MM-dd HH:mm:ss; the order getter in
     * QuerySubsResponseV3 formats with it.
     */
    public static SimpleDateFormat getDefaultFormat() {
        if (dateTimeFormat == null) {
            dateTimeFormat = new ThreadLocal() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                }
            };
        }
        return (SimpleDateFormat) dateTimeFormat.get();
    }

}
