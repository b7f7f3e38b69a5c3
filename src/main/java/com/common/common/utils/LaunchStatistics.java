/*
 * Measures cold launch time with PerformanceTimer under the launchEventKey name and reports it at
 * most once as an asynchronous statistics event carrying the type and elapsed duration.
 */
package com.common.common.utils;

import com.common.common.statistic.StatisticHelper;

import java.util.Date;
import java.util.HashMap;

/**
 * 启动相关统计，目前只统计冷启动相关数据。
 * usage:
 *      1. 在启动开始时调用markLaunchStart 方法;
 *      2. 在启动完成时调用reportColdLaunch 方法;
 */
public abstract class LaunchStatistics {

    /**
     * 是否已经上报过，限制只上传一次。
     */
    private static boolean reported = false;

    public static String launchEventKey = "app_launch";

    public static void markLaunchStart() {
        PerformanceTimer.getInstance().markStart(launchEventKey);
    }

    public static void reportColdLaunch() {
        if (reported) {
            return;
        }
        // The flag is set before the duration check, so if no start was marked and elapsed is
        // null, nothing is sent and later calls do not retry.
        reported = true;

        Long duration = PerformanceTimer.getInstance().getElapsed(launchEventKey);
        if (duration != null) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("type", "cold_launch");
            extra.put("_duration_ms", duration);
            StatisticHelper.trackEventAsync(launchEventKey, extra,
                    new Date(), 1);
        }
    }

}
