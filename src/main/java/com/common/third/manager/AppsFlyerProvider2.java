/*
 * Wraps the AppsFlyer SDK as a lazily created singleton that starts the SDK, gates event
 * reporting, and mirrors results to analytics. init stores the delay mode and context, then
 * initAppsFlyer picks the dev key, configures identifiers and debug logging, and either sets
 * consent and a customer ID at once or makes the SDK wait for one, before starting it. canReport
 * is the shared gate: it is true right after start without delay, or set later when delayed mode
 * ends through onPlayTimeUpdate or onDelayTriggered. Day-start events asked for while the gate is
 * closed are held in nextDayPending and replayed when it opens. Each start result also begins a
 * retry loop that fills appsFlyerId from preferences or the SDK.
 */
package com.common.third.manager;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.act.v2.ActProxy;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.AppLauncherDay;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DebugLog;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ReflectUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ThirdPartyKeys;

import java.util.HashMap;
import java.util.Map;

import privacy.GdprInitializer;

public class AppsFlyerProvider2 {

    private static final String TAG = "COM-AppsFlyerProvider";
    private static AppsFlyerProvider2 instance;
    private static final Object lock = new Object();

    /**
     * Set only at the end of initAppsFlyer, so init returns early on later calls once setup has
     * run.
     */
    protected boolean initialized = false;

    private Application application;

    protected String appsFlyerId;
    /**
     * True when a day-start event was requested while reporting was blocked; cleared once it is
     * sent.
     */
    private boolean nextDayPending;
    /**
     * Gate checked by the day-start, revenue and time-level events; while false they are dropped
     * or deferred.
     */
    private boolean canReport = false;
    /**
     * In delayed mode, marks that the delay has ended, so neither end path runs twice.
     */
    private boolean delayDone = false;


    private boolean delayReport = false;
    /**
     * Retries are posted to the main looper, so every ID fetch and counter change happens on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final int maxRetryCount = 10;
    private final int initialRetryCount = 0;
    /**
     * Cached event-callback switch; null means the online config has not been read yet.
     */
    Boolean reportEventEnabled;

    /**
     * Counts down from maxRetryCount; it is also what picks the delay, with 0 ms for the first
     * attempt and 30 s after that.
     */
    private int CURR_RETRY_COUNT = maxRetryCount;



    private String decryptKey;
    /**
     * Encrypted form of the AES key that decrypt derives once and caches in decryptKey.
     */
    private final String head = "shLdjN147FFduI2nKW9lgegovZ7sr2C2pqLqTdtw34Y=";
    private final String curse = "0000000000000000";

    public AppsFlyerProvider2() {
        initialized = false;
        delayDone = false;
        canReport = false;
        delayReport = false;
    }

