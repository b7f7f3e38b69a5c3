package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.AppConfig;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.safedk.android.utils.Logger;

import app.bridge.FeedbackHelper;

public abstract class MarketUtils {

    /**
     * gotoMarketInternal logs appStoreHost but takes the intent package from
     * AppConfig.appStoreHosts[7].
     */
    public static boolean gotoMarket(Context context, String packageName, String appStoreHost) {
        return gotoMarketInternal(context, packageName, appStoreHost, false);
    }

    /**
     * Passes the hint title and no-market message strings to UserAppHelper.recordEvent.
     */
    private static void showNoMarketDialog(Context context) {
        UserAppHelper.recordEvent(context, context.getString(R.string.hint), context.getString(R.string.no_market_hint));
    }

    /**
     * Uses UserAppHelper.getScreenInfo(context) as the listing id; comment=true only changes the
     * log line.
     */
    public static boolean gotoMarketForComment(Context context) {
        return gotoMarketInternal(context, UserAppHelper.getScreenInfo(context), "", true);
    }


    /**
     * Posts to the UI thread when the context is a live Activity. A finishing Activity or a
     * non-Activity context goes to ErrorReporter instead.
     */
    private static void showNoMarketHint(final Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    showNoMarketDialog(context);
                }
            });
        } else {
            ErrorReporter.getInstance().report(context, context.getString(R.string.no_market_hint), true);
        }
    }

    /**
     * A null activity falls back to UserAppHelper.getCurrentActivity; if that is also null, it
     * returns false without a hint. The listing opened is the running app's own package.
     */
    public static boolean gotoGooglePlay(Activity activity) {
        if (activity == null) {
            activity = UserAppHelper.getCurrentActivity();
        }

        if (activity == null) {
            return false;
        }
        boolean hasGP = false;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + UserAppHelper.getApplication().getPackageName()));
        intent.setPackage(AppConfig.appStoreHosts[7]);
        try {
            // Request code 119 must match the one handleMarketResult checks.
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, 119);
            hasGP = true;
            DebugLog.log("好评1启动");
        } catch (Exception e) {
            UserAppHelper.logInfo("跳转失败：Google play 不存在");
            ErrorReporter.getInstance().report(UserAppHelper.getApplication(), UserAppHelper.getApplication().getString(R.string.no_market_hint), true);
        }
        return hasGP;
    }


    /**
     * True only for request code 119; resultCode and data are ignored. The COMMENT preference is
     * therefore filled with StringCodec.getDefaultComment() whenever the store screen returns and
     * the preference is empty, whether or not the user left a review.
     */
    public static boolean handleMarketResult(int requestCode, int resultCode, Intent data) {
        boolean handle = false;
        if (119 == requestCode) {
            String comment = UserAppHelper.getStringPref("COMMENT", "");
            if (comment == null || "".equals(comment)) {
                UserAppHelper.setStringPref("COMMENT", StringCodec.getDefaultComment());
            }
            handle = true;
        }
        return handle;
    }


    public static boolean gotoMarketInternal(Context context, String packageName, String appStoreHost, boolean comment) {

        DebugLog.log("UserFeedbackUtils", "gotoMarket-> packageName:" + packageName + ",marketPackageName:" + appStoreHost + ",isComment:" + comment);

        boolean result = false;
        String channel = ChannelUtil2.getInstance().getChannel();
        // For a channel containing this substring, the method returns false before any intent is
        // built and shows no hint.
        if (channel != null && channel.contains("chuanyin")) {
            DebugLog.log("UserFeedbackUtils", "传音官方要求，需要移除所有会引导用户跳转到三方应用");
            return false;
        }

        UserAppHelper.setCommonDebug(false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may be an Application, which cannot start an activity without
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage(AppConfig.appStoreHosts[7]);
        UserAppHelper.logInfo("即将跳转市场：Google play");
        try {
            // If the store is not installed, the start throws and the catch shows the no-market
            // hint.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            result = true;
            UserAppHelper.logInfo("好评1启动");
        } catch (Exception e) {
            UserAppHelper.logInfo("跳转失败：Google play 不存在");
            showNoMarketHint(context);
        }
        return result;
    }

    /** Opens this app's page in the app store. */
    public static boolean openSelfPage(Activity activity) {
        return gotoMarket(activity, activity.getPackageName(), CommonUtil.getMarketPackage());
    }

    public static void openFeedback(Context context) {
        FeedbackHelper.showFeedback2(context);
    }

    /**
     * Logs, then starts for a result; a null intent returns silently without starting anything.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity p0, Intent p1,
            int p2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (p1 == null) {
            return;
        }
        p0.startActivityForResult(p1, p2);
    }

    /**
     * Logs, then calls startActivity; a null intent returns silently.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
