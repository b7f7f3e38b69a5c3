package com.common.game;

import android.app.Activity;
import android.content.Context;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.redeem.RedeemCallback;
import com.common.third.manager.InAppReview;

import app.bridge.IxmeTecBridge;
import app.bridge.SensitiveWordHelper;
import app.callback2.GameCallbackHelper;
import app.redeem.RedeemApi;
import fenrirex.FenriRexUtils;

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

    /** Sensitive-word check of a text (type 1) or an image (type 2); answers checkThirdSensitiveInfoCallback. */
    public static void checkThirdSensitiveInfoStatic(int type, String content, String scene) {
        SensitiveWordHelper.checkThirdSensitiveInfo(type, content, scene,
                GameCallbackHelper.getInstance()::checkThirdSensitiveInfoCallback);
    }

    /** The redeem offers; answers redeemGetAllInfoCallback. */
    public static void redeemGetAllInfoStatic() {
        RedeemApi.getAllRedeemInfo(new RedeemToGame(GameCallbackHelper.getInstance()::redeemGetAllInfoCallback));
    }

    /** A redeem code of an offer; answers redeemGetCodeCallback. */
    public static void redeemGetCodeStatic(String infoId) {
        RedeemApi.getRedeemCode(infoId, new RedeemToGame(GameCallbackHelper.getInstance()::redeemGetCodeCallback));
    }

    /** Checks a redeem code the player typed; answers redeemVerifyCodeCallback. */
    public static void redeemVerifyCodeStatic(String code) {
        RedeemApi.verifyRedeemCode(code, new RedeemToGame(GameCallbackHelper.getInstance()::redeemVerifyCodeCallback));
    }

    /** Uses up a redeem code of an offer; answers redeemOffCodeCallback. */
    public static void redeemOffCodeStatic(String infoId, String code) {
        RedeemApi.offRedeemCode(infoId, code, new RedeemToGame(GameCallbackHelper.getInstance()::redeemOffCodeCallback));
    }

    /** The gifts given to this device; answers getQryIxmeTecCallback. */
    public static void getQryIxmeTecStatic() {
        IxmeTecBridge.queryIxmeTec(GameCallbackHelper.getInstance()::getQryIxmeTecByPlatCallback);
    }

    /** The cloud save under a key; answers pullFenriRexCallback. */
    public static void pullFenriRexStatic(String dataKey) {
        FenriRexUtils.getCloudData(dataKey, GameCallbackHelper.getInstance()::pullFenriRexCallback);
    }

    /** Saves data in the cloud under a key; answers uploadFenriRexCallback. */
    public static void uploadFenriRexStatic(String dataKey, String data) {
        FenriRexUtils.uploadCloudData(dataKey, data, GameCallbackHelper.getInstance()::uploadFenriRexCallback);
    }

    /** Deletes the cloud save under a key; answers deleteFenriRexCallback. */
    public static void deleteFenriRexStatic(String dataKey) {
        FenriRexUtils.deleteCloudData(dataKey, GameCallbackHelper.getInstance()::deleteFenriRexCallback);
    }

    /** A game slot that takes a redeem answer as (code, message). */
    interface RedeemSlot {
        void send(String code, String msg);
    }

    /** Hands a redeem answer to its game slot: success as (REDEEM_SUCCESS, data), failure as (code, message). */
    static final class RedeemToGame implements RedeemCallback {
        static final String REDEEM_SUCCESS = "0000";
        private final RedeemSlot slot;

        RedeemToGame(RedeemSlot slot) {
            this.slot = slot;
        }

        @Override
        public void onSuccess(String data) {
            slot.send(REDEEM_SUCCESS, data);
        }

        @Override
        public void onFail(String code, String msg) {
            slot.send(code, msg);
        }
    }

    /** Set once the start has sent app_open; the runnable sends it again. */
    public static boolean sUploadAppOpen;
    public static Runnable sUploadAppOpenRunnable;

    /** The device's performance score (measured once and kept; -1 when it can't be read). */
    public static int gameGetDevicePerformanceScore() {
        return DeviceScoreUtil.getDeviceScore(UserAppHelper.getApplication());
    }

    /**
     * The app's locale: 0 for Chinese, 1 for any other language. The login choice asks a Chinese
     * user to accept the agreements.
     */
    public static int getAppLocal() {
        String language = UserApp.curApp().getResources().getConfiguration().getLocales().get(0).getLanguage();
        return "zh".equals(language) ? 0 : 1;
    }
}
