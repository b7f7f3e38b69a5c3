package app.callback2;

import com.common.common.act.v2.ActProxy;
import com.common.game.MainGameActivity;

import java.util.HashMap;
import java.util.List;

public class GameCallbackDispatcher extends GameCallbackHelper {

    /**
     * Volatile is needed for the double-checked locking in getInstance. Without it, another
     * thread could see a non-null reference to an instance that is not fully built.
     */
    private static volatile GameCallbackDispatcher instance;

    /**
     * The constructor is private so getInstance is the only way to get an instance.
     */
    private GameCallbackDispatcher() {
    }

    /**
     * This and dispatchMap hand every callback to the current host, which must be a
     * MainGameActivity. Any other host type makes the cast throw ClassCastException, and a null
     * host throws NullPointerException. The method name string is the contract with the receiving
     * side, so renaming it breaks delivery even though it compiles.
     */
    public static void dispatchList(String methodName,  List list) {
        ((MainGameActivity) ActProxy.getInstance().getHost()).commonCallbackByList(methodName, list);
    }

    /**
     * Passing a map to this method gives it away. The callers below never reuse or change a map
     * after dispatching it.
     */
    public static void dispatchMap(String methodName, HashMap map) {
        ((MainGameActivity) ActProxy.getInstance().getHost()).commonCallbackByMap(methodName, map);
    }

