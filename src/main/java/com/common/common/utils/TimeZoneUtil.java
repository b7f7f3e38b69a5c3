package com.common.common.utils;

import java.util.TimeZone;

public class TimeZoneUtil {
    /** The device's current offset from UTC, in hours. */
    public static float getZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
    }
}
