/*
 * run only calls AnalyticsUtil.onResume with the current application when this launch task is
 * reached. The class also holds private reporters for an APM app_open event, the device score, a
 * google-only app_foreground event and the start activity timing.
 */
package com.common.tasks;

import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.statistic.BuglyReporter;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.LogUtil;
import com.common.common.utils.PerformanceTimer;
import com.common.game.GameActHelper;
import com.common.tasker.BaseTask;

import java.util.HashMap;

public class StatisticReportTask extends BaseTask {

    private String TAG = "Launch-StatisticInitTask";

    private String APP_OPEN_OLD_EVENT_KEY = "app";
    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";
    private final long MILLI_SECOND = 1000;

    public StatisticReportTask() {
    }

    @Override
    public void run() {
        // Analytics埋点
        AnalyticsUtil.onResume(UserApp.curApp());
    }

    private void reportApmAppOpen() {
        BuglyReporter.reportActiveEvent("app_open_apm", null);
    }

    private void reportDeviceLevel() {
        GameActHelper.gameGetDevicePerformanceScore();
    }

    private void reportEnterForeground() {
        String channelId = ChannelUtil2.getInstance().getChannel();
        // Empty channels are skipped; only channels whose name contains google send
        // app_foreground.
        if (!TextUtils.isEmpty(channelId)) {
            if (channelId.contains("google")) {
                LogUtil.logInfo(TAG, "google channel add app_foreground event");
                StatisticHelper.trackEventWithoutParams(APP_FOREGROUND_EVENT_KEY, 0);
            }
        }
    }

    private void reportStartActPerformance() {
        Long duration = PerformanceTimer.getInstance().getDuration("app_open", "start_act");
        // Nothing is sent when PerformanceTimer returns no duration for the app_open to start_act
        // pair.
        if (null != duration) {
            // 只上报10秒以内的跳转耗时
            if (duration / MILLI_SECOND < 10) {
                HashMap<String, Object> params = new HashMap();
                params.put("count", OnlineConfig.getUserLauncherCount());
                params.put("_duration_ms", duration);
                StatisticHelper.trackEventDefault(START_ACT_PERFORMANCE_EVENT_KEY, params, 0);
            }
        }
    }
}
