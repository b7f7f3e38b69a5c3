package com.common.game;

import android.app.Activity;
import android.content.Context;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.third.manager.InAppReview;

/**
 * The game screen's helpers that the game reaches through static calls.
 */
public class GameActHelper {
    static final String PREF_LAST_RUN_VERSION = "last_run_version";
    private static int keyBoardHeight;

    /** Asks the store for its in-app review. */
    public static void inAppReviewStatic() {
        InAppReview.reviewToGooglePlay();
    }

    /** Records the version the app was first installed with, on its first start. */
    public static void checkAndSaveFirstInstallVersion(Activity activity) {
        OnlineConfig.getInstallVersion(activity);
    }

    /** The version of the previous start ("" on the first one); this start's version is recorded. */
    public static String getPreviousVersion() {
        Context context = UserAppHelper.getApplication();
        String previous = SharedPreferencesUtil.getInstance().getString(context, PREF_LAST_RUN_VERSION, "");
        SharedPreferencesUtil.getInstance().setString(context, PREF_LAST_RUN_VERSION,
                AppInfoHelper.getInstance().getAppVersion(context));
        return previous;
    }

    public static void setKeyBoardHeight(int height) {
        keyBoardHeight = height;
    }

    /** Whether interstitials wait behind the splash (online switch "delayPlayInterstitial" = "1"). */
    public static boolean delayPlayInterstital() {
        return "1".equals(OnlineConfig.getOnlineConfigParams("delayPlayInterstitial"));
    }
}