    /**
     * This is a lazy, thread-safe singleton. The outer null check avoids locking once the instance
     * exists, and the inner check stops two threads that both passed the outer check from each
     * creating an instance.
     */
    public static GameCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (GameCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new GameCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onlineIsoCountryCodeCallback(String str) {
        HashMap map = new  HashMap();
        map.put("result", str);
        dispatchMap("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void downloadGoogleAssetFailCallBack(String str, int i) {
        logWarning("downloadGoogleAssetFailCallBack");
        HashMap map = new  HashMap();
        map.put("moduleName", str);
        // The error code is boxed as an Integer under the key "errorCode".
        map.put("errorCode", i);
        dispatchMap("downloadGoogleAssetFailCallBack", map);
    }

    @Override
    public void adValueCallBack(String str, double d, HashMap map) {
        // The game parameter map is only logged. The dispatched payload carries just adzCode and
        // revenue.
        logWarning("adValueCallBack, adzCode:"+str + " revenue:"+d + " gameParam:"+map);
        HashMap map1 = new  HashMap();
        map1.put("adzCode", str);
        // Revenue is boxed as a Double, so the receiver gets a floating-point value, not a string.
        map1.put("revenue", d);
        dispatchMap("adsShowValue", map1);
    }

    @Override
    public void requestGameOverBigAdsCallback(int i) {
        HashMap map = new  HashMap();
        map.put("result", i);
        dispatchMap("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void onlineParamLoadStateCallBack(int i) {
        logWarning("onlineParamLoadStateCallBack，code："+i);
        HashMap map = new  HashMap();
        map.put("code", i);
        dispatchMap("onlineParamLoadStateCallBack", map);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List list) {
        dispatchList("getFailedOrdersByPlatCallback", list);
    }

    @Override
    public void setVideoButtonStatus(int i) {
        logWarning("设置激励视频按钮状态, status:" +i);
        HashMap map = new  HashMap();
        map.put("status", i);
        dispatchMap("setVideoButtonStatus", map);
    }

    @Override
    public void onAppEnterForeground() {
        // This sends an empty map because the game only needs the event name. onAppEnterBackground
        // uses the same pattern.
        dispatchMap("onAppEnterForeground", new  HashMap());
    }

    @Override
    public void serverLoginResultCallBack(int i, String str) {
        logInfo("serverLoginResultCallBack---type:" + i + " serverCode:" + str);
        HashMap map = new  HashMap();
        map.put("type", i);
        map.put("serverCode", str);
        dispatchMap("serverLoginResultCallBack", map);
    }

    @Override
    public void loginAppServerCallback(int i, String str) {
        logWarning("loginAppServerCallback, code:"+i+",userInfo:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("userInfo", str);
        dispatchMap("loginAppServerCallback", map);
    }

    @Override
    public void loginGetUserDataCallback(int i, String str, String str2) {
        logWarning("loginGetUserDataCallback, code:"+i+",key:"+str+",info:"+str2);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("key", str);
        map.put("info", str2);
        dispatchMap("loginGetUserDataCallback", map);
    }

    @Override
    public void pullFenriRexCallback(int i, String str, String str2, String str3) {
        logWarning("pullFenriRexCallback");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("msg", str);
        map.put("key", str2);
        // The three strings map in argument order to msg, key and value.
        map.put("value", str3);
        dispatchMap("pullFenriRexCallback", map);
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        logInfo("serverNoUiLoginAccountExitCallBack");
        dispatchMap("serverNoUiLoginAccountExitCallBack", new  HashMap());
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int i, int i2) {
        logWarning("图片相册和拍照获取成功的回调, type:"+i+"result:"+i2);
        HashMap map = new  HashMap();
        map.put("type", i);
        map.put("result", i2);
        dispatchMap("showPhotoCameraAuthorizationCallback", map);
    }

    @Override
    public void startRestoreStaticCallback(List list) {
        dispatchList("startRestoreStaticCallback", list);
    }

    @Override
    public void createQRcodeCallback(String str) {
        logWarning("获取二维码的回调, path:"+str);
        HashMap map = new  HashMap();
        map.put("path", str);
        dispatchMap("createQRcodeCallback", map);
    }

    @Override
    public void serverFileSelectorCallBack(String str) {
        logWarning("serverFileSelectorCallBack");
        HashMap map = new  HashMap();
        map.put("path", str);
        dispatchMap("serverFileSelectorCallBack", map);
    }

    /**
     * This no-op body is part of the listener contract, and the event is dropped. The same applies
     * to the other empty overrides.
     */
    @Override
    public void hongbaoGetUserScoreCallback(int i, String str2) {

    }

    @Override
    public void trackPayResultToServer(String str, String str2, String str12, long j) {

    }

    @Override
    public void serverNoUiLoginCallBack(String str, String str2) {
        logInfo("serverNoUiLoginCallBack -- state:" + str + " serverCode:" + str2);
        HashMap map = new  HashMap();
        map.put("state", str);
        map.put("serverCode", str2);
        dispatchMap("serverNoUiLoginCallBack", map);
    }

    @Override
    public void exchangeCodeVerifyCallback(String str, String str2) {
        logWarning("exchangeCodeVerifyCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void ranklistQueryRankListCallback(int i, String str) {
        logWarning("ranklistQueryRankListCallback, code:"+i+",result:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("result", str);
        dispatchMap("ranklistQueryRankListCallback", map);
    }

    @Override
    public void exchangeCodeConfirmCallback(String str, String str2) {
        logWarning("exchangeCodeConfirmCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("exchangeCodeConfirmCallback", map);
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(int i) {
        logWarning("sendMessageToWatchSendResultCallBack");
        HashMap map = new  HashMap();
        map.put("code", i);
        // The dispatched name contains "OnSendResult", which differs from the logged text, so
        // match on the dispatched string.
        dispatchMap("sendMessageToWatchOnSendResultCallBack", map);
    }

    @Override
    public void getCancelAccountStatusCallback(int i, int i2, String str) {

    }

    @Override
    public void copy2SystemDCIMCallback(int i) {
        HashMap map = new  HashMap();
        map.put("status", i);
        dispatchMap("copy2SystemDCIMCallback", map);
    }

    @Override
    public void onAppEnterBackground() {
        dispatchMap("onAppEnterBackground", new  HashMap());
    }

    @Override
    public void setWallpaperForResult(boolean z) {
        // Nothing is dispatched, so the game never gets a callback for this event.
        logWarning("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void querySendFileToWatchProgress(long j) {
        logWarning("querySendFileToWatchProgress");
        HashMap map = new  HashMap();
        // Progress is boxed as a Long, so the receiver must not assume an Integer.
        map.put("progress", j);
        dispatchMap("querySendFileToWatchProgress", map);
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(String str, long j, long j2) {
        logWarning("downloadGoogleAssetScheduleCallBack");
        HashMap map = new  HashMap();
        map.put("moduleName", str);
        // Both sizes are boxed as Long. totalSize comes from the first long argument and
        // downloadSize from the second.
        map.put("totalSize", j);
        map.put("downloadSize", j2);
        dispatchMap("downloadGoogleAssetScheduleCallBack", map);
    }

    @Override
    public void receiveMessageFromWatchCallBack(String str) {
        logWarning("receiveMessageFromWatchCallBack");
        HashMap map = new  HashMap();
        map.put("msg", str);
        // The event name sent differs from the name logged. The receiver listens for
        // "receiveDataFromWatchOnMessageCallBack".
        dispatchMap("receiveDataFromWatchOnMessageCallBack", map);
    }

    @Override
    public void afterShareApp(int i) {
        HashMap map = new  HashMap();
        map.put("platType", i);
        dispatchMap("afterShareApp", map);
    }

    /**
     * This forwards with result fixed at 0, so it always reports through the same "afterVideo"
     * path as onVideoResultWithTime. The long is passed through as actionTime.
     */
    @Override
    public void afterVideo(int i, long j) {
        onVideoResultWithTime(i, 0, j);
    }

    @Override
    public void locationByIpCallback(String str, String str2) {
        logWarning("locationByIpCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("locationByIpCallback", map);
    }

    @Override
    public int changeUserGold(int i) {
        return 0;
    }

    @Override
    public void setGameAdsConfig(HashMap hashMap) {
        // Only this handler checks for a missing host before dispatching. dispatchMap casts and
        // calls the host with no null check, so without this return a config arriving before the
        // host exists would throw.
        if (ActProxy.getInstance().getHost() == null) {
            return;
        }
        logWarning(" setGameAdsConfig gameAdsConfig "+ hashMap);
        // The incoming map is passed to the game as it is, not copied. Keys and values reach
        // "setAdConfig" exactly as the caller built them.
        dispatchMap("setAdConfig", hashMap);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String text) {
    }

    @Override
    public void backKeyBoard() {

    }

    @Override
    public void loginGetUserInfoCallback(String str) {
        logWarning("loginGetUserInfoCallback---userInfo:"+str);
        HashMap map = new  HashMap();
        map.put("userInfo", str);
        dispatchMap("loginGetUserInfoCallback", map);
    }

    @Override
    public void initWatchConnectCallBack(int i) {
        logWarning("initWatchConnect");
        HashMap map = new  HashMap();
        map.put("state", i);
        dispatchMap("initWatchConnectCallBack", map);
    }

    @Override
    public void showInterstitialResultCallback(int i) {
        logWarning("插屏广告展示回调 showInterstitialResultCallback---result:"+i);
        HashMap map = new  HashMap();
        map.put("result", i);
        // The timestamp is taken at dispatch time in epoch milliseconds, not when the ad event
        // itself happened.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMap("showInterstitialResult", map);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int i, String str2) {

    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        logInfo("serverLoginUserCenterCloseCallBack");
        dispatchMap("serverLoginUserCenterCloseCallBack", new  HashMap());
    }

    @Override
    public void getQryIxmeTecByPlatCallback(List list) {
        dispatchList("getQryIxmeTecCallback", list);
    }

    @Override
    public void offerWallAdsRewardCallback(String str, int i) {

    }

    @Override
    public void redeemOffCodeCallback(String str, String str2) {
        logWarning("redeemOffCodeCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("redeemOffCodeCallback", map);
    }

    @Override
    public void trackPlatPayResultToServer(String str, String str2, String str3, String str4, long j, String str5) {
        // Only the finish time is logged. No callback reaches the game for pay records.
        logInfo("Pay finishDate:" + j);
    }

    @Override
    public void unZipPathToPathCallback(int i, String str) {
        logWarning("unZipPathToPathCallback");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("info", str);
        dispatchMap("unZipPathToPathCallback", map);
    }

    @Override
    public void uploadFenriRexCallback(int i, String str1, String str2) {
        logWarning("uploadFenriRexCallback");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("msg", str1);
        map.put("key", str2);
        dispatchMap("uploadFenriRexCallback", map);
    }

    @Override
    public void uploadGameDataFailCallback(int i, String str) {
        logWarning("uploadGameDataFailCallback");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("msg", str);
        dispatchMap("uploadGameDataFailCallback", map);
    }

    @Override
    public void redeemGetCodeCallback(String str, String str2) {
        logWarning("redeemGetCodeCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("redeemGetCodeCallback", map);
    }

    @Override
    public void gameLogUploadSusCallback() {
        logWarning("gameLogUploadSusCallback");
        // The initial capacity of 2 only sizes the table. The map is still sent empty.
        dispatchMap("gameLogUploadSusCallback", new  HashMap(2));
    }

    @Override
    public void onAdsClick(int i) {
        logWarning("onAdsClick---adzType: " + i);
        HashMap map = new  HashMap();
        // The ad zone type is sent as an int under the key "adzType".
        map.put("adzType", i);
        dispatchMap("adsClickCallback", map);
    }

    @Override
    public void loginGetUserDataWithUserIdCallback(int i, String str1, String str2, String str3) {
        // The log prefix matches loginGetUserDataCallback, but the dispatched name adds "WithUserId",
        // and the payload adds userId ahead of key and info.
        logWarning("loginGetUserDataCallback, code:"+i+",userId:"+str1+",key:"+str2+",info:"+str3);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("userId", str1);
        map.put("key", str2);
        map.put("info", str3);
        dispatchMap("loginGetUserDataWithUserIdCallback", map);
    }

    @Override
    public void checkCertificationedCallback(int i) {
        HashMap map = new  HashMap();
        map.put("result", i);
        dispatchMap("checkCertificationedCallback", map);
    }

    @Override
    public void cancelAccountCallback(int i, int i2, String str) {

    }

    @Override
    public void locationCallback(int b, String country, String s1, String s2, String s3, double v, double v1) {
        logWarning("locationCallback, code:"+b+",country:"+country+",state:"+s1+",city:"+s2+",subLocality:"+s3+",lat:"+v+",lng:"+v1);
        HashMap map = new  HashMap();
        map.put("code", b);
        map.put("country", country);
        map.put("state", s1);
        map.put("city", s2);
        map.put("subLocality", s3);
        // Latitude and longitude are sent as Double values. The three location strings go under
        // the keys state, city and subLocality, in that argument order.
        map.put("lat", v);
        map.put("lng", v1);
        dispatchMap("locationCallback", map);
    }

    @Override
    public void serverLoginUserOverCallBack() {
        logInfo("serverLoginUserOverCallBack");
        dispatchMap("serverLoginUserOverCallBack", new  HashMap());
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        logWarning("uploadGameDataSuccessCallback");
        dispatchMap("uploadGameDataSuccessCallback", new  HashMap());
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(String str, String str2) {
        logWarning("downloadGoogleAssetSuccessCallBack");
        HashMap map = new  HashMap();
        map.put("moduleName", str);
        map.put("assetPath", str2);
        dispatchMap("downloadGoogleAssetSuccessCallBack", map);
    }

    @Override
    public int getTotalUserGold() {
        return 0;
    }

    @Override
    public void gameServiceGetUserInfoCallback(int i, String str) {
        logWarning("gameServiceGetUserInfoCallback---code:"+i+",userInfo:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("userInfo", str);
        dispatchMap("gameServiceGetUserInfoCallback", map);
    }

    @Override
    public void serverLoginUploadDataCallBack(int i, String str2) {
        logInfo("serverLoginUploadDataCallBack");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("key", str2);
        dispatchMap("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void imagePickCallback(String str) {
        logWarning("图片相册和拍照获取成功的回调, path:"+str);
        HashMap map = new  HashMap();
        map.put("path", str);
        dispatchMap("imagePickCallback", map);
    }

    @Override
    public int launcherMiniGameCallback(int i, String str) {
        return 0;
    }

    @Override
    public void videoShow(int i) {
        logWarning("视频展示回调, videoFlag:"+i);
        HashMap map = new  HashMap();
        map.put("videoFlag", i);
        // As in onInterstitialResult, actionTime is the local wall-clock time in milliseconds at
        // the moment of dispatch.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMap("videoShow", map);
    }

    @Override
    public void ranklistQueryRankCallback(int i, String str) {
        logWarning("ranklistQueryRankCallback, code:"+i+",result:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("result", str);
        dispatchMap("ranklistQueryRankCallback", map);
    }

    @Override
    public void receiveMessageConnectStateCallBack(int i) {
        logWarning("receiveMessageConnectStateCallBack");
        HashMap map = new  HashMap();
        map.put("state", i);
        // This is delivered as "receiveDataFromWatchOnConnectCallback" with the state under the
        // key "state".
        dispatchMap("receiveDataFromWatchOnConnectCallback", map);
    }

    /**
     * This reports success as result 1, with no actionTime. Compare afterVideo, which sends result
     * 0 with a caller-supplied actionTime.
     */
    @Override
    public void afterVideoFailed(int i) {
        onVideoResult(i,1);
    }

    @Override
    public void serverLoginGetDataCallBack(int i, String str1, String str2) {
        logInfo("serverLoginGetDataCallBack");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("key", str1);
        map.put("value", str2);
        dispatchMap("serverLoginGetDataCallBack", map);
    }

    /**
     * Both video result methods dispatch "afterVideo". This one omits actionTime, so the receiver
     * has to accept that key being absent.
     */
    public void onVideoResult(int videoFlag, int result) {
        logWarning("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap map = new  HashMap();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        dispatchMap("afterVideo", map);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int i, String str) {
        logWarning("ranklistQueryUserRankListCallback, code:"+i+",result:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("result", str);
        dispatchMap("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void getRefundProductCallback(List list) {
        dispatchList("getRefundProductCallback", list);
    }

    @Override
    public void receiveFileFromWatchCallBack(String str) {
        logWarning("receiveFileFromWatchCallBack");
        HashMap map = new  HashMap();
        map.put("filePath", str);
        dispatchMap("receiveDataFromWatchOnFileCallback", map);
    }

    @Override
    public void adECPMCallBack(int i, double value2) {
        logWarning("adECPMCallBack, adzType:"+i + " ecpm:"+value2);
        HashMap map = new  HashMap();
        map.put("adzType", i);
        // eCPM is boxed as a Double, keyed by the ad zone type.
        map.put("ecpm", value2);
        dispatchMap("AdECPMCallBack", map);
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        // The log text names the login result callback, but the event dispatched is
        // "serverLoginStateInvalidCallBack".
        logInfo("serverLoginResultCallBack");
        dispatchMap("serverLoginStateInvalidCallBack", new  HashMap());
    }

    /**
     * This is the same payload as onVideoResult plus actionTime. The time is taken from the caller
     * rather than the clock, unlike onVideoShow and onInterstitialResult.
     */
    public void onVideoResultWithTime(int videoFlag, int result, long actionTime) {
        logWarning("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap map = new  HashMap();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        map.put("actionTime", actionTime);
        dispatchMap("afterVideo", map);
    }

    @Override
    public void loginUploadUserDataCallback(int i, String str) {
        logWarning("loginUploadUserDataCallback, code:"+i+",key:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("key", str);
        dispatchMap("loginUploadUserDataCallback", map);
    }

    @Override
    public void feedbackOverCallback(String str) {
        logWarning("feedbackOverCallback tag:" + str);
        // A capacity of 2 fits the single "tag" entry without resizing.
        HashMap map = new  HashMap(2);
        map.put("tag", str);
        dispatchMap("feedbackOverCallback", map);
    }

    @Override
    public String gameSocket(String str, String str2, short s) {
        return "";
    }

    /**
     * This always reports ready, so callers that gate on isReady never wait for this dispatcher.
     */
    @Override
    public boolean isInstallVersion() {
        return true;
    }

    @Override
    public void hongbaoLoginCallback(int i, String str) {

    }

    @Override
    public void certificationCallback(int i) {
        HashMap map = new  HashMap();
        map.put("result", i);
        dispatchMap("certificationCallback", map);
    }

    @Override
    public void payFailedCallback(String str, int i, String errorMsg) {
        logInfo("payFailedCallback, orderId:"+str+",erroMsg:"+errorMsg);
        HashMap map = new  HashMap();
        map.put("orderId", str);
        // The errorCode key is added only when the code is not -1, so the receiver must treat a
        // missing errorCode as "no code given" rather than reading a default value.
        if (i != -1) {
            map.put("errorCode", i);
        }
        map.put("msg", errorMsg);
        dispatchMap("payFailedCallback", map);
    }

    @Override
    public void redeemVerifyCodeCallback(String str, String str2) {
        logWarning("redeemVerifyCodeCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("redeemVerifyCodeCallback", map);
    }

    @Override
    public void notifyScreenSizeChanged(int i, int j) {
        HashMap map = new  HashMap();
        // The first argument is sent as width and the second as height.
        map.put("width", i);
        map.put("height", j);
        dispatchMap("notifyScreenSizeChanged", map);
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean z) {
        logWarning("isRequestLocationInEeaOrUnknownCallback，result："+z);
        HashMap map = new  HashMap();
        // The result is boxed as a Boolean, not an int code.
        map.put("result", z);
        dispatchMap("isRequestLocationInEeaOrUnknownCallback", map);
    }

    @Override
    public void ranklistAddRankDataCallback(int i, String str) {
        logWarning("ranklistAddRankDataCallback, code:"+i+",result:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("result", str);
        dispatchMap("ranklistAddRankDataCallback", map);
    }

    @Override
    public void getFixOrdersByPlatCallback(List list) {
        dispatchList("getFixOrdersByPlatCallback", list);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int i, String str) {

    }

    @Override
    public void sendFileToWatchSendResultCallBack(int i) {
        logWarning("sendFileToWatchSendResultCallBack");
        HashMap map = new  HashMap();
        map.put("code", i);
        dispatchMap("sendFileToWatchOnSendResultCallBack", map);
    }

    @Override
    public void startNewOrderCallback(String str) {
        logInfo("startNewOrderCallback, orderId:" + str);
        HashMap map = new  HashMap();
        map.put("orderId", str);
        dispatchMap("startNewOrderCallback", map);
    }

    @Override
    public void checkThirdSensitiveInfoCallback(String s) {
        logWarning("checkThirdSensitiveInfoCallback---result:" + s);
        HashMap map = new  HashMap();
        map.put("result", s);
        dispatchMap("checkThirdSensitiveInfoCallback", map);
    }

    @Override
    public void loginCallback(int i, String str) {
        logWarning("游戏登入回调, code:"+i+",userInfo:"+str);
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("userInfo", str);
        dispatchMap("loginCallback", map);
    }

    @Override
    public void nativeInterstitialCloseCallback() {
        logWarning("插屏广告关闭回调 showInterstitialCloseCallback");
        dispatchMap("showInterstitialClose", new  HashMap());
    }

    @Override
    public int getGameID() {
        return 0;
    }

    @Override
    public void deleteFenriRexCallback(int i, String str1, String str2) {
        logWarning("deleteFenriRexCallback");
        HashMap map = new  HashMap();
        map.put("code", i);
        map.put("msg", str1);
        // The key here is the plural "keys", unlike the single "key" used by the upload and pull
        // cloud archive callbacks.
        map.put("keys", str2);
        dispatchMap("deleteFenriRexCallback", map);
    }

    @Override
    public void serverLoginStateExitCallBack() {
        logInfo("serverLoginStateExitCallBack");
        dispatchMap("serverLoginStateExitCallBack", new  HashMap());
    }

    @Override
    public void getSubscriptionResultCallBack(String str, int i, String expiresDate) {
        logInfo("getSubscriptionResultCallBack, pProductID:"+str+",iStatue:"+i+",expiresDate:"+expiresDate);
        HashMap map = new HashMap();
        map.put("pProductID", str);
        // The key names "pProductID" and "iStatue" are part of the contract with the game and must
        // be spelled exactly this way.
        map.put("iStatue", i);
        map.put("expiresDate", expiresDate);
        dispatchMap("getSubscriptionResultCallBack", map);
    }

    @Override
    public void afterComment() {
        logWarning("好评回调了");
        dispatchMap("afterComment", new  HashMap());
    }

    @Override
    public void redeemGetAllInfoCallback(String str, String str2) {
        logWarning("redeemGetAllInfoCallback---code:"+str + ",msg:"+str2);
        HashMap map = new  HashMap();
        map.put("code", str);
        map.put("msg", str2);
        dispatchMap("redeemGetAllInfoCallback", map);
    }

    @Override
    public void needCertificationCallback(int i) {
        HashMap map = new  HashMap();
        map.put("result", i);
        dispatchMap("needCertificationCallback", map);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logInfo("serverNoUiLoginTokenInvalidCallBack");
        dispatchMap("serverNoUiLoginTokenInvalidCallBack", new  HashMap());
    }

    @Override
    public void platSucceedCallback(String str, String str2) {
        logInfo("platSucceedCallback, orderId:"+str+",json:"+str2);
        HashMap map = new  HashMap();
        map.put("orderId", str);
        map.put("json", str2);
        dispatchMap("platSucceedCallback", map);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int i, String str) {

    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int i) {
        logWarning("cancelFileToWatchCancelResultCallBack");
        HashMap map = new  HashMap();
        map.put("code", i);
        dispatchMap("cancelFileToWatchCancelResultCallBack", map);
    }

    @Override
    public void showGDPRInAppCallback(int i, int i1, String str) {
        // As in onShowGdprInApp, this only logs and sends nothing to the game.
        logWarning("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean z) {
        logWarning("图片相册和拍照获取成功的回调, permission:"+z);
        HashMap map = new  HashMap();
        // The permission flag is sent as a Boolean under the key "permission".
        map.put("permission", z);
        dispatchMap("cameraAlbumPermissionCallback", map);
    }
}
