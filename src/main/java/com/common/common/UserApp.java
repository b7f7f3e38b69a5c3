package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LaunchStatistics;
import com.common.common.utils.SharedPreferencesUtil;

import app.config.OnlineParams;

/**
 * The app's Application. It gives UserAppEnv the application before UserAppHelper is first built,
 * and registers the activity callbacks that track the foreground and the top activity.
 */
public class UserApp extends Application {
    private static final String TAG = "COM-UserApp";
    private static UserApp instance;
    private static boolean allowShowInter = true;

    public static UserApp curApp() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        UserAppEnv.appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LaunchStatistics.markLaunchStart();
        registerActivityLifecycleCallbacks(ActivityLifecycleUtils.getInstance(this).getLifecycleCallbacks());
        UserAppHelper.getInstance().initialize();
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
