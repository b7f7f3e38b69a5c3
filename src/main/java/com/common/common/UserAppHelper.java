/*
 * Acts as a process-wide facade: a lazily built singleton captures the Application from
 * UserAppEnv.getAppMain(), and the static helpers reach preferences, activity tracking, channel
 * and device utilities through getApplication(). initialize() sets up the CMStore environment,
 * copies the debug flag, starts thread-pool monitoring and installs a Volley interceptor that
 * forwards request start, success and failures to RequestStatisticHelper. A launcher-task registry
 * maps task names to completion flags and persists them in shared preferences unless a task runs
 * on each launch. exitApp() reports close events, sets the exiting flag, kills this package's
 * processes and ends the VM.
 */
package com.common.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.base.DebugConfig;
import com.common.common.statistic.RequestStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.store.CMStore;
import com.common.common.store.StoreEnvironment;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ContextUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.ErrorReporter;
import com.common.common.utils.EventRecorder;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.ThirdPartyKeys;
import com.common.common.utils.OpenParamManager;
import app.image.NullCheck;
import sampling.SamplingLogger;
import ThreadUtil.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class UserAppHelper {
    /**
     * Created lazily by getInstance with double-checked locking. volatile makes sure another
     * thread never sees a partly constructed object.
     */
    private static volatile UserAppHelper instance = null;
    /**
     * Class name of the last non-null Activity given to recordActivity. It stays empty until then.
     */
    public static String lastActivityName = "";
    /**
     * Only markInitialized sets this, and nothing here resets it.
     */
    private static boolean initialized;
    protected boolean restored;
    protected boolean active;
    protected Context appContext;
    /**
     * Static, so it is shared by every instance. exitApp sets it and resetExiting clears it.
     */
    protected static boolean exiting;
    /**
     * Becomes true on the first attachContext call, so the started message is logged once per
     * process.
     */
    protected static boolean appStarted;
    private Application application;
    private boolean enabled;
    private boolean pending;
    private List listeners;
    /**
     * Maps a task name to a Boolean completion flag. The map is raw, so readers cast values back
     * to Boolean.
     */
    private Map launcherTasks;
    public static String cachedValue;

    public static void markInitialized() {
        UserAppHelper.initialized = true;
    }

    public static boolean isInitialized() {
        return UserAppHelper.initialized;
    }

    public static void setAppType(AppType paramAppType) {
        AppConfig.appType = paramAppType;
    }

    public static String getAppType() {
        return AppConfig.appType.name;
    }

    public static void logInfo(String paramString) {
        LogUtil.debug("COM-UserAppHelper", paramString);
    }

    public UserAppHelper() {
        this.enabled = true;
        this.pending = false;
        this.restored = false;
        this.appContext = null;
        // Captured once at construction. If UserAppEnv returns null, getApplication() stays null
        // and isExiting reports true.
        this.application = (Application)UserAppEnv.getAppMain();
        this.launcherTasks = new HashMap();
    }

    public static UserAppHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check, done under the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) synchronized (UserAppHelper.class) {
            if (instance == null) {
                instance = new UserAppHelper();
            }
        }
        return instance;
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    public void resetExiting() {
        exiting = false;
    }

    public static boolean isExiting() {
        // With no Application, the app counts as exiting even if exitApp never ran.
        if (getApplication() == null) {
            return true;
        }
        return exiting;
    }

    public void attachContext(Context paramContext) {
        if (!appStarted) {
            logInfo("app started...");
            appStarted = true;
        }
        appContext = paramContext;
    }

    public void initialize() {
        initStore(application);

        // A one-time copy. Later changes to AppConfig.debugMode reach DebugConfig only if
        // initialize runs again.
        DebugConfig.debugEnabled = isDebugMode();
        registerThreadInfo();
        ChannelUtil2.getInstance().setContext(application);

        // 配置监听实现
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public boolean isNetworkReachable() {
                // Always answers true, whatever the actual connectivity.
                return true;
            }

            @Override
            public void networkOnStart(String url, String info,
                                       String tag) {
                // Each callback turns a null or empty tag into "" so the statistics helper always
                // receives a non-null tag.
                if (TextUtils.isEmpty(tag)) {
                    tag = "";
                }
                RequestStatisticHelper.getInstance().reportStart(url,
                        tag, info);
            }

            @Override
            public void networkOnSuccess(String url, String info,
                                         int time, String tag) {
                if (TextUtils.isEmpty(tag)) {
                    tag = "";
                }
                RequestStatisticHelper.getInstance().reportSuccess(url,
                        tag, info, time);
            }

            @Override
            public void networkOnFail(String url, String info,
                                      String error, int time,
                                      String tag) {
                if (TextUtils.isEmpty(tag)) {
                    tag = "";
                }
                RequestStatisticHelper.getInstance().reportDefaultError(url,
                        tag, info, error,
                        time);
            }

            @Override
            public void networkOnCodeFail(String url, String info,
                                          String error, String code,
                                          int time, String tag) {
                if (TextUtils.isEmpty(tag)) {
                    tag = "";
                }
                RequestStatisticHelper.getInstance().reportStatusCodeError(url,
                        tag, info, error,
                        code, time);
            }

            @Override
            public void networkOnTimeoutFail(String url, String info,
                                             String error, int time,
                                             String tag) {
                if (TextUtils.isEmpty(tag)) {
                    tag = "";
                }
                // Unlike the other failure callbacks, this one does not forward info;
                // reportTimeout gets only url, tag, error and time.
                RequestStatisticHelper.getInstance().reportTimeout(url, tag,
                        error, time);
            }

            @Override
            public boolean isRequestOnIntercept(String inparams, String bizId) {
                // A request is intercepted only when statistics are enabled and bizId is in the
                // white list. A null bizId yields false. Example: bizId "remotecfg" with params
                // containing "appUpgrade" returns false even if remotecfg is whitelisted, because
                // that check runs before the white-list lookup.
                boolean isEnable = false;
                if (RequestStatisticHelper.getInstance().isStatisticEnabled()) {
                    List bizWhiteList = RequestStatisticHelper.getInstance().getBizIdWhiteList();
                    if(bizId!=null) {
                        if(bizId.equals("remotecfg")){
                            LogUtil.debug("COM-UserAppHelper", "CONFIG URL = " + inparams);
                            if(inparams.contains("appUpgrade")) return false;
                        }
                        if (bizWhiteList.contains(bizId)) isEnable = true;
                    }
                }
                return isEnable;
            }
        });
    }

    public void startServices() {
        // Clears OpenParamManager's stored preferences for this Application. exitApp calls this
        // first.
        OpenParamManager.getInstance().clearPrefs(getApplication());
    }

    public void notifyListeners() {
        if (listeners != null)
            for (Object o : listeners)
                NullCheck.assertNull(o);
    }

    public void recordActivity(Activity paramActivity) {
        if (paramActivity != null) lastActivityName = paramActivity.getClass().getName();
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isRestored() {
        return restored;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void exitApp() {
        logInfo("app exit..");
        getInstance().startServices();
        OnlineConfig.onEvent("app", "app_close");

        OnlineConfig.onNewEvent("app_close");

        AnalyticsUtil.initAnalytics(getApplication());

        // Set before the kill so any code still running sees isExiting() return true.
        exiting = true;

        // Killing this package's own main process can end execution here. If it does not,
        // System.exit(0) stops the VM, so nothing after it runs.
        killAppProcesses(getApplication());
        System.exit(0);
    }

    public void registerLauncherTask(String taskName, boolean runEachLaunch) {
        // A task that runs on each launch always starts incomplete. Otherwise the flag saved under
        // dbt_launcher_task_ plus the name decides. Example: registerLauncherTask("login", false)
        // after an earlier completeLauncherTask("login", false) reads true and counts as done
        // immediately.
        boolean isCompleted = false;
        if (!runEachLaunch)
            isCompleted = SharedPreferencesUtil.getInstance().getBoolean(getApplication(),
                    "dbt_launcher_task_" + taskName, false);
        // Registering the same name again overwrites its flag.
        launcherTasks.put(taskName, Boolean.valueOf(isCompleted));
        log2("COM-UserAppHelper","注册启动任务(任务名称:" + taskName + ",是否每次启动任务:"
                + runEachLaunch + ",是否完成:" + isCompleted + ")");
    }

    public void completeLauncherTask(String taskName, boolean runEachLaunch) {
        // Returns early when the task is already marked done, so the preference write and log
        // happen only once. A name that was never registered is still stored as done.
        if ((launcherTasks.containsKey(taskName)) && (((Boolean)launcherTasks.get(taskName)).booleanValue()))
            return;
        launcherTasks.put(taskName, Boolean.valueOf(true));
        // Only tasks that do not rerun on each launch persist completion. A per-launch task
        // therefore starts incomplete again in the next process.
        if (!runEachLaunch)
            SharedPreferencesUtil.getInstance().setBoolean(getApplication(), "dbt_launcher_task_"
                    + taskName, true);
        log2("COM-UserAppHelper","启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + runEachLaunch + ")");
    }

    public boolean allLauncherTasksDone() {
        // With no tasks registered, startup counts as finished.
        if (launcherTasks.size() == 0) {
            log2("COM-UserAppHelper","没有注册启动任务");
            return true;
        }
        Iterator<Map.Entry<String, Object>> iterator = launcherTasks
                .entrySet().iterator();
        Map.Entry<String, Object> entry;
        // Walks the entries until it finds the first one whose value is null or false. The ternary
        // yields 1 for a done task, which keeps the loop going. Running out of entries means every
        // task is done.
        do {
            if (!iterator.hasNext())
                return true;
            entry = iterator.next();
        } while (((entry.getValue() != null)
                && (((Boolean) entry.getValue()).booleanValue()) ? 1
                : 0) != 0);
        // Reports the first unfinished task found. When several are pending, HashMap iteration
        // order decides which one. A null key returns false without logging.
        String key = (String) entry.getKey();
        if (key == null)
            return false;

        log2("COM-UserAppHelper","启动任务未完成(taskName:" + key + ")");
        return false;

    }

    public void restoreAppInfo() {
        // The guard makes the flag set and the log happen at most once per instance.
        if (!this.restored) {
            this.restored = true;
            logInfo("还原应用信息了");
        }
    }

    private void registerThreadInfo() {
        // The monitor gets the debug flag as it is at this moment. Its log callback writes to
        // LogUtil, and its reports go out as the cmwm_thread_info event.
        ThreadPools.initMonitor(isDebugMode(), "0",
                new SamplingLogger() {
                    @Override
                    public void onLog(String tag, String msg) {
                        LogUtil.debug(tag, msg);
                    }

                    @Override
                    public void onReport(HashMap map) {
                        StatisticHelper.trackEventDefault("cmwm_thread_info", map);
                    }
                });
    }

    public static ExecutorService getExecutorService() {
        return ThreadPools.getExecutor();
    }

    private void initStore(final Context context) {
        // The environment calls isDebugMode on every use, so unlike DebugConfig it follows later
        // changes to AppConfig.debugMode. Log lines reach Logcat only in debug mode.
        CMStore.init(context, new StoreEnvironment() {
            @Override
            public boolean isDebug() {
                return UserAppHelper.isDebugMode();
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void log(String tag, String message) {
                if (UserAppHelper.isDebugMode()) {
                    Log.i(tag, message);
                }
            }
        });
    }

    public static void setStatisticEnabled(boolean enabled) {
        StatisticHelper.setDebugMode(enabled);
    }

    public static void setCommonDebug(boolean enable) {
        CommonUtil.setEnabled(enable);
    }

    public static void recordEvent(Context context, String category, String descr) {
        EventRecorder.getInstance().record(context, category, descr);
    }

    public static void removeConfig(String key) {
        ErrorReporter.getInstance().removeConfig(key);
    }


    public static String getPlatform() {
        return OpenParamManager.getInstance().getOpenAppInfo();
    }

    public static void setChannel(String openApp) {
        OpenParamManager.getInstance().setOpenAppInfo(openApp);
    }

    public static void handleIntent(Intent intent) {
        OpenParamManager.getInstance().parseIntent(intent);
    }

    public static Map getUserData(String json) {
        return OpenParamManager.getInstance().parseQuery(json);
    }

    /**
     * Every preference helper passes getApplication() as the context, so the first use builds the
     * singleton if it does not exist yet.
     */
    public static int getIntPref(String key, int i) {
        return SharedPreferencesUtil.getInstance().getInt(getApplication(), key, i);
    }

    public static void setIntPref(String key, int i) {
        SharedPreferencesUtil.getInstance().setInt(getApplication(), key, i);
    }

    public static String getStringPref(String key, String s) {
        return SharedPreferencesUtil.getInstance().getString(getApplication(), key, s);
    }

    public static void setStringPref(String key, String s) {
        SharedPreferencesUtil.getInstance().setString(getApplication(), key, s);
    }

    public static boolean getBooleanPref(String key, boolean bool) {
        return SharedPreferencesUtil.getInstance().getBoolean(getApplication(), key, bool);
    }

    public static void setBooleanPref(String key, boolean bool) {
        SharedPreferencesUtil.getInstance().setBoolean(getApplication(), key, bool);
    }

    /**
     * Activity tracking comes from ActivityLifecycleUtils bound to the Application. isForeground
     * returns the negation of its background flag.
     */
    public static Activity getCurrentActivity() {
        return ActivityLifecycleUtils.getInstance(getApplication()).getTopActivity();
    }

    public static List getTaskList() {
        return ActivityLifecycleUtils.getInstance(getApplication()).getActivities();
    }

    public static boolean isForeground() {
        return !ActivityLifecycleUtils.getInstance(getApplication()).isInBackground();
    }

    /**
     * getVersionName and getPlatformTag make the same call, so they always return the same channel
     * string.
     */
    public static String getVersionName() {
        return ChannelUtil2.getInstance().getChannel();
    }

    public static String getPlatformTag() {
        return ChannelUtil2.getInstance().getChannel();
    }

    public static String getUserId() {
        return ChannelUtil2.getInstance().getFriendChannel();
    }

    public static String getDeviceBrand(Context context) {
        return DevicesUtils.getSubscriberId(context);
    }


    public static String getDeviceKey() {
        return DevicesUtils.getAndroidId();
    }

    public static String getDeviceSerial() {
        return DevicesUtils.getBuildSummary();
    }

    public static String getDeviceDescription() {
        return DevicesUtils.getDeviceInfo();
    }

    public static boolean isNetworkAvailable() {
        return DevicesUtils.isRooted();
    }

    public static String getNetworkInfo(Context context) {
        return DevicesUtils.getMacAddress(context);
    }


    public static String getScreenInfo(Context context) {
        return CommonUtil.getPackageName(context);
    }

    public static String getAppInfo(Context context) {
        return AppInfoHelper.getInstance().getAppInfo(context);
    }

    public static String getContextInfo(Context context) {
        return ContextUtil.getContextInfo(context);
    }

    public static String getAdId() {
        return ThirdPartyKeys.getInstance().getAppKey();
    }

    /** The device's id that the servers know it by; required=false never fails. */
    public static String getIpAddress(boolean required) {
        return DevicesUtils.getDeviceId(required);
    }

    /**
     * 华为广告开关
     */
    public static boolean isHuaweiAdEnabled() {
        boolean result = false;

        // A channel containing huawei anywhere, such as huaweicar or huawei_foreign, triggers the
        // HWAds config lookup with default false. Any other channel, hwt included, gets false
        // without reading config.
        String channel = ChannelUtil2.getInstance().getChannel();
        if (channel.contains("huawei")) {
            result = ConfigConstantReader.getAdsBoolean("HWAds", false);
        }
        return result;
    }

    public static boolean isDebugMode() {
        return AppConfig.debugMode;
    }

    public static boolean isLogDebugOn() {
        return LogUtil.isDebugOn();
    }

    /**
     * 获取debugLevel:
     * 1、返回本地保存的配置
     * 3、本地配置为1且日志调试开启时返回1
     * 其他返回0
     */
    public static int getDebugLevel(int paramInt) {
        // Worked cases: input 1 returns the stored COM-game-debug value as is, which may be any
        // int. Input 3 returns 1 only when that stored value is 1 and LogUtil debug is on,
        // otherwise 0. Input 2 or any other value returns 0.
        int retDebugLevel = 1;
        if (paramInt != 1) {
            if (paramInt != 3) {
                retDebugLevel = 0;
            } else {
                int config = getIntPref("COM-game-debug", 0);
                if ((config != 1) || (!LogUtil.isDebugOn())) {
                    retDebugLevel = 0;
                }
            }
        } else {
            retDebugLevel = getIntPref("COM-game-debug", 0);
        }
        LogUtil.debug("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + paramInt + ",result:" + retDebugLevel);
        return retDebugLevel;
    }

    public static void setDebugLevel(int paramDebug) {
        LogUtil.debug("COM-UserAppHelper", "setAppDebugStatic---debug:" + paramDebug);
        // Written under the same key getDebugLevel reads, so setDebugLevel(1) followed by
        // getDebugLevel(1) returns 1.
        setIntPref("COM-game-debug", paramDebug);
    }

    /**
     * Same call as getIpAddress, so both return the same value for the same flag.
     */
    public static String getDeviceId(boolean isUseIpv6) {
        return DevicesUtils.getDeviceId(isUseIpv6);
    }

    public static String getAppVersion() {
        return CommonUtil.getAppVerType(getApplication());
    }

    public static int getCertificationStatus() {
        // Callers get -2 when no status has ever been stored.
        int i = getIntPref("DBTCertificationInfo", -2);
        return i;
    }

    public static void setCertificationStatus(int status) {
        setIntPref("DBTCertificationInfo", status);
    }

    /** The time the app was first opened. */
    public static long getFirstLaunchTime() {
        return ChannelUtil.getInstance().getFirstOpenTime(getApplication());
    }

    public static long getDiskUsage() {
        return ChannelUtil.getInstance().getDiskUsage(getApplication());
    }


    public static int getFileStatus(Context context, File file) {
        return ChannelUtil.getInstance().getFileStatus(context, file);
    }

    public static Uri getFileUri(Context context, File file) {
        return ContextUtil.getFileUri(context, file);
    }

    public static void loadConfig(Context context, String key) {
        ErrorReporter.getInstance().loadConfig(context, key);
    }

    public static void log2(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
    /**
     * Logs at warn level under the same COM-UserAppHelper tag that logInfo uses.
     */
    public static void logWarn(String paramString) {
        LogUtil.warn("COM-UserAppHelper", paramString);
    }

    public static void setRemoteSwitch(Context context, String channel, boolean enabled) {
        ErrorReporter.getInstance().setRemoteSwitch(context, channel, enabled);
    }

    public static Application getApplication() {
        // Goes through getInstance(), so the first static call anywhere builds the singleton and
        // captures UserAppEnv.getAppMain() at that moment.
        return getInstance().application;
    }

    public static String getDeviceInfo(Context context) {
        return DevicesUtils.getTimeZoneName(context);
    }

    /**
     * 杀进程
     */
    public static void killAppProcesses(Context context)
    {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = null;
        try {
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> runningList = activityManager.getRunningAppProcesses();
            // The iterator stays null for a null or empty list, which skips all kill steps.
            if ((runningList != null) && (!(runningList.isEmpty()))) {
                processIterator = runningList.iterator();
            }
            if (processIterator != null)
            {
                List<Integer> pidList = new ArrayList<>();
                String packageName = context.getPackageName();
                while (processIterator.hasNext())
                {
                    ActivityManager.RunningAppProcessInfo processInfo = processIterator.next();
                    // Matches only processes named exactly like the package, so a process whose
                    // name carries a ":suffix" is not collected.
                    if (processInfo.processName.equals(packageName))
                        pidList.add(processInfo.pid);
                }
                Iterator<Integer> iterator = pidList.iterator();
                while (iterator.hasNext())
                {
                    Integer pid = iterator.next();
                    int i = pid.intValue();
                    // Zero pids are skipped. Killing the calling process's own pid ends it, so
                    // later pids in the list may never be reached.
                    if (i != 0)
                    {
                        log2("COM-BaseActivity", "killProcess：" + i);
                        android.os.Process.killProcess(i);
                    }
                }
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
