/*
 * Chooses, at run time, which concrete callback handler serves the game, based on the client type
 * that UserApp reports. The abstract methods form one callback surface that GameCallbackImpl and
 * GameCallbackDispatcher both sit behind, so callers never need to know which class they hold.
 * getInstance also records the app type in shared static state, and logInfo and logWarning put
 * that type in front of every message. Messages logged before the first getInstance call are
 * therefore prefixed with the initial placeholder.
 */
package app.callback2;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 该类主要用来处理游戏回调，根据当前客户端类型选择不同的回调实现
 */

public abstract class GameCallbackHelper {
    /**
     * Fixed tag that logInfo and logWarning pass to LogUtil, so every subclass logs under one tag.
     */
    private static String logTag = "COM-GameCallbackHelper";
    /**
     * Static and shared by every subclass instance. Only getInstance overwrites it, and each call
     * replaces the previous value, so it always holds the app type read by the latest getInstance
     * call.
     */
    private static String cur_app_type = "Undefined";
    /**
     * Reads the app type on every call and does not cache the chosen helper here. The constant
     * comes first in the equals call, so a null app type compares unequal and selects the
     * dispatcher instead of throwing.
     */
    public static GameCallbackHelper getInstance(){
        GameCallbackHelper helper;
        // Only an exact match with C_GAME_APP selects GameCallbackImpl. Every other value,
        // including unknown ones, falls through to GameCallbackDispatcher.
        if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            helper = GameCallbackImpl.getInstance();
        } else {
            helper = GameCallbackDispatcher.getInstance();
        }
        // Set after the helper is chosen, so later log lines carry this type. If getAppType
        // returns null, string concatenation in the log methods turns the prefix into the text
        // "null".
        cur_app_type = UserApp.getAppType();
        return helper;
    }
    /**
     * Builds the logged text as the app type, a space, then the message. For example, with the
     * type still at its initial value and msg "start", the text is "Undefined start".
     */
    protected void logInfo(String msg){
        LogUtil.info(logTag, cur_app_type + " " + msg);
    }
    /**
     * Same prefixing as logInfo, but logged at warning level.
     */
    protected void logWarning(String msg){
        LogUtil.warn(logTag, cur_app_type + " " + msg);
    }
    public abstract void onlineIsoCountryCodeCallback(String text);
    public abstract void downloadGoogleAssetFailCallBack(String name, int code);
    /**
     * params is a raw HashMap, so the compiler does not check its key or value types. An
     * implementation that reads entries must cast them itself.
     */
    public abstract void adValueCallBack(String name, double value, HashMap params);
    public abstract void requestGameOverBigAdsCallback(int code);
    public abstract void onlineParamLoadStateCallBack(int code);
    /**
     * A raw List whose element type is not checked by the compiler, as with the other List
     * callbacks below.
     */
    public abstract void getFailedOrdersByPlatCallback(List list);
    public abstract void setVideoButtonStatus(int code);
    public abstract void onAppEnterForeground();
    public abstract void serverLoginResultCallBack(int code, String text);
    public abstract void loginAppServerCallback(int code, String text);
    public abstract void loginGetUserDataCallback(int code, String first, String second);
    public abstract void pullFenriRexCallback(int code, String first, String second, String third);
    public abstract void serverNoUiLoginAccountExitCallBack();
    public abstract void showPhotoCameraAuthorizationCallback(int first, int second);
    public abstract void startRestoreStaticCallback(List list);
    public abstract void createQRcodeCallback(String text);
    public abstract void serverFileSelectorCallBack(String text);
    public abstract void hongbaoGetUserScoreCallback(int code, String text);
    public abstract void trackPayResultToServer(String first, String second, String third, long time);
    public abstract void serverNoUiLoginCallBack(String first, String second);
    public abstract void exchangeCodeVerifyCallback(String first, String second);
    public abstract void ranklistQueryRankListCallback(int code, String text);
    public abstract void exchangeCodeConfirmCallback(String first, String second);
    public abstract void sendMessageToWatchSendResultCallBack(int code);
    public abstract void getCancelAccountStatusCallback(int first, int second, String text);
    public abstract void copy2SystemDCIMCallback(int code);
    public abstract void onAppEnterBackground();
    public abstract void setWallpaperForResult(boolean flag);
    public abstract void querySendFileToWatchProgress(long time);
    public abstract void downloadGoogleAssetScheduleCallBack(String name, long start, long end);
    public abstract void receiveMessageFromWatchCallBack(String text);
    public abstract void afterShareApp(int code);
    public abstract void afterVideo(int code, long value);
    public abstract void locationByIpCallback(String first, String second);
    /**
     * One of the few members here that return a value, so an implementation must produce a result
     * for the caller and cannot only forward the event.
     */
    public abstract int changeUserGold(int code);
    /**
     * Takes a raw HashMap, so entry types are not checked at compile time.
     */
    public abstract void setGameAdsConfig(HashMap map);
    public abstract void closedOfferWallAdsPageCallback(String text);
    public abstract void backKeyBoard();
    public abstract void loginGetUserInfoCallback(String text);
    public abstract void initWatchConnectCallBack(int code);
    public abstract void showInterstitialResultCallback(int code);
    public abstract void hongbaoThirdUserLoginCallback(int code, String text);
    public abstract void serverLoginUserCenterCloseCallBack();
    public abstract void getQryIxmeTecByPlatCallback(List list);
    public abstract void offerWallAdsRewardCallback(String text, int code);
    public abstract void redeemOffCodeCallback(String first, String second);
    public abstract void trackPlatPayResultToServer(String first, String second, String third, String fourth, long time, String fifth);
    public abstract void unZipPathToPathCallback(int code, String text);
    public abstract void uploadFenriRexCallback(int code, String first, String second);
    public abstract void uploadGameDataFailCallback(int code, String text);
    public abstract void redeemGetCodeCallback(String first, String second);
    public abstract void gameLogUploadSusCallback();
    public abstract void onAdsClick(int code);
    public abstract void loginGetUserDataWithUserIdCallback(int code, String first, String second, String third);
    public abstract void checkCertificationedCallback(int code);
    public abstract void cancelAccountCallback(int first, int second, String text);
    public abstract void locationCallback(int code, String first, String second, String third, String fourth, double firstValue, double secondValue);
    public abstract void serverLoginUserOverCallBack();
    public abstract void uploadGameDataSuccessCallback();
    public abstract void downloadGoogleAssetSuccessCallBack(String first, String second);
    /**
     * Returns an int to the caller, unlike the void notification callbacks around it.
     */
    public abstract int getTotalUserGold();
    public abstract void gameServiceGetUserInfoCallback(int code, String text);
    public abstract void serverLoginUploadDataCallBack(int code, String text);
    public abstract void imagePickCallback(String text);
    /**
     * Returns an int as well as taking one, so a result flows back to whoever triggers this
     * callback.
     */
    public abstract int launcherMiniGameCallback(int code, String text);
    public abstract void videoShow(int code);
    public abstract void ranklistQueryRankCallback(int code, String text);
    public abstract void receiveMessageConnectStateCallBack(int code);
    public abstract void afterVideoFailed(int code);
    public abstract void serverLoginGetDataCallBack(int code, String first, String second);
    public abstract void ranklistQueryUserRankListCallback(int code, String text);
    public abstract void getRefundProductCallback(List list);
    public abstract void receiveFileFromWatchCallBack(String text);
    public abstract void adECPMCallBack(int code, double value);
    public abstract void serverLoginStateInvalidCallBack();
    public abstract void loginUploadUserDataCallback(int code, String text);
    public abstract void feedbackOverCallback(String text);
    /**
     * Returns a String built from the two strings and the short value. Any implementation must
     * decide what to return for each input.
     */
    public abstract String gameSocket(String first, String second, short value);
    /**
     * Returns a boolean that the caller acts on, so this is a query rather than a notification.
     */
    public abstract boolean isInstallVersion();
    public abstract void hongbaoLoginCallback(int code, String text);
    public abstract void certificationCallback(int code);
    public abstract void payFailedCallback(String name, int code, String text);
    public abstract void redeemVerifyCodeCallback(String first, String second);
    public abstract void notifyScreenSizeChanged(int first, int second);
    public abstract void isRequestLocationInEeaOrUnknownCallback(boolean flag);
    public abstract void ranklistAddRankDataCallback(int code, String text);
    public abstract void getFixOrdersByPlatCallback(List list);
    public abstract void hongbaoGetUserRuleCallback(int code, String text);
    public abstract void sendFileToWatchSendResultCallBack(int code);
    public abstract void startNewOrderCallback(String text);
    public abstract void checkThirdSensitiveInfoCallback(String text);
    public abstract void loginCallback(int code, String text);
    public abstract void nativeInterstitialCloseCallback();
    /**
     * Supplies an int to the caller. Each subclass chosen by getInstance must provide its own
     * value.
     */
    public abstract int getGameID();
    public abstract void deleteFenriRexCallback(int code, String first, String second);
    public abstract void serverLoginStateExitCallBack();
    public abstract void getSubscriptionResultCallBack(String name, int code, String text);
    public abstract void afterComment();
    public abstract void redeemGetAllInfoCallback(String first, String second);
    public abstract void needCertificationCallback(int code);
    public abstract void serverNoUiLoginTokenInvalidCallBack();
    public abstract void platSucceedCallback(String first, String second);
    public abstract void hongbaoExchangeScoreCallback(int code, String text);
    public abstract void cancelFileToWatchCancelResultCallBack(int code);
    public abstract void showGDPRInAppCallback(int first, int second, String text);
    /**
     * The last abstract member. A concrete subclass must implement all of these methods, or it
     * cannot be instantiated.
     */
    public abstract void cameraAlbumPermissionCallback(boolean flag);
}
