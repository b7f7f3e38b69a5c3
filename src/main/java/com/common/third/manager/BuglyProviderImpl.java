/*
 * Connects the app to Bugly crash reporting and adds device, game and install details to each
 * crash. initBugly reads the Bugly ID and builds a UserStrategy. Its crash callback sets the
 * exception flag, sends an app_exception analytics event through reportCrashEvent, and returns a
 * map of extras to attach to the report. Game code adds timestamped key/value extras with
 * setExceptionExtrasFromGameStatic. Those extras wait in gameExtras until the next crash callback
 * merges them into the report and then clears them. isHappenException exposes the crash flag to
 * callers.
 */
package com.common.third.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import bugly.BuglyHelper;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.MemoryUtil;
import com.common.common.utils.ErrorReporter;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.ChannelUtil2;
import com.common.newstatistic.DeviceInfo;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bugly 路由实现类
 * 实现 com.common.route.statistic.bugly.BuglyProvider 接口
 */
public class BuglyProviderImpl implements BuglyProvider {
    /**
     * Set only once a non-empty Bugly ID is found, so a call made without an ID can run again
     * later and report the config error again.
     */
    private boolean initialized;
    /**
     * Holds game-supplied crash extras as "time:value" strings; the map is emptied each time the
     * crash callback copies it.
     */
    private final ConcurrentHashMap gameExtras = new ConcurrentHashMap();
    /**
     * Set to true inside the crash callback and never reset here; isHappenException returns it.
     */
    private boolean exceptionHappened;

    /**
     * Caps text at 500 characters for the analytics event: an 800-character stack keeps its first
     * 500, and null or empty input becomes "".
     */
    private String truncate(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            return input.length() > 500 ? input.substring(0, 500) : input;
        }
    }

    /**
     * Builds the app_exception event from the crash arguments plus current memory and game state,
     * then sends it through AnalyticsUtil.trackEventMap.
     */
    private void reportCrashEvent(int exceptionType, String errorType, String errorMsg, String errorStack) {
        HashMap params = new HashMap();
        params.put("exception_type", Integer.valueOf(exceptionType));
        params.put("device_low_memory", MemoryUtil.isLowMemory(UserAppHelper.getApplication()));
        // Both memory values are divided by 1048576 (2^20) and cut to int; for example 4294967296
        // becomes 4096.
        params.put("device_memory_size", Integer.valueOf((int) (DevicesUtils.getTotalMemory(UserAppHelper.getApplication())  / 1048576)));
        params.put("device_avail_memory_size", Integer.valueOf((int) (DevicesUtils.getAvailMemory(UserAppHelper.getApplication()) / 1048576)));
        params.put("game_name", StatisticFilter.getInstance().getGameName());
        params.put("mode_name", StatisticFilter.getInstance().getModeName());
        params.put("mode_level", StatisticFilter.getInstance().getLevel());
        params.put("error_msg", truncate(errorMsg));
        params.put("error_stack", truncate(errorStack));

        AnalyticsUtil.trackEventMap("app_exception", params);
    }

    /**
     * Uses a fixed pattern and the Asia/Shanghai zone, so install time and game extras read the
     * same whatever the device's own zone is.
     */
    private String formatTime(long timeMillis) {
        return CommonUtil.formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss",
                TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Override
    public void initBugly(Context context) {
        if (initialized) {
            LogUtil.warn("COM-BuglyProvider", "重复初始化Bugly!");
        } else {
            // An empty or absent BUGLY_ID skips all setup and only reports a config error through
            // ErrorReporter.
            String buglyId = ConfigConstantReader.getAdsString("BUGLY_ID", "");
            if (!TextUtils.isEmpty(buglyId)) {
                initialized = true;

                // The value from getNetworkOperator serves as both the Bugly device ID and the
                // Bugly user ID.
                String userId = DevicesUtils.getNetworkOperator();
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

                strategy.setAppChannel(ChannelUtil2.getInstance().getChannel());
                strategy.setDeviceModel(Build.MODEL);
                strategy.setDeviceID(userId);
                strategy.setEnableCatchAnrTrace(true);
                strategy.setEnableRecordAnrMainStack(true);

                // The strategy, including this callback, must be fully configured before
                // initCrashReport receives it below.
                strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                    @Override
                    public Map onCrashHandleStart(int exceptionType, String errorType, String errorMessage, String errorStack) {
                        exceptionHappened = true;
                        reportCrashEvent(exceptionType, errorType, errorMessage, errorStack);

                        // The result of getDiskUsage is what gets written, through formatTime, as
                        // install_time.
                        long installTime = ChannelUtil.getInstance().getDiskUsage(context);
                        ConcurrentHashMap extraData = new ConcurrentHashMap();

                        extraData.put("sys_language", DevicesUtils.getLocaleString(context));
                        extraData.put("country", DevicesUtils.getSubscriberId(context));
                        extraData.put("install_ver", OnlineConfig.getInstallVersion(context));
                        extraData.put("install_time", formatTime(installTime));
                        extraData.put("network", DeviceInfo.getInstance(context).getNetworkType());
                        // Objects.toString turns null names into "", since ConcurrentHashMap
                        // throws on null values.
                        extraData.put("game_name", Objects.toString(StatisticFilter.getInstance().getGameName(), ""));
                        extraData.put("mode_name", Objects.toString(StatisticFilter.getInstance().getModeName(), ""));
                        extraData.put("mode_level", String.valueOf(StatisticFilter.getInstance().getLevel()));
                        
                        // Game extras are copied last, so a game key such as "country" overrides
                        // the built-in value.
                        extraData.putAll(gameExtras);

                        LogUtil.info("CrashReport", extraData.toString());
                        // Clearing after the copy keeps one crash's game extras out of the next
                        // report.
                        gameExtras.clear();
                        return extraData;
                    }
                });

                // Registers with the platform tag from UserAppHelper.
                CrashReport.initCrashReport(context, buglyId, UserAppHelper.getPlatformTag(), strategy);
                CrashReport.setUserId(userId);
                CrashReport.setAllThreadStackEnable(context, true, true);

                LogUtil.info("COM-BuglyProvider", "初始化Bugly,BuglyID：" + buglyId + ", 用户ID：" + userId);
            } else {
                ErrorReporter.getInstance().report(context, "注意！！！！！未填写BuglyId！！！！");
            }
        }
    }

    @Override
    public boolean isHappenException() {
        return exceptionHappened;
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public void reportActiveEvent(String eventId, Map statisticBundle) {
        // Hands the event ID and its parameters, together with this provider, to
        // BuglyHelper.reportEvent.
        BuglyHelper.reportEvent(this, eventId, statisticBundle);
    }

    @Override
    public void reportException(int exceptionType, String errorType, String errorMessage, String errorStack, boolean isCrash) {
        LogUtil.info("COM-BuglyProvider", "reportException call ");
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {
        long currentTime = System.currentTimeMillis();
        String formattedTime = formatTime(currentTime);
        // Key "stage" with value "boss" is stored as "<formatted time>:boss". Writing the same key
        // again replaces its earlier entry, and a null key throws NullPointerException from
        // ConcurrentHashMap.
        gameExtras.put(key, formattedTime + ":" + value);
    }
}
