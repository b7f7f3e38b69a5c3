/*
 * Static facade over the AppsFlyerProvider service found through ServiceLocator. init starts the
 * provider's SDK and subscribes to OnlineTimeAgent so each live-time update is reported. Only
 * after that does it set the initialized flag. Every reporting method checks the flag first and
 * drops its event with a log line until init has run. Each call also does nothing when no provider
 * is registered.
 */
package com.common.common.statistic;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.DebugLog;
import com.common.route.statistic.af.AppsFlyerProvider;
import stats.livetime.LiveTimeListener;
import stats.livetime.OnlineTimeAgent;
import router.ServiceLocator;

import java.util.Map;

public abstract class AppsFlyerHelper {
    /**
     * Set only at the end of init, after the SDK call and listener registration, and never
     * cleared.
     */
    private static boolean initialized = false;
    private static boolean isInitialized() {
        return initialized;
    }
    /**
     * Cached provider; a null lookup is not kept, so getProvider asks ServiceLocator again on the
     * next call.
     */
    private static AppsFlyerProvider provider = null;

    public static void init(Application app, boolean isDebug) {
        log("initSDK");
        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.initSDK(app, isDebug);
        }

        // The listener is registered whether or not a provider exists; its updates go through
        // reportOnlineTime, which checks the flag and the provider again.
        OnlineTimeAgent olta = OnlineTimeAgent.getInstance();
        olta.addListener(new LiveTimeListener() {
            @Override
            public void onLiveTimeUpdate(Long aLong, int dTime) {
                reportOnlineTime(aLong, dTime);
            }
        });
        // Set last, so any reporting call made before this point is dropped by its flag check.
        initialized = true;
    }


    public static void startLogSession() {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }

        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.manualStartLogSession();
        }
    }

    /** 事件统计 不带参数*/
    public static void onEvent(String eventName) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        log("onEvent事件统计:" + eventName);
        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.onEvent(UserAppHelper.getApplication(), eventName);
        }
    }

    /** 广告点击 */
    public static void reportAdClick(Context context, String eventName, int pLevel) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报广告点击次数事件集 eventName:" + eventName + " pLevel:" + pLevel);
        // Builds the event name from the name and the level: for example, "ad_click" with pLevel 3
        // becomes "ad_click_3". The event then goes through onEvent, which checks the flag again.
        AppsFlyerHelper.onEvent(eventName + "_" + pLevel);
    }

    /** 上报累计时长 */
    public static void reportOnlineTime(Long aLong, int dTime) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("获取在线时长 liveTims:" + aLong + " DTIME:" + dTime);

        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.onEventOnLineTime(aLong, dTime);
        }
    }

    /** 事件统计 map 带参数*/
    public static void onEventWithParams(String eventName, Map map) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        // The map must not be null, since it is printed before the provider is called.
        log("onEvent事件统计:" + eventName + " map:" + map.toString());
        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.onEvent(UserAppHelper.getApplication(), eventName, map);
        }
    }

    /**
     * Lazy lookup without locking; concurrent first calls may each query ServiceLocator.
     */
    private static AppsFlyerProvider getProvider() {
        if(provider == null) {
            provider = (AppsFlyerProvider) ServiceLocator.getInstance().getService(AppsFlyerProvider.class);
        }
        return provider;
    }

    public static void updateUninstallToken(String token) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，updateServerUninstallToken 方法被调用");
            return;
        }
        AppsFlyerProvider apf = getProvider();
        if(apf != null) {
            apf.updateServerUninstallToken(token);
        }
    }

    private final static String TAG = "COM-AppsFlyerProvider";
    protected static void log(String msg) {
        DebugLog.log(TAG, msg);
    }

    /** 上报在线时长等级 */
    public static void reportOnlineTimeLevel(int level) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报在线时长等级 level:" + level);
        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.onEventOnLineTimeNum(level);
        }
    }

    /** 上报次日留存 */
    public static void reportNextDayRetention(Context context) {
        if(!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报留存");
        AppsFlyerProvider apf = getProvider();
        if (apf != null) {
            apf.onEventNextDayStart(context);
        }
    }
}
