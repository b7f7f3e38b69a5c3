/*
 * Forwards platform callbacks to the game host as named events. Each override packs its arguments
 * into a new HashMap under fixed keys, or passes a List through, and calls dispatchMap or
 * dispatchList with an event-name string. Those two static helpers fetch the current host from
 * ActProxy, cast it to MainGameActivity and call commonCallbackByMap or commonCallbackByList, so
 * each dispatch needs that host in place at call time. One lazily created instance is shared
 * through getInstance. Event names mostly equal the method names but several differ, so the game
 * side must listen for the dispatched string. Video outcomes of both kinds funnel into the single
 * "afterVideo" event through onVideoResult and onVideoResultWithTime.
 */
package app.callback2;

import com.common.common.act.v2.ActProxy;
import com.common.game.MainGameActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The callbacks overridden here come from GameCallbackHelper. logWarning and logInfo are not
 * declared in this class and no static import brings them in, so they come from the superclass
 * chain. Most overrides follow one pattern: log, build a fresh map, fill fixed keys, dispatch.
 * Because each call builds its own map, no payload is shared between events or kept by this class
 * after dispatch.
 */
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
     * Resolves the host through ActProxy on each call rather than caching it, so events reach
     * whichever host is current when the callback fires. Precondition: the host must be a non-null
     * MainGameActivity. Any other type makes the cast throw ClassCastException, and a null host
     * throws NullPointerException at the method call. The list reference is passed on unchanged,
     * so the receiver sees the caller's own list.
     */
    public static void dispatchList(String methodName,  List list) {
        ((MainGameActivity) ActProxy.getInstance().getHost()).commonCallbackByList(methodName, list);
    }

    /**
     * Same host lookup and precondition as dispatchList, but for map payloads. The event name is
     * the only routing key the host receives, so it must match what the game side listens for
     * exactly, including case.
     */
    public static void dispatchMap(String methodName, HashMap map) {
        ((MainGameActivity) ActProxy.getInstance().getHost()).commonCallbackByMap(methodName, map);
    }

    public static GameCallbackDispatcher getInstance() {
        // This unlocked check lets every call after the first creation return without taking the
        // class lock.
        if (instance == null) {
            synchronized (GameCallbackDispatcher.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the block. Without this check, two
                // threads could each build one.
                if (instance == null) {
                    instance = new GameCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onlineIsoCountryCodeCallback(String jsonData) {
        // The JSON arrives as a String and is forwarded unparsed under "result". The event name
        // starts with a capital O, unlike the method name.
        HashMap map = new  HashMap();
        map.put("result", jsonData);
        dispatchMap("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        logWarning("downloadGoogleAssetFailCallBack");
        HashMap map = new  HashMap();
        map.put("moduleName", moduleName);
        // The int is autoboxed to Integer. The maps here are raw HashMaps holding mixed value
        // types (String, Integer, Long, Double, Boolean), so the receiver has to know each key's
        // type. For example, errorCode 404 arrives as an Integer, not a String.
        map.put("errorCode", errorCode);
        dispatchMap("downloadGoogleAssetFailCallBack", map);
    }

    @Override
    public void adValueCallBack(String adzCode, double revenue, HashMap gameParam) {
        logWarning("adValueCallBack, adzCode:"+adzCode + " revenue:"+revenue + " gameParam:"+gameParam);
        HashMap map1 = new  HashMap();
        map1.put("adzCode", adzCode);
        // revenue is boxed to Double. The event goes out as "adsShowValue", not under the method's
        // own name, and carries adzCode and revenue.
        map1.put("revenue", revenue);
        dispatchMap("adsShowValue", map1);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap map = new  HashMap();
        map.put("result", result);
        dispatchMap("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void onlineParamLoadStateCallBack(int code) {
        logWarning("onlineParamLoadStateCallBack，code："+code);
        HashMap map = new  HashMap();
        map.put("code", code);
        dispatchMap("onlineParamLoadStateCallBack", map);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List result) {
        // The result list is forwarded directly as the whole payload, with no wrapping map and no
        // log line.
        dispatchList("getFailedOrdersByPlatCallback", result);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        logWarning("设置激励视频按钮状态, status:" +status);
        HashMap map = new  HashMap();
        map.put("status", status);
        dispatchMap("setVideoButtonStatus", map);
    }

    @Override
    public void onAppEnterForeground() {
        // An empty map rather than null is dispatched, so the host always receives a map object
        // even for events that carry no data.
        dispatchMap("onAppEnterForeground", new  HashMap());
    }

    @Override
    public void serverLoginResultCallBack(int type, String serverCode) {
        logInfo("serverLoginResultCallBack---type:" + type + " serverCode:" + serverCode);
        HashMap map = new  HashMap();
        map.put("type", type);
        map.put("serverCode", serverCode);
        dispatchMap("serverLoginResultCallBack", map);
    }

    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        logWarning("loginAppServerCallback, code:"+code+",userInfo:"+userInfo);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMap("loginAppServerCallback", map);
    }

    @Override
    public void loginGetUserDataCallback(int code, String key, String value) {
        logWarning("loginGetUserDataCallback, code:"+code+",key:"+key+",info:"+value);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("key", key);
        // value is stored under "info", not "value". serverLoginGetDataCallBack keeps the key
        // "value", so the two data events differ in key.
        map.put("info", value);
        dispatchMap("loginGetUserDataCallback", map);
    }

    @Override
    public void pullFenriRexCallback(int code, String msg, String key, String value) {
        logWarning("pullFenriRexCallback");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        map.put("value", value);
        dispatchMap("pullFenriRexCallback", map);
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        logInfo("serverNoUiLoginAccountExitCallBack");
        dispatchMap("serverNoUiLoginAccountExitCallBack", new  HashMap());
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int result) {
        logWarning("图片相册和拍照获取成功的回调, type:"+type+"result:"+result);
        HashMap map = new  HashMap();
        map.put("type", type);
        map.put("result", result);
        dispatchMap("showPhotoCameraAuthorizationCallback", map);
    }

    @Override
    public void startRestoreStaticCallback(List restoreList) {
        // restoreList goes out as the whole payload through commonCallbackByList, like the other
        // List callbacks.
        dispatchList("startRestoreStaticCallback", restoreList);
    }

    @Override
    public void createQRcodeCallback(String path) {
        logWarning("获取二维码的回调, path:"+path);
        HashMap map = new  HashMap();
        map.put("path", path);
        dispatchMap("createQRcodeCallback", map);
    }

    @Override
    public void serverFileSelectorCallBack(String path) {
        logWarning("serverFileSelectorCallBack");
        HashMap map = new  HashMap();
        map.put("path", path);
        dispatchMap("serverFileSelectorCallBack", map);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int successOrFail, String result) {

    }

    @Override
    public void trackPayResultToServer(String ordrID, String ordrStatus, String resMsg, long finishDate) {

    }

    @Override
    public void serverNoUiLoginCallBack(String state, String serverCode) {
        logInfo("serverNoUiLoginCallBack -- state:" + state + " serverCode:" + serverCode);
        HashMap map = new  HashMap();
        map.put("state", state);
        map.put("serverCode", serverCode);
        // state is a String here, while serverLoginResultCallBack sends an int type, so the two
        // login events carry differently typed first values.
        dispatchMap("serverNoUiLoginCallBack", map);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        logWarning("exchangeCodeVerifyCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String result) {
        logWarning("ranklistQueryRankListCallback, code:"+code+",result:"+result);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("result", result);
        dispatchMap("ranklistQueryRankListCallback", map);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        logWarning("exchangeCodeConfirmCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("exchangeCodeConfirmCallback", map);
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(int code) {
        logWarning("sendMessageToWatchSendResultCallBack");
        HashMap map = new  HashMap();
        map.put("code", code);
        // The event name inserts "On" into the method name
        // ("sendMessageToWatchOnSendResultCallBack"), so a listener keyed on the Java method name
        // would not match.
        dispatchMap("sendMessageToWatchOnSendResultCallBack", map);
    }

    @Override
    public void getCancelAccountStatusCallback(int code, int status, String result) {

    }

    @Override
    public void copy2SystemDCIMCallback(int status) {
        HashMap map = new  HashMap();
        map.put("status", status);
        dispatchMap("copy2SystemDCIMCallback", map);
    }

    @Override
    public void onAppEnterBackground() {
        dispatchMap("onAppEnterBackground", new  HashMap());
    }

    @Override
    public void setWallpaperForResult(boolean result) {
        logWarning("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void querySendFileToWatchProgress(long progress) {
        logWarning("querySendFileToWatchProgress");
        HashMap map = new  HashMap();
        // progress is a long, boxed to Long. A receiver that casts it to Integer fails with
        // ClassCastException.
        map.put("progress", progress);
        dispatchMap("querySendFileToWatchProgress", map);
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        logWarning("downloadGoogleAssetScheduleCallBack");
        HashMap map = new  HashMap();
        map.put("moduleName", moduleName);
        // Both sizes are sent raw as Long values and no ratio is computed here. For example, 512
        // of 2048 arrives as totalSize 2048 and downloadSize 512, and any percentage is left to
        // the receiver.
        map.put("totalSize", totalSize);
        map.put("downloadSize", downloadSize);
        dispatchMap("downloadGoogleAssetScheduleCallBack", map);
    }

    @Override
    public void receiveMessageFromWatchCallBack(String msg) {
        logWarning("receiveMessageFromWatchCallBack");
        HashMap map = new  HashMap();
        map.put("msg", msg);
        // Watch-receive events are renamed under a shared "receiveDataFromWatchOn" prefix. This
        // one becomes "receiveDataFromWatchOnMessageCallBack" with a capital B, while the connect
        // and file variants end in "Callback".
        dispatchMap("receiveDataFromWatchOnMessageCallBack", map);
    }

    @Override
    public void afterShareApp(int platType) {
        HashMap map = new  HashMap();
        map.put("platType", platType);
        dispatchMap("afterShareApp", map);
    }

    @Override
    public void afterVideo(int videoFlag, long rewardTime) {
        // rewardTime is stored as actionTime by onVideoResultWithTime. By contrast, videoShow and
        // showInterstitialResultCallback stamp actionTime with the current clock at dispatch.
        onVideoResultWithTime(videoFlag, 0, rewardTime);
    }

    @Override
    public void locationByIpCallback(String code, String msg) {
        logWarning("locationByIpCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("locationByIpCallback", map);
    }

    @Override
    public int changeUserGold(int number) {
        return 0;
    }

    @Override
    public void setGameAdsConfig(HashMap gameAdsConfig) {
        // Drops the event when no host is attached, so an early call does not fail inside
        // dispatchMap. This is the only method in the class that checks the host before
        // dispatching.
        if (ActProxy.getInstance().getHost() == null) {
            return;
        }
        logWarning(" setGameAdsConfig gameAdsConfig "+ gameAdsConfig);
        // This class passes the caller's map on without copying it into a fresh one, and the event
        // name is "setAdConfig" rather than the method name.
        dispatchMap("setAdConfig", gameAdsConfig);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String adsCode) {
    }

    @Override
    public void backKeyBoard() {

    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        logWarning("loginGetUserInfoCallback---userInfo:"+userInfo);
        HashMap map = new  HashMap();
        map.put("userInfo", userInfo);
        dispatchMap("loginGetUserInfoCallback", map);
    }

    @Override
    public void initWatchConnectCallBack(int state) {
        logWarning("initWatchConnect");
        HashMap map = new  HashMap();
        map.put("state", state);
        dispatchMap("initWatchConnectCallBack", map);
    }

    @Override
    public void showInterstitialResultCallback(int result) {
        logWarning("插屏广告展示回调 showInterstitialResultCallback---result:"+result);
        HashMap map = new  HashMap();
        map.put("result", result);
        // actionTime is the wall-clock time in milliseconds since the epoch at the moment this map
        // is built.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMap("showInterstitialResult", map);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int successOrFail, String result) {

    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        logInfo("serverLoginUserCenterCloseCallBack");
        dispatchMap("serverLoginUserCenterCloseCallBack", new  HashMap());
    }

    @Override
    public void getQryIxmeTecByPlatCallback(List result) {
        // The event name drops "ByPlat", so the game receives "getQryIxmeTecCallback".
        dispatchList("getQryIxmeTecCallback", result);
    }

    @Override
    public void offerWallAdsRewardCallback(String adsCode, int reward) {

    }

    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        logWarning("redeemOffCodeCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("redeemOffCodeCallback", map);
    }

    @Override
    public void trackPlatPayResultToServer(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
        logInfo("Pay finishDate:" + finishDate);
    }

    @Override
    public void unZipPathToPathCallback(int code, String info) {
        logWarning("unZipPathToPathCallback");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("info", info);
        dispatchMap("unZipPathToPathCallback", map);
    }

    @Override
    public void uploadFenriRexCallback(int code, String msg, String key) {
        logWarning("uploadFenriRexCallback");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        dispatchMap("uploadFenriRexCallback", map);
    }

    @Override
    public void uploadGameDataFailCallback(int code, String msg) {
        logWarning("uploadGameDataFailCallback");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("uploadGameDataFailCallback", map);
    }

    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        logWarning("redeemGetCodeCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("redeemGetCodeCallback", map);
    }

    @Override
    public void gameLogUploadSusCallback() {
        logWarning("gameLogUploadSusCallback");
        // Initial capacity 2 only sizes the backing table; the map is still sent empty.
        dispatchMap("gameLogUploadSusCallback", new  HashMap(2));
    }

    @Override
    public void onAdsClick(int adzType) {
        logWarning("onAdsClick---adzType: " + adzType);
        HashMap map = new  HashMap();
        map.put("adzType", adzType);
        // Sent as "adsClickCallback", with adzType as the only entry.
        dispatchMap("adsClickCallback", map);
    }

    @Override
    public void loginGetUserDataWithUserIdCallback(int code, String userId, String key, String value) {
        // The log prefix matches loginGetUserDataCallback, but the dispatched name adds "WithUserId",
        // and the payload adds userId ahead of key and info.
        logWarning("loginGetUserDataCallback, code:"+code+",userId:"+userId+",key:"+key+",info:"+value);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", value);
        dispatchMap("loginGetUserDataWithUserIdCallback", map);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        HashMap map = new  HashMap();
        map.put("result", result);
        dispatchMap("checkCertificationedCallback", map);
    }

    @Override
    public void cancelAccountCallback(int code, int status, String result) {

    }

    @Override
    public void locationCallback(int type, String country, String state, String city, String subLocality, double lat, double lng) {
        logWarning("locationCallback, code:"+type+",country:"+country+",state:"+state+",city:"+city+",subLocality:"+subLocality+",lat:"+lat+",lng:"+lng);
        HashMap map = new  HashMap();
        // The type argument is stored under the key "code", not "type", matching the log text. lat
        // and lng go in as Double.
        map.put("code", type);
        map.put("country", country);
        map.put("state", state);
        map.put("city", city);
        map.put("subLocality", subLocality);
        map.put("lat", lat);
        map.put("lng", lng);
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
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        logWarning("downloadGoogleAssetSuccessCallBack");
        HashMap map = new  HashMap();
        map.put("moduleName", moduleName);
        map.put("assetPath", assetPath);
        dispatchMap("downloadGoogleAssetSuccessCallBack", map);
    }

    @Override
    public int getTotalUserGold() {
        return 0;
    }

    @Override
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        logWarning("gameServiceGetUserInfoCallback---code:"+code+",userInfo:"+userInfo);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMap("gameServiceGetUserInfoCallback", map);
    }

    @Override
    public void serverLoginUploadDataCallBack(int code, String key) {
        logInfo("serverLoginUploadDataCallBack");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("key", key);
        dispatchMap("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void imagePickCallback(String path) {
        logWarning("图片相册和拍照获取成功的回调, path:"+path);
        HashMap map = new  HashMap();
        map.put("path", path);
        dispatchMap("imagePickCallback", map);
    }

    @Override
    public int launcherMiniGameCallback(int paramsErrorOrUndefined, String appName) {
        return 0;
    }

    @Override
    public void videoShow(int videoFlag) {
        logWarning("视频展示回调, videoFlag:"+videoFlag);
        HashMap map = new  HashMap();
        map.put("videoFlag", videoFlag);
        map.put("actionTime", System.currentTimeMillis());
        dispatchMap("videoShow", map);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String result) {
        logWarning("ranklistQueryRankCallback, code:"+code+",result:"+result);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("result", result);
        dispatchMap("ranklistQueryRankCallback", map);
    }

    @Override
    public void receiveMessageConnectStateCallBack(int state) {
        logWarning("receiveMessageConnectStateCallBack");
        HashMap map = new  HashMap();
        map.put("state", state);
        // Renamed to "receiveDataFromWatchOnConnectCallback", which groups it with the other
        // watch-receive events.
        dispatchMap("receiveDataFromWatchOnConnectCallback", map);
    }

    /**
     * This reports the failed video as result 1, with no actionTime. Compare afterVideo, the
     * reward, which sends result 0 with a caller-supplied actionTime.
     */
    @Override
    public void afterVideoFailed(int videoFlag) {
        onVideoResult(videoFlag,1);
    }

    @Override
    public void serverLoginGetDataCallBack(int code, String key, String value) {
        logInfo("serverLoginGetDataCallBack");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("key", key);
        map.put("value", value);
        dispatchMap("serverLoginGetDataCallBack", map);
    }

    /**
     * One of two builders for the "afterVideo" event. This one omits actionTime and is used by
     * afterVideoFailed, so receivers must tolerate that key being absent. For example,
     * afterVideoFailed(2) sends {videoFlag: 2, result: 1}.
     */
    public void onVideoResult(int videoFlag, int result) {
        logWarning("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap map = new  HashMap();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        dispatchMap("afterVideo", map);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String result) {
        logWarning("ranklistQueryUserRankListCallback, code:"+code+",result:"+result);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("result", result);
        dispatchMap("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void getRefundProductCallback(List result) {
        dispatchList("getRefundProductCallback", result);
    }

    @Override
    public void receiveFileFromWatchCallBack(String filePath) {
        logWarning("receiveFileFromWatchCallBack");
        HashMap map = new  HashMap();
        map.put("filePath", filePath);
        // Sent as "receiveDataFromWatchOnFileCallback", with the path under filePath.
        dispatchMap("receiveDataFromWatchOnFileCallback", map);
    }

    @Override
    public void adECPMCallBack(int adzType, double ecpm) {
        logWarning("adECPMCallBack, adzType:"+adzType + " ecpm:"+ecpm);
        HashMap map = new  HashMap();
        map.put("adzType", adzType);
        map.put("ecpm", ecpm);
        // The event name starts with a capital A ("AdECPMCallBack"), and ecpm is boxed to Double.
        dispatchMap("AdECPMCallBack", map);
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        logInfo("serverLoginResultCallBack");
        dispatchMap("serverLoginStateInvalidCallBack", new  HashMap());
    }

    /**
     * Sends the same "afterVideo" event as onVideoResult, plus actionTime as a Long. Trace:
     * afterVideo(3, 1500) calls this with result 0 and sends {videoFlag: 3, result: 0, actionTime:
     * 1500}.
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
    public void loginUploadUserDataCallback(int code, String key) {
        logWarning("loginUploadUserDataCallback, code:"+code+",key:"+key);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("key", key);
        dispatchMap("loginUploadUserDataCallback", map);
    }

    @Override
    public void feedbackOverCallback(String tag) {
        logWarning("feedbackOverCallback tag:" + tag);
        // Capacity 2 leaves room for the single tag entry; it does not limit the map's size.
        HashMap map = new  HashMap(2);
        map.put("tag", tag);
        dispatchMap("feedbackOverCallback", map);
    }

    @Override
    public String gameSocket(String json, String ip, short port) {
        return "";
    }

    @Override
    public boolean isInstallVersion() {
        return true;
    }

    @Override
    public void hongbaoLoginCallback(int successOrFail, String result) {

    }

    @Override
    public void certificationCallback(int result) {
        HashMap map = new  HashMap();
        map.put("result", result);
        dispatchMap("certificationCallback", map);
    }

    @Override
    public void payFailedCallback(String orderId, int code, String errorMsg) {
        logInfo("payFailedCallback, orderId:"+orderId+",erroMsg:"+errorMsg);
        HashMap map = new  HashMap();
        map.put("orderId", orderId);
        // A code of -1 marks an absent code, and the errorCode key is then left out entirely
        // rather than stored. For example, ("A1", -1, "timeout") sends {orderId: "A1", msg:
        // "timeout"}, while ("A1", 7, "timeout") also includes errorCode 7.
        if (code != -1) {
            map.put("errorCode", code);
        }
        // errorMsg travels under the shorter key "msg".
        map.put("msg", errorMsg);
        dispatchMap("payFailedCallback", map);
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        logWarning("redeemVerifyCodeCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("redeemVerifyCodeCallback", map);
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        HashMap map = new  HashMap();
        map.put("width", width);
        map.put("height", height);
        dispatchMap("notifyScreenSizeChanged", map);
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean result) {
        logWarning("isRequestLocationInEeaOrUnknownCallback，result："+result);
        HashMap map = new  HashMap();
        // The boolean is boxed to Boolean, so the receiver gets true or false, not 1 or 0.
        map.put("result", result);
        dispatchMap("isRequestLocationInEeaOrUnknownCallback", map);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        logWarning("ranklistAddRankDataCallback, code:"+code+",result:"+result);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("result", result);
        dispatchMap("ranklistAddRankDataCallback", map);
    }

    @Override
    public void getFixOrdersByPlatCallback(List result) {
        // Forwarded as the whole payload through commonCallbackByList under the method's own name.
        dispatchList("getFixOrdersByPlatCallback", result);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int successOrFail, String result) {

    }

    @Override
    public void sendFileToWatchSendResultCallBack(int code) {
        logWarning("sendFileToWatchSendResultCallBack");
        HashMap map = new  HashMap();
        map.put("code", code);
        // Like the message variant, the event name adds "On":
        // "sendFileToWatchOnSendResultCallBack".
        dispatchMap("sendFileToWatchOnSendResultCallBack", map);
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        logInfo("startNewOrderCallback, orderId:" + orderId);
        HashMap map = new  HashMap();
        map.put("orderId", orderId);
        dispatchMap("startNewOrderCallback", map);
    }

    @Override
    public void checkThirdSensitiveInfoCallback(String result) {
        logWarning("checkThirdSensitiveInfoCallback---result:" + result);
        HashMap map = new  HashMap();
        map.put("result", result);
        dispatchMap("checkThirdSensitiveInfoCallback", map);
    }

    @Override
    public void loginCallback(int code, String userInfo) {
        logWarning("游戏登入回调, code:"+code+",userInfo:"+userInfo);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMap("loginCallback", map);
    }

    @Override
    public void nativeInterstitialCloseCallback() {
        logWarning("插屏广告关闭回调 showInterstitialCloseCallback");
        // Sent as "showInterstitialClose" with an empty map, pairing with "showInterstitialResult"
        // from showInterstitialResultCallback.
        dispatchMap("showInterstitialClose", new  HashMap());
    }

    @Override
    public int getGameID() {
        return 0;
    }

    @Override
    public void deleteFenriRexCallback(int code, String msg, String keys) {
        logWarning("deleteFenriRexCallback");
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        // keys is a single String stored under "keys"; this class does not split it.
        map.put("keys", keys);
        dispatchMap("deleteFenriRexCallback", map);
    }

    @Override
    public void serverLoginStateExitCallBack() {
        logInfo("serverLoginStateExitCallBack");
        dispatchMap("serverLoginStateExitCallBack", new  HashMap());
    }

    @Override
    public void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate) {
        logInfo("getSubscriptionResultCallBack, pProductID:"+pProductID+",iStatue:"+iStatue+",expiresDate:"+expiresDate);
        HashMap map = new HashMap();
        map.put("pProductID", pProductID);
        // Keys reuse the parameter names verbatim, including pProductID and iStatue, so the
        // receiver must look up those exact strings. iStatue is an Integer and expiresDate a
        // String.
        map.put("iStatue", iStatue);
        map.put("expiresDate", expiresDate);
        dispatchMap("getSubscriptionResultCallBack", map);
    }

    @Override
    public void afterComment() {
        logWarning("好评回调了");
        dispatchMap("afterComment", new  HashMap());
    }

    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        logWarning("redeemGetAllInfoCallback---code:"+code + ",msg:"+msg);
        HashMap map = new  HashMap();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMap("redeemGetAllInfoCallback", map);
    }

    @Override
    public void needCertificationCallback(int result) {
        HashMap map = new  HashMap();
        map.put("result", result);
        dispatchMap("needCertificationCallback", map);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logInfo("serverNoUiLoginTokenInvalidCallBack");
        dispatchMap("serverNoUiLoginTokenInvalidCallBack", new  HashMap());
    }

    @Override
    public void platSucceedCallback(String orderId, String json) {
        logInfo("platSucceedCallback, orderId:"+orderId+",json:"+json);
        HashMap map = new  HashMap();
        map.put("orderId", orderId);
        map.put("json", json);
        // json is forwarded as a raw String, not parsed into map entries.
        dispatchMap("platSucceedCallback", map);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int successOrFail, String result) {

    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int code) {
        logWarning("cancelFileToWatchCancelResultCallBack");
        HashMap map = new  HashMap();
        map.put("code", code);
        dispatchMap("cancelFileToWatchCancelResultCallBack", map);
    }

    @Override
    public void showGDPRInAppCallback(int requestType, int code, String msg) {
        logWarning("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        logWarning("图片相册和拍照获取成功的回调, permission:"+permission);
        HashMap map = new  HashMap();
        // permission is a Boolean entry, while showPhotoCameraAuthorizationCallback reports an int
        // result for a related event.
        map.put("permission", permission);
        dispatchMap("cameraAlbumPermissionCallback", map);
    }
}
