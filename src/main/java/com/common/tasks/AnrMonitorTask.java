/*
 * Optionally starts a main-thread stall watchdog, and on a detected stall reports an app_exception
 * event and exits the app. run reads the enableAnrMonitor switch and turns it off for non-APP app
 * types unless the device is low on memory. It then schedules initAnrMonitor after
 * anrMonitorDelaySec seconds. The stall callback calls doReleaseANRIntercept, which reports the
 * event and schedules exitApp.
 */
package com.common.tasks;

import android.os.Handler;
import android.os.Looper;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.ConfigConstantReader;
import com.common.common.UserApp;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.MemoryUtil;
import com.common.newstatistic.NewStatisticManager;
import com.common.tasker.BaseTask;

import java.util.HashMap;

public class AnrMonitorTask extends BaseTask {
    private static final String APP_EXCEPTION_EVENT = "app_exception";
    private static final String APP_EXCEPTION_EVENT_TYPE = "exception_type";
    private static final String DEVICE_LOW_MEMORY = "device_low_memory";
    private static final String DEVICE_MEMORY_SIZE = "device_memory_size";
    private static final String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";

    private static final String TAG = "Launch-AnrMonitorTask";


    /**
     * Sent as exception_type for the stall event.
     */
    private static final int ANR_MONITOR_ANR_TYPE = 7;
    private static final int ANR_MONITOR_PRECISION = 1000;
    private static final int ANR_MONITOR_THRESHOLD = 4000;

    /**
     * Looper.prepare gives the calling thread a looper so the Handler can post to it, and
     * Looper.loop then blocks that thread. prepare throws if the thread already has a looper.
     */
    private void doReleaseANRIntercept() {
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);
        Looper.prepare();
        new Handler().postDelayed(() -> UserAppHelper.getInstance().exitApp(), 200);
        Looper.loop();
    }

    private void initAnrMonitor() {
        LogUtil.logInfo(TAG, "开启ANR监控，监控数据配置参数分别为："
                + "precision:" + ANR_MONITOR_PRECISION + "(ms)" + " threshold:" + ANR_MONITOR_THRESHOLD + "（ms）");
        // Passes the precision and threshold constants to the watchdog; on a hit it logs and runs
        // doReleaseANRIntercept.
        new com.github.anrwatchdog.A_2(ANR_MONITOR_PRECISION, ANR_MONITOR_THRESHOLD).BXX(() -> {
            LogUtil.logInfo(TAG, "监控到了主线程ANR卡顿");
            doReleaseANRIntercept();
        }).xO(true).start();
    }

    private void reportNewEventCrash(int eventType) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(APP_EXCEPTION_EVENT_TYPE, eventType);
        eventMap.put(DEVICE_LOW_MEMORY, MemoryUtil.isLowMemory(UserAppHelper.getApplication()));
        // The sizes are divided by 1024*1024 and truncated to int, so 3221225472 becomes 3072.
        eventMap.put(DEVICE_MEMORY_SIZE, (int) (DevicesUtils.getTotalMemory(UserAppHelper.getApplication()) / (1024 * 1024)));
        eventMap.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DevicesUtils.getAvailMemory(UserAppHelper.getApplication()) / (1024 * 1024)));
        eventMap.put("game_name", StatisticFilter.getInstance().getGameName());
        eventMap.put("mode_name", StatisticFilter.getInstance().getModeName());
        eventMap.put("mode_level", StatisticFilter.getInstance().getLevel());

        AnalyticsUtil.trackEventMap(APP_EXCEPTION_EVENT, eventMap);
        // Flushed at once because doReleaseANRIntercept calls exitApp 200 ms later.
        NewStatisticManager.getInstance().flush();
    }

    @Override
    public void run() {
        boolean configOpen = ConfigConstantReader.getAdsBoolean("enableAnrMonitor", false);
        LogUtil.logInfo(TAG, "Current fetched Anr monitor switcher local " + configOpen);
        // As a result, the APP type keeps the monitor on, and other types keep it only when
        // DevicesUtils reports low memory.
        if (configOpen && !(AppType.APP.name.equals(UserAppHelper.getAppType()))
                && !DevicesUtils.isLowMemory(UserApp.curApp())) {
            configOpen = false;
            LogUtil.logInfo(TAG, "Anr monitor switcher local close for high memory device");
        }
        if (configOpen) {
            int delaySec = ConfigConstantReader.getAdsInt("anrMonitorDelaySec", 0);
            LogUtil.logInfo(TAG, "Current fetched local delay time " + delaySec + "(s)");

            // new Handler() binds to the calling thread's looper and throws if that thread has
            // none. A delay of 5 becomes 5000 ms, and 0 posts with no delay.
            new Handler().postDelayed(() -> {
                initAnrMonitor();
            }, delaySec * 1000L);
        } else {
            LogUtil.logInfo(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
        }
    }
}
