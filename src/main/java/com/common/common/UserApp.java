package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.DebugLog;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LaunchStatistics;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.tasker.Project;
import com.common.tasker.Task;
import com.common.tasker.TaskScheduler;
import com.common.tasker.TaskerEnv;
import com.common.tasks.AdsInitTask;
import com.common.tasks.AdsReadAssetTask;
import com.common.tasks.DoConfigTask;
import com.common.tasks.GDPRInitTask;
import com.common.tasks.JniLoadTask;
import com.common.tasks.MiitInitTask;
import com.common.tasks.PayInitTask;
import com.common.tasks.ProxyIAMTask;

import app.bridge.TaskBridge;
import app.router.RouteManager;

import app.config.OnlineParams;

/**
 * The app's Application. It gives UserAppEnv the application before UserAppHelper is first built,
 * and registers the activity callbacks that track the foreground and the top activity.
 */
public class UserApp extends Application {
    private static final String TAG = "COM-UserApp";
    private static UserApp instance;
    private static boolean allowShowInter = true;
    private boolean showGDPRSuccess;

    public static UserApp curApp() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        UserAppEnv.appContext = this;
        // the environment object that carries the native calls (for the servers' encryption)
        UserAppEnv.initStaticLibrary(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LaunchStatistics.markLaunchStart();
        registerActivityLifecycleCallbacks(ActivityLifecycleUtils.getInstance(this).getLifecycleCallbacks());
        UserAppHelper.getInstance().initialize();
        // the provider registry: every registrar runs
        RouteManager.getDefault();
        TaskerEnv.setDebug(DebugLog.isDebug());
        runTasks("APP", new JniLoadTask(), new ProxyIAMTask(), new PayInitTask(), new GDPRInitTask(), new DoConfigTask(), adsTask());
        TaskBridge.runLaunchTask(new TaskBridge.TaskLifecycleListener() {
            @Override
            public void onLaunchStart() {
                LogD(TAG, "launch project finished");
            }

            @Override
            public void onLaunchEnd() {
                LogD(TAG, "app launch task finished");
            }
        });
    }

    /**
     * The ads' start: on Google Play the ad config and the networks' SDKs start with the app (the
     * start chain's AdsAgreeGpTask adds only the deferred networks); elsewhere the config loads
     * here and the SDKs wait for the ads agreement of the start chain.
     */
    private Task adsTask() {
        return getAppChannel().contains("google") ? new AdsReadAssetTask() : new AdsInitTask();
    }

    /** Runs the app's own tasks, in their order, in the main process. */
    private void runTasks(String name, Task... tasks) {
        Project.TaskProject project = new Project.TaskProject(DebugLog.isDebug());
        project.setName(name);
        for (Task task : tasks) {
            project.addTask(task);
        }
        TaskScheduler.getInstance(this).execute(project.getTasks(), 1);
    }

    /** The user agreed to the privacy terms: the work that waited for it runs (device ids). */
    public void initAfterPrivacy() {
        runTasks("PRIVACY", new MiitInitTask());
    }

    /** The start's GDPR step showed its consent screen (the user answered or closed it). */
    public void setShowGDPRSuccess(boolean shown) {
        this.showGDPRSuccess = shown;
    }

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, msg);
        }
    }

    public static boolean isShowLog() {
        return UserAppHelper.isDebugMode() || UserAppHelper.isLogDebugOn();
    }

    public static boolean isDebugVersion() {
        return UserAppHelper.isDebugMode();
    }

    public static String getIMEI() {
        return DevicesUtils.getImei();
    }

    public static String getSharePrefParamValue(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getInstance().getString(context, key, defValue);
    }

    public boolean getSharePrefParamBooleanValue(String key, boolean defValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(this, key, defValue);
    }

    public void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(this, key, value);
    }

    /**
     * Starts the target without a transition; with finishCurrent the calling activity is finished.
     */
    public static void startActivityNoAnima(Activity from, Class<?> target, boolean finishCurrent, Bundle extras) {
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
        from.overridePendingTransition(0, 0);
        if (finishCurrent) {
            from.finish();
        }
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    public static String getAppType() {
        return UserAppHelper.getAppType();
    }

    public boolean isRestored() {
        return UserAppHelper.getInstance().isRestored();
    }

    /**
     * The game screen starts: the process is no longer on its way out.
     */
    public void onAppStart() {
        UserAppHelper.getInstance().resetExiting();
        // The game can take messages now: the online config's load state held back so far goes to it.
        OnlineParams.getInstance().reset();
    }

    /**
     * The game screen has the focus again: it becomes the last activity on record.
     */
    public void onAppResume() {
        UserAppHelper.getInstance().recordActivity(UserAppHelper.getCurrentActivity());
    }

    public void doAppExit() {
        UserAppHelper.getInstance().exitApp();
    }

    public String getAppChannel() {
        return ChannelUtil2.getInstance().getChannel();
    }

    /** The store channel as the manifest names it, without weights or suffixes. */
    public String getUmengChannel() {
        return ChannelUtil2.getInstance().getChannelTag();
    }
}
