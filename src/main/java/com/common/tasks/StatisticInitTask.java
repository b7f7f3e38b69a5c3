/*
 * Starts the statistics stack at launch and sends the app_open event. run initialises the store,
 * Firebase messaging, Firebase itself when enabled and analytics. It then marks the app
 * foreground, reports the cold launch and sends app_open once. Next it stores reportAppOpenEvent
 * in GameActHelper.sUploadAppOpenRunnable and finally starts install referrer tracking. Each
 * app_open send first records the launch in AppLauncherDay, so the count and first-launch flags it
 * reads include that launch.
 */
package com.common.tasks;

import app.bridge.InstallReferrerBridge;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.act.v2.ActProxy;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.statistic.StatisticStore;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.AppLauncherDay;
import com.common.common.utils.FeatureFlags;
import com.common.common.utils.LaunchStatistics;
import com.common.common.utils.OpenParamManager;
import com.common.common.utils.StringCodec;
import com.common.game.GameActHelper;
import com.common.newstatistic.NewStatisticManager;
import com.common.tasker.NamedTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends NamedTask {

    public StatisticInitTask() {
    }

    @Override
    public void run() {
        StatisticStore.init(UserApp.curApp());
        FirebaseHelper.initFcm();
        if (FeatureFlags.isFirebaseEnabled()) {
            FirebaseHelper.init(UserApp.curApp());
        }
        AnalyticsUtil.initStatistics(UserApp.curApp());
        StatisticHelper.onAppForeground();
        LaunchStatistics.reportColdLaunch();
        reportAppOpenEvent();
        GameActHelper.sUploadAppOpen = true;
        GameActHelper.sUploadAppOpenRunnable = this::reportAppOpenEvent;
        InstallReferrerBridge.getInstance().initInstallReferrer();
    }

    private void reportAppOpenEvent() {
        // recordLaunch must run before the flags and count are read, or the event would describe
        // the previous launch.
        AppLauncherDay.getInstance().recordLaunch(UserApp.curApp());
        reportNewAppOpenEvent(AppLauncherDay.getInstance().isChannelVerified(),
                AppLauncherDay.getInstance().isFirstLaunch());
        NewStatisticManager.getInstance().reportAppOpen();
    }

    /**
     * isFirstLaunch is the app's first launch (AppLauncherDay.isChannelVerified), sent as
     * life_first; isFirstDayLaunch the day's first (AppLauncherDay.isFirstLaunch), sent as day_first.
     */
    public static void reportNewAppOpenEvent(boolean isFirstLaunch, boolean isFirstDayLaunch) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", AppLauncherDay.getInstance().getLaunchCountForVersion());
        params.put("life_first", Boolean.valueOf(isFirstLaunch));
        params.put("day_first", Boolean.valueOf(isFirstDayLaunch));
        // att is added only when report_appopen_to_af parses to a non-zero number; a missing or
        // unparsable value defaults to 0 and leaves it out.
        if (StringCodec.parseIntOrDefault(OnlineConfig.getOnlineConfigParams("report_appopen_to_af"), 0) != 0) {
            params.put("att", Boolean.TRUE);
        }

        // Uses the same activity source as the launch tasks, host on the first run and interceptor
        // otherwise, with both null-checked because this public static method does not require
        // either to exist.
        Activity activity = null;
        if (ActProxy.getInstance().isFirstRun()) {
            if (ActProxy.getInstance().getHost() != null) {
                activity = ActProxy.getInstance().getHost().getAct();
            }
        } else {
            if (ActProxy.getInstance().getInterceptor() != null) {
                activity = ActProxy.getInstance().getInterceptor().getAct();
            }
        }
        if (activity != null) {
            // Only non-empty open_source and open_uri values from the launch intent are copied.
            // With no activity or a null map, the event is sent without them.
            Map<String, String> actIntentParams = OpenParamManager.parse(activity.getIntent());
            if (actIntentParams != null) {
                String openSource = actIntentParams.get("open_source");
                String openUri = actIntentParams.get("open_uri");
                if (!TextUtils.isEmpty(openSource)) {
                    params.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    params.put("open_uri", openUri);
                }
            }
        }
        StatisticHelper.trackEventAsync("app_open", params, new Date(), 0);
    }

}