    /**
     * The second null check inside the synchronized block keeps two threads that both saw null
     * from building two instances.
     */
    public static AppsFlyerProvider2 getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerProvider2();
                }
            }
        }
        return instance;
    }


    /**
     * application and delayReport are stored before setup because consent, the preference reads
     * and the start call all use them.
     */
    protected void init(Application app, boolean delayReport) {
        if (initialized) {
            logInfo( "已经初始化AF直接返回");
            return;
        }
        this.delayReport = delayReport;
        this.application = app;
        log( "AppsFlyer init begin ,是否延时:" + delayReport);
        initAppsFlyer(app);
    }

    private SharedPreferencesUtil getPrefs() {
        return SharedPreferencesUtil.getInstance();
    }
    /**
     * Uses the current activity as the context when there is one, otherwise the stored
     * application. Success and failure both report a track_init callback and both start the ID
     * retry loop.
     */
    private void startAppsFlyer() {
        ContextWrapper activity = ActProxy.getInstance().getActivity();
        Context ctx = activity != null ? activity : application;
        AppsFlyerLib.getInstance().start(ctx, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                sendCallbackEvent("track_init", "success", null, null, null);
                scheduleIdRetry();
            }

            @Override
            public void onError(int i, String s) {
                sendCallbackEvent("track_init", "fail", null, i + "", s);
                scheduleIdRetry();
            }
        });
        // In delayed mode the gate stays closed here and opens only when the delay ends.
        canReport = !delayReport;
    }


    /**
     * The stored preference wins. Only when it is empty is the SDK asked, and its answer is saved
     * even if empty, so the next call asks again.
     */
    private String fetchAppsFlyerId() {
        String appsId = getPrefs().getString(application, "APPSFLY_ID", "");
        appsFlyerId = appsId;
        if (TextUtils.isEmpty(appsFlyerId)) {
            appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            getPrefs().setString(application,"APPSFLY_ID", appsFlyerId);
            logInfo("af_id:" + appsFlyerId);
        }
        return appsFlyerId;
    }

    protected void setDeviceIdentifiers() {
        String channel = ChannelUtil2.getInstance().getChannel();
        // Non-Google channels turn off the SDK's own IMEI and Android ID collection and supply the
        // values directly, and on API 29 and above also enable OAID collection. A null channel
        // leaves the defaults untouched.
        if (channel!=null && !channel.contains("google")) {
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().setImeiData(DevicesUtils.getImei());
            AppsFlyerLib.getInstance().setAndroidIdData(DevicesUtils.getAndroidId());
            if (Build.VERSION.SDK_INT > 28) {
                AppsFlyerLib.getInstance().setCollectOaid(true);
            }
        }
    }




    /**
     * ret is the total play time and start is subtracted from it, so a milestone fires only in the
     * update whose range (ret minus start, up to ret) crosses it. For example, ret=620 and
     * start=30 give 590, which is under 600 while 620 is at least 600, so the 10-minute report
     * fires; a later ret=700 with the same start gives 670 and does not fire again.
     */
    protected void onPlayTimeUpdate(Long ret, int start) {
        log( "AF获取用户时长：" + ret);
        if (600L > ret - start && 600L <= ret) {
            if (canReport) {
                log( "游戏时长到10分钟尝试上报tt_register事件");
                TtRegisterReporter.reportGameTime10(UserApp.curApp());
            }
        }

        if (2400L > ret - start && 2400L <= ret) {
            if (canReport) {
                log( "游戏时长到40分钟尝试上报tt_register事件");
                TtRegisterReporter.reportGameTime40(UserApp.curApp());
            }
        }
        // The milestones above are checked before this, so an update that ends the delay still
        // uses the old, closed gate for its own milestones.
        if (delayReport && !delayDone) {
            delayDone = isDelayOver();
            if (delayDone) {
                log( "延时上报结束");
                // Ending the delay sets the customer ID that waitForCustomerUserId held the SDK
                // for, and logs a session.
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + ThirdPartyKeys.getInstance().getAppKey(), application);
                canReport = true;
                logWarn("AppsFlyer init success");
                onDelayedNextDayStart();
            }
        }
    }

    /**
     * 判断用户游戏时长是否已达到延时上报的阈值
     */
    protected boolean isDelayOver() {
        boolean delayOver = false;
        // Overseas channels never end the delay by play time; for them only onDelayTriggered ends
        // it.
        boolean isForeign = ChannelUtil2.getInstance().isOverseasChannel();
        if (isForeign) {
            return false;
        }
        String liveTime = getPrefs().getString(application, "liveTime", "0");
        // liveTime is stored as a string with a default of "0"; a value that is not a number makes
        // Integer.valueOf throw here.
        if (Integer.valueOf(liveTime) >= 240) {
            delayOver = true;
        }

        logInfo("延时时长（秒）：240,用户游戏时长（秒）："
                + liveTime + "是否延时结束:" + delayOver);
        return delayOver;
    }
    private void onDelayedNextDayStart() {
        if (nextDayPending) {
            onEventNextDayStart(UserApp.curApp());
        }
    }

    /**
     * Each launch day from 1 to 7 is reported at most once, recorded under key common_<day>_day.
     * For example, day 3 sends day_3_start to AppsFlyer and Firebase plus the day-3 retention
     * report, then stores "true" under common_3_day. Days outside 1 to 7 are only logged and not
     * recorded.
     */
    protected void onEventNextDayStart(Context ctx) {
        if (!canReport) {
            nextDayPending = true;
            logInfo( "AF延迟没有结束onEventNextDayStart直接return");
            return;
        } else {
            nextDayPending = false;
        }
        int day = AppLauncherDay.getInstance().getLaunchDays(ctx);
        final String key = "common_" + day + "_day";
        if (!ReflectUtils.isTrueString(getPrefs().getString(application, key, String.valueOf(false)))) {
            if (day >= 1 && day <= 7) {
                String name = "day_" + day + "_start";
                sendUpEvent(ctx, name);
                FirebaseHelper.logEvent(name, new Bundle());
                if (day == 2) {
                    TtRegisterReporter.reportDay2Retention(UserApp.curApp());
                } else if (day == 3) {
                    TtRegisterReporter.reportDay3Retention(UserApp.curApp());
                }
                getPrefs().setString(application, key, String.valueOf(true));
            } else {
                logInfo( "第" + day + "天打开，不用上报");
            }

        } else {
            logInfo( day + "日留存已经上报" );
        }
    }

    protected void onRevenueEvent(Context ctx, Float revenueAMount, String contentType, String contentId, String currency) {
        if (!canReport) {
            logInfo( "AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }

        // -1 means the online value is missing or unusable. The fallback is the ads config value,
        // then 0.7 if that is missing or does not parse. For example, a revenue of 2.0 with
        // neither value set reports af_revenue 1.4.
        float fproportion = ReflectUtils.toFloat(OnlineConfig.getOnlineConfigParams("revenue_proportion"), -1);
        if (fproportion == -1) {
            String proportion = ConfigConstantReader.getAdsString("revenue_proportion", null);
            fproportion = 0.7f;
            if (proportion != null) {
                try {
                    fproportion = Float.parseFloat(proportion);
                } catch (NumberFormatException e) {
                }
            }

        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenueAMount * fproportion);
        eventValue.put("af_content_type", contentType);
        eventValue.put("af_content_id", contentId);
        eventValue.put("af_currency", currency);
        this.logEvent(ctx, "in_app_purchase", eventValue);
        log( "Appsflyer触发了收入统计contentId/amount/proportion/currency/：" + contentId + "," + revenueAMount + "," + fproportion + "," + currency + ";");
    }

    /**
     * One level sends both af_level_achieved with af_level=key and an up-event named
     * time_level_<key>, the latter also to Firebase. For example, key 5 gives time_level_5.
     */
    protected void onEventTimeLevel(int key) {
        if (!canReport) {
            logInfo( "AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        UserApp ctx = UserApp.curApp();

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", key);
        this.logEvent(ctx, "af_level_achieved", eventValue);

        String name = "time_level_" + key;
        sendUpEvent(ctx, name);
        FirebaseHelper.logEvent(name, new Bundle());
        logInfo("上报给AF服务器时长事件级：" + key);
    }


    /**
     * Consent is set only for overseas channels. TCF mode leaves consent to TCF data collection;
     * otherwise EEA users get GDPR consent built from the two GDPR flags and everyone else gets
     * non-GDPR consent. The play-time path that ends the delay skips this call, but that path is
     * reached only on non-overseas channels, where this method does nothing.
     */
    private void setupConsent() {
        if (!ChannelUtil2.getInstance().isOverseasChannel()) {
            logInfo("local is not in foreign,return !");
        } else {
            if(GdprInitializer.isTcfMode()){
                AppsFlyerLib.getInstance().enableTCFDataCollection(true);
            }else {
                AppsFlyerConsent afc;
                if (GdprInitializer.isInEea()) {
                    boolean showAds = GdprInitializer.hasConsentForDataUsage(UserApp.curApp());
                    //gdpr模式的用户是否同意进行个性化广告或跟踪
                    boolean showAgdpr = GdprInitializer.hasConsentForAdsPersonalization(UserApp.curApp());
                    logInfo("In eea hasConsentForDataUsage = " + showAds + ", hasConsentForAdsPersonalization = " + showAgdpr);
                    afc = AppsFlyerConsent.forGDPRUser(showAds, showAgdpr);
                } else {
                    logInfo("Not in eea hasConsentForDataUsage ");
                    afc = AppsFlyerConsent.forNonGDPRUser();
                }
                AppsFlyerLib.getInstance().setConsentData(afc);

            }
        }
    }

    /**
     * Trace with a maximum of 10: the first post runs at once and leaves the count at 9; while the
     * ID is still empty, each later post waits 30 s. The loop stops after at most 10 fetches, or
     * earlier once an ID is found.
     */
    private void scheduleIdRetry() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logInfo("getAppsFlyerIdRetry CURR_RETRY_COUNT " + CURR_RETRY_COUNT);
                fetchAppsFlyerId();
                CURR_RETRY_COUNT--;
                if (TextUtils.isEmpty(appsFlyerId) && CURR_RETRY_COUNT > 0) {
                    scheduleIdRetry();
                }
            }
        }, CURR_RETRY_COUNT == maxRetryCount ? 0 : 30 * 1000L);
    }

    /**
     * Read once per instance: a nonzero report_af_event_state turns on callbacks for event sends,
     * and later config changes are not seen.
     */
    private boolean isEventReportEnabled() {
        if (reportEventEnabled == null) {
            String state = OnlineConfig.getOnlineConfigParams("report_af_event_state");
            reportEventEnabled = ReflectUtils.toInt(state, 0) != 0;
        }
        return reportEventEnabled;
    }


    /**
     * Empty optional fields are left out. A code that does not parse as an int is dropped from
     * errotype, and a message longer than 200 characters is cut to its first 198.
     */
    private void sendCallbackEvent(String type, String status, String event, String code, String msg) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("type", type);
        if(!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if(!TextUtils.isEmpty(event)){
            params.put("name", event);
        }
        if(!TextUtils.isEmpty(code)) {
            try {
                params.put("errotype", Integer.parseInt(code));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(msg)) {
            params.put("error_msg", msg.length() > 200 ? msg.substring(0, 198) : msg);
        }

        AnalyticsUtil.trackEventWithCounts("af_callback", params, 1);
    }

    /**
     * A manual way to end delayed mode: it sets consent, the customer ID and the session, opens
     * the gate and replays any pending day-start. It does nothing when delay mode is off or has
     * already ended.
     */
    public void onDelayTriggered() {
        logInfo( "调用主动触发延时" );
        if (delayReport && !delayDone) {
            setupConsent();
            // The delayed path uses the device ID plus the app key as the customer ID, while the
            // immediate path in initAppsFlyer uses the network operator plus the app key.
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + ThirdPartyKeys.getInstance().getAppKey(), application);
            canReport = true;
            delayDone = true;
            logInfo("主动触发延时结束....");
            logWarn("AppsFlyer init success");
            onDelayedNextDayStart();
        } else {
            logInfo("主动触发延时结束失败..." +
                    "delayReport." + ">" + delayReport + "<" + "....isDelayDone" + ">" + delayDone);
        }
    }

    public void sendUpEvent(Context ctx, String name) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("up", 1);
        this.logEvent(ctx, name, eventValue);
    }

    /**
     * This path has no canReport check; the public callers here run through it only after their
     * own gate checks. A null context skips the send.
     */
    public void logEvent(final Context ctx, final String eventName, Map<String, Object> eventValue) {
        if (ctx == null) {
            logInfo( "AF事件上报,ctx为空");
            return;
        }
        AppsFlyerLib.getInstance().logEvent(ctx, eventName, eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                if(isEventReportEnabled())
                    sendCallbackEvent("send_event", "success", eventName, null, null);
            }

            @Override
            public void onError(int i, String s) {
                if(isEventReportEnabled())
                    sendCallbackEvent("send_event", "fail", eventName, i + "", s);
            }
        });
        logInfo( "AF事件上报：" + eventName + ((eventValue != null) ? (",param" + eventValue.toString()) : ""));
    }


    protected void initAppsFlyer(Application app) {
        log( "开始AF性能事件【performance_AF_INIT_TIME】时间统计");
        // The configured key is used if present; the built-in encrypted key only when none is
        // configured (it is decoded only then).
        String appsflyerKey = ConfigConstantReader.getAdsString("APPSFLYER_ID", "");
        if (TextUtils.isEmpty(appsflyerKey)) {
            appsflyerKey = decrypt("=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5");
        }
        // 添加新的domain
        String route = "";
        if(!TextUtils.isEmpty(route)) {
            DebugLog.log(TAG, "New af route host make effects!");
            AppsFlyerLib.getInstance().setHost("",route);
        } else {
            DebugLog.log(TAG, "Default af route host make effects!");
        }
        // The SDK is given its key here before identifiers and consent are applied; startAppsFlyer
        // runs last, after all configuration.
        AppsFlyerLib.getInstance().init(appsflyerKey, null, app);
        setDeviceIdentifiers();

        //要添加调试模式
        if (UserApp.isDebugVersion() || DebugLog.isDebug()) {
            log( "AppsFlyer设置debug模式");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        // In delayed mode the SDK holds reporting until a customer ID arrives, which happens only
        // when the delay ends.
        if (delayReport) {
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        } else {
            setupConsent();
            AppsFlyerLib.getInstance().setCustomerUserId(DevicesUtils.getNetworkOperator() + "|" + ThirdPartyKeys.getInstance().getAppKey());
            logWarn("AppsFlyer init success");
        }

        // 开始tt激活上报统计
        TtRegisterReporter.reportInitComplete(UserApp.curApp());
        // The flag is set before start, so a call to init from a start callback would not run
        // setup a second time.
        initialized = true;
        startAppsFlyer();
    }

    protected static void log(String s) {
        DebugLog.log(TAG, s);
    }

    protected static void logWarn(String s) {
        DebugLog.warn(TAG, s);
    }

    /**
     * Same output as log, through DebugLog.log.
     */
    protected static void logInfo(String s) {
        log(s);
    }

    /**
     * The AES key is derived from head on first use and cached. Each source is reversed before it
     * is decrypted, and any failure returns an empty string.
     */
    public String decrypt(String source) {
        try {
            // 先解出AES密钥，再用它解密反转后的密文
            if (TextUtils.isEmpty(decryptKey)) {
                decryptKey = AesUtils.decryptString(head, curse, null);
            }

            String revers1 = CommonUtil.reverseString(source);
            return new String(AesUtils.decryptString(revers1, decryptKey, curse));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void updateUninstallToken(String token) {
        log("updateServerUninstallToken：" + token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(UserApp.curApp(), token);
    }

}
