/*
 * Routes analytics events from the app to the reporting backends. Callers use trackEvent on the
 * calling thread, or trackEventAsync and trackEventDefault on a shared executor. Both paths reach
 * recordEventWithAttribute, which pulls an optional att flag out of the params, and then
 * routeEvent. routeEvent drops events rejected by StatisticFilter or AdShowEventFilter and lets
 * AdShowEventFilter rename the rest. It then tells AdsManagerHelper about game and level entry,
 * forwards the event to AppsFlyer and Firebase when att is true, and stores it in StatisticStore,
 * flushing for configured names. Option flags passed to matchesFilterFlag pick targets: 1 for the
 * store and the last-event record, 3 for AppsFlyer, 4 for Firebase.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ad.AdShowEventFilter;
import app.bridge.ApplogBridge;

import com.common.base.CMGsonInst;
import com.common.common.ConfigConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.PerformanceTimer;
import com.common.common.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatisticHelper {

    /**
     * Created on the first async event by double-checked locking; volatile makes the created
     * executor visible to other threads.
     */
    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (StatisticHelper.class) {
                if (executor == null) {
                    executor = ThreadUtil.ThreadPools.createExecutor("COM-StatisticHelper");
                }
            }
        }
        return executor;
    }

    public static void ignoredCallback(String first, String second) {
    }

    /**
     * StatisticStore.init runs before StatisticStore.onStart. The delayReportStatistic ads
     * setting, false by default, is passed to AppsFlyerHelper.init. All SDK calls use the
     * application object; only the online-time report uses the passed context.
     */
    public static void initStatistics(Context context) {
        StatisticHelper.logInfo("统计SDK初始化(Application)");
        boolean isDelayReport = ConfigConstantReader.getAdsBoolean("delayReportStatistic", false);
        AppsFlyerHelper.init(UserAppHelper.getApplication(), isDelayReport);
        StatisticStore.init(UserAppHelper.getApplication());
        StatisticStore.onStart(UserAppHelper.getApplication());
        OnLineTimeHelper onLineTimeHelper = new OnLineTimeHelper();
        onLineTimeHelper.reportOnlineTimeData(context);
    }

    public static void initGameActStatistics(Activity activity) {
        logInfo("统计SDK初始化(GameAct)");
    }

    /**
     * att is removed from the caller's own map before routing, so it is never reported as a
     * parameter; it is false when absent or not convertible.
     */
    private static void recordEventWithAttribute(String eventName, HashMap map, Date eventTime, int... options) {
        boolean supportFirebase = false;
        if (map != null && map.containsKey("att")) {
            supportFirebase = ReflectUtils.toBoolean(map.get("att"), false);
            map.remove("att");
        }

        routeEvent(eventName, map, supportFirebase, eventTime, options);
    }

    public static void trackPurchaseInfo(Float price, String contentType, String contentId, String currency) {
        StatisticHelper.logInfo("统计SDK-上报购买信息：" + price + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency);
    }

    public static void trackGameModeStart(String modeName) {
        StatisticHelper.logInfo("统计SDK-游戏等级开始");
    }

    public static void trackGameLevelComplete(String levelName) {
        StatisticHelper.logInfo("统计SDK-游戏等级完成");
    }

    public static void trackGameLevelFailed(String levelName) {
        StatisticHelper.logInfo("统计SDK-游戏等级失败");
    }

    /**
     * Runs on the calling thread; a null map is routed as an empty one without the att flag.
     */
    public static void trackEvent(String eventName, HashMap map, int... options) {
        recordEventWithAttribute(eventName, map, null, options);
    }

    public static void trackEventWithoutParams(String eventName, int... options) {
        trackEvent(eventName, new HashMap(), options);
    }

    /**
     * Copies each top-level JSON field as its parsed value, so nested objects stay JSONObject
     * instances; invalid JSON is printed and the event is not sent.
     */
    public static void trackEventFromJson(String eventName, String jsonParams, int... options) {
        try {
            HashMap<String, Object> map = new HashMap();
            JSONObject jsonObject = new JSONObject(jsonParams);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.get(key));
            }
            trackEvent(eventName, map, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The params map is read on the executor thread when the task runs, not at this call;
     * eventTime, when set, is passed on to StatisticStore.reportWithDate.
     */
    public static void trackEventAsync(String eventName, HashMap params, Date eventTime, int... options) {
        ExecutorService executor = getExecutor();
        executor.execute(new ThreadUtil.BackgroundTask("COM-StatisticHelper") {
            @Override
            protected void execute() {
                StatisticHelper.recordEventWithAttribute(eventName, params, eventTime, options);
            }
        });
    }

    public static void trackEventDefault(String eventName, HashMap params, int... options) {
        trackEventAsync(eventName, params, null, options);
    }

    private static void routeEvent(String eventName, HashMap params, boolean supportFirebase, Date eventTime, int... options) {
        // A null map is retried once through trackEventWithoutParams with an empty map; that pass
        // has no att key, so supportFirebase is false there.
        if (params == null) {
            StatisticHelper.logInfo("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            trackEventWithoutParams(eventName, options);
        } else {
            // StatisticFilter also adds total_count and updates the game context here, before any
            // backend sees params.
            if (!StatisticFilter.getInstance().trackEvent(eventName, params, options)) {
                if (LogUtil.debug) {
                    StatisticHelper.logInfo("统计SDK-新统计：" + eventName + " [SET FILTER]" + ", properties:" + params.toString());
                }
            } else if (AdShowEventFilter.handleEvent(eventName, params)) {
                if (LogUtil.debug) {
                    StatisticHelper.logInfo("统计SDK-新统计：AdShowEvent ：" + eventName + " [SET FILTER]" + ", properties:" + params.toString());
                }
            } else {
                // From here on the possibly converted name is used for every backend and for the
                // start and game_start checks.
                String startEventName = AdShowEventFilter.convertEvent(eventName, params);
                if (LogUtil.debug) {
                    if (TextUtils.equals("app_launch", startEventName)) {
                        StatisticHelper.logWarning("统计SDK-新统计：" + startEventName + ", properties:" + params.toString() + ". isAttribute:" + supportFirebase);
                    } else {
                        StatisticHelper.logInfo("统计SDK-新统计：" + startEventName + ", properties:" + params.toString() + ". isAttribute:" + supportFirebase);
                    }
                }
                // getString throws JSONException when the key is missing; it is caught and
                // printed, and the event is still reported below.
                if ("start".equals(startEventName)) {
                    try {
                        String gamename = (new JSONObject(params)).getString("game_name");
                        if (LogUtil.debug) {
                            LogUtil.log("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gamename);
                        }
                        AdsManagerHelper.getInstance().onEnterGame(gamename);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("game_start".equals(startEventName) || "game_continue".equals(startEventName)) {
                    try {
                        String level = (new JSONObject(params)).getString("mode_level");
                        if (LogUtil.debug) {
                            LogUtil.log("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + level);
                        }
                        AdsManagerHelper.getInstance().modeLevel(startEventName, level);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Attribution backends get the event only when the caller set att to true and the
                // options select them.
                if (supportFirebase) {
                    if (matchesFilterFlag(3, options)) {
                        AppsFlyerHelper.onEventWithParams(startEventName, params);
                    }
                    if (matchesFilterFlag(4, options)) {
                        FirebaseHelper.logEventMap(startEventName, params);
                    }
                }

                if (matchesFilterFlag(1, options)) {
                    // Stored under the converted name, with params serialised to JSON through
                    // CMGsonInst.
                    StatisticStore.reportWithDate(startEventName, CMGsonInst.toJson(params), eventTime);
                    // The flush list is read from dbt_flush_events only on the first stored event
                    // and then kept for the rest of the process.
                    if (flushEvents == null) {
                        ArrayList list = new ArrayList();
                        Object FLUSHEVENTSStr = com.common.common.OnlineConfig.getOnlineConfigParams("dbt_flush_events");

                        String FLUSHEVENTS = ReflectUtils.toStringOr(FLUSHEVENTSStr, "");
                        if (LogUtil.debug) {
                            Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + FLUSHEVENTS);
                        }
                        if (!TextUtils.isEmpty(FLUSHEVENTS)) {
                            // Full-width commas count as commas. Example: "app_open， pay_success"
                            // gives [app_open, pay_success]. An empty value gives an empty list,
                            // so no event triggers a flush.
                            String[] testArry = FLUSHEVENTS.replace("，", ",").split(",");
                            for (String s : testArry) {
                                list.add(s.trim());
                            }
                        }
                        if (LogUtil.debug) {
                            Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + list.toString());
                        }
                        flushEvents = list;
                    }
                    // A matching name calls StatisticStore.flushStats right after the event is
                    // stored.
                    if (flushEvents.contains(startEventName)) {
                        StatisticStore.flushStats();
                    }
                }
            }
        }
    }

    /**
     * Cached flush trigger names; null until the first event is stored.
     */
    private static volatile ArrayList flushEvents;

    // No options, or a single 0, matches every target.
    public static boolean matchesFilterFlag(int targetValue, int... options) {
        // Example: options (1, 4) match targets 1 and 4 but not 3. Options (0, 1) have two
        // entries, so 0 has no special meaning and target 3 fails.
        if (options == null) {
            return true;
        }
        if (options.length == 0) {
            return true;
        }
        if (options.length == 1 && options[0] == 0) {
            return true;
        }
        for (int option : options) {
            if (targetValue == option) {
                return true;
            }
        }

        return false;
    }

    public static void trackCustomEvent(Context context, String eventName, HashMap params) {
        if (LogUtil.debug) {
            StatisticHelper.logInfo("统计SDK-事件统计：" + eventName + ",param:" + params);
        }
        // Skips both filters and the att handling; a null params map means nothing is stored.
        if (params != null) {
            StatisticStore.reportWithDate(eventName, CMGsonInst.toJson(params), null);
        }
    }

    public static void reportDayStart(Context context) {
        AppsFlyerHelper.reportNextDayRetention(context);
    }

    /**
     * Reported to AppsFlyer and ApplogBridge directly, then routed with att true and options 1 and
     * 4. routeEvent therefore sends it to Firebase and StatisticStore, but not to AppsFlyer a
     * second time.
     */
    public static void trackAppUsageLevel(int level) {
        StatisticHelper.logInfo("统计SDK-App使用时长等级:" + level);
        AppsFlyerHelper.reportOnlineTimeLevel(level);
        ApplogBridge.getInstance().reportOnlineTime(level);
        HashMap params = new HashMap();
        params.put("level", level);
        StatisticHelper.routeEvent("app_run_level", params, true, null, 1, 4);
    }

    public static void trackPurchaseItem(String itemName, int count, double price) {
        StatisticHelper.logInfo("统计SDK-购买道具:" + itemName + ", number:" + count + ", price" + price);
    }

    public static void onPageStart(String pageName) {
        StatisticHelper.logInfo("统计SDK-页面开始");
    }

    public static void onPageEnd(String pageName) {
        StatisticHelper.logInfo("统计SDK-页面结束");
    }

    public static void onAppForeground() {
        StatisticHelper.logInfo("统计SDK进入前台");
        // The onAppEnterForegroundReportDayStart ads setting, false by default, decides whether
        // each foreground also reports next-day retention.
        boolean isReportOnStart = ConfigConstantReader.getAdsBoolean("onAppEnterForegroundReportDayStart", false);
        if (isReportOnStart) {
            reportDayStart(UserAppHelper.getApplication());
        }
        // Uses the app_background time mark that onAppBackground records; when getElapsed returns
        // null, the event is sent without background_duration.
        Long backgroundElapsed = PerformanceTimer.getInstance().getElapsed("app_background");
        HashMap params = new HashMap();
        if (backgroundElapsed != null) {
            params.put("background_duration", backgroundElapsed);
            // Option 0 selects every target. The Date is taken now, so the event keeps the
            // foreground time even though it is processed later on the executor.
            StatisticHelper.trackEventAsync("app_foreground", params, new Date(), 0);
        } else {
            StatisticHelper.trackEventAsync("app_foreground", params, new Date(), 0);
        }
        BuglyReporter.reportActiveEvent("app_foreground_apm", null);
    }

    public static void onAppBackground(Context context) {
        StatisticHelper.logInfo("统计SDK进入后台");
        HashMap<String, Object> map = new HashMap();
        // Read before app_background is tracked. app_background is on StatisticFilter's built-in
        // lists, so it never replaces the remembered event.
        String lastEventName = StatisticFilter.getInstance().getEventName();
        HashMap lastEventParams = StatisticFilter.getInstance().getEventParams();
        if (lastEventName != null) {
            map.put("last_event", lastEventName);
            if (lastEventParams != null) {
                map.putAll(lastEventParams);
            }
        }

        // Sent on the calling thread; afterwards the time is marked so that onAppForeground can
        // report how long the app stayed in the background.
        StatisticHelper.trackEvent("app_background", map, 0);
        PerformanceTimer.getInstance().recordTime("app_background", System.currentTimeMillis());
        BuglyReporter.reportActiveEvent("app_background_apm", null);
    }

    public static void setDebugMode(boolean isDebug) {
        StatisticHelper.logInfo("设置Debug模式:" + isDebug);
    }

    protected static void logInfo(String message) {
        LogUtil.log("COM-StatisticHelper", message);
    }


    /**
     * routeEvent uses this level for the app_launch debug log.
     */
    protected static void logWarning(String message) {
        LogUtil.warn("COM-StatisticHelper", message);
    }

}
