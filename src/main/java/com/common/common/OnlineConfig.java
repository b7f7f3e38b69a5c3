package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.common.common.statistic.BuglyReporter;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.AppLauncherDay;
import com.common.common.utils.AppRuntimeException;
import com.common.common.utils.LogUtil;
import com.common.common.utils.MarketUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ThirdPartyKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.config.OnlineParams;

/**
 * The SDK's facade for online parameters, events, the install version and the screen's window
 * settings. An instance is an activity's helper: it makes sure the online parameters are set up.
 */
public class OnlineConfig {
    private static final String TAG = "COM-OnlineConfig";
    static final String PREF_INSTALL_VERSION = "install_version";
    static final String PREF_LAST_ACTIVE_DAY = "last_active_day";

    public void init(Activity activity) {
        OnlineParams.initialize(activity.getApplicationContext());
    }

    public static String getOnlineConfigParams(String key) {
        return OnlineParams.getOnlineParam(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /** The online switch of the channels' A/B test ("1" turns it on). */
    public static boolean isAdsABTest() {
        return "1".equals(getOnlineConfigParams("ads_ab_test"));
    }

    /** Whether the game's loading counts as complete; the online switch "AppLoadingComplate" = "0" holds the splash. */
    public static boolean getAppLoadingComplate() {
        return !"0".equals(getOnlineConfigParams("AppLoadingComplate"));
    }

    /** The debug level that the game set (UserAppHelper.setDebugLevel). */
    public static int getAppDebugStatic() {
        return UserAppHelper.getDebugLevel(1);
    }

    /** The app's id in the ads and config servers: the app key. */
    public static String getAdzConfigAppId() {
        return ThirdPartyKeys.getInstance().getAppKey();
    }

    /** The version the app was installed with; the first call records the running version. */
    public static String getInstallVersion(Context context) {
        String version = SharedPreferencesUtil.getInstance().getString(context, PREF_INSTALL_VERSION, "");
        if (TextUtils.isEmpty(version)) {
            version = AppInfoHelper.getInstance().getAppVersion(context);
            SharedPreferencesUtil.getInstance().setString(context, PREF_INSTALL_VERSION, version);
        }
        return version;
    }

    /** Whether the running version is the one the app was installed with. */
    public static boolean isInstallVersion(Context context) {
        return getInstallVersion(context).equals(AppInfoHelper.getInstance().getAppVersion(context));
    }

    public static int getLauncherDays(Context context) {
        return AppLauncherDay.getInstance().getLaunchDays(context);
    }

    public static void onEvent(String eventId, String label) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("label", label);
        StatisticHelper.trackEvent(eventId, params);
    }

    public static void onNewEvent(String eventId) {
        StatisticHelper.trackEventWithoutParams(eventId);
    }

    public static void onNewEvent(String eventId, Map params, int... targets) {
        StatisticHelper.trackEvent(eventId, params == null ? new HashMap() : new HashMap(params), targets);
    }

    public static void onEventDuration(String eventId, String label, long durationMs) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("label", label);
        params.put("duration", durationMs);
        StatisticHelper.trackEvent(eventId, params);
    }

    /** A problem the app found at run time goes to the crash reporter as a caught exception. */
    public static void reportError(Context context, String msg) {
        LogUtil.logError(msg);
        BuglyReporter.postCatchedException(new AppRuntimeException(msg));
    }

    /** On the first resume of a new calendar day, the day start is reported. */
    public static void onEventNextDayStart(Activity activity) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        String lastDay = SharedPreferencesUtil.getInstance().getString(activity, PREF_LAST_ACTIVE_DAY, "");
        if (today.equals(lastDay)) {
            return;
        }
        SharedPreferencesUtil.getInstance().setString(activity, PREF_LAST_ACTIVE_DAY, today);
        if (!TextUtils.isEmpty(lastDay)) {
            StatisticHelper.reportDayStart(activity);
        }
    }

    /**
     * Opens the store page to rate the app, for a result (MarketUtils.handleMarketResult); false
     * when no store could be opened.
     */
    public static boolean showComment(Activity activity) {
        return MarketUtils.gotoGooglePlay(activity);
    }

    public static void showFeedback(Context context) {
        MarketUtils.openFeedback(context);
    }

    /** The status bar's height in pixels; 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setDisplayCutoutMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            window.setAttributes(lp);
        }
    }

    /** Leaves full screen: the status bar shows again. */
    public static void quitFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /** Hides the navigation bar; a swipe shows it for a moment. */
    public static void hideVirtualNavigation(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Starts the sync of the online parameters with the config server: at once, then every 5 s
     * until it succeeds and every 30 minutes after that; the fallback hosts are fetched too.
     */
    public static void updateOnlineConfig(Context context) {
        OnlineParams.initialize(context.getApplicationContext()).ensureReady();
    }

    /** The last push message the app received, as JSON, kept for the game. */
    public static void setGlobeIntent(String intentJson) {
        globeIntent = intentJson;
    }

    private static volatile String globeIntent;

    /** How many times the user has launched the app. */
    public static int getUserLauncherCount() {
        return AppLauncherDay.getInstance().getLaunchCount();
    }
}
