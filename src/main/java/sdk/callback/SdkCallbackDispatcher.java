/*
 * Relays SDK events to the game host as named callbacks. Each event method packs its arguments
 * into a HashMap under fixed string keys, then passes the map and an event name to callbackByMap.
 * The events that carry a list pass it straight to callbackByList instead. Both static helpers
 * look up the current host through ActProxy on every call and hand the data to its
 * GameCallbackReceiver methods. A single shared instance is created lazily through getInstance. A
 * few overrides only log, do nothing, or return a constant instead of forwarding.
 */
package sdk.callback;

import com.common.common.act.v2.ActProxy;
import com.common.game.GameCallbackReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkCallbackDispatcher extends SdkCallbackBase {
    /**
     * Set once, under the class lock, inside getInstance. Being volatile means a thread that reads
     * a non-null value also sees the constructor's finished effects, which the unlocked first
     * check depends on.
     */
    private static volatile SdkCallbackDispatcher instance;

    /**
     * Private, so getInstance is the only way to obtain the dispatcher and at most one is ever
     * created.
     */
    private SdkCallbackDispatcher() {}

    /**
     * Fetches the host anew on every call rather than caching it, so each event goes to whichever
     * host ActProxy holds at that moment. The host must implement GameCallbackReceiver: a host of
     * another type throws ClassCastException, and a null host throws NullPointerException on the
     * call. The list is forwarded as given, with no copying or filtering.
     */
    public static void callbackByList(String eventType, List<Map<String, String>> dataList) {
        ((GameCallbackReceiver)ActProxy.getInstance().getHost()).commonCallbackByList(eventType, dataList);
    }

   /**
    * Every map-based event method below ends here. The callback name string is the only thing that
    * tells the host which event fired, so renaming one changes what the host receives. The same
    * host preconditions apply as in callbackByList: a non-null GameCallbackReceiver, otherwise a
    * ClassCastException or NullPointerException.
    */
   public static void callbackByMap(String callbackName, HashMap<String, Object> map){
        ((GameCallbackReceiver)ActProxy.getInstance().getHost()).commonCallbackByMap(callbackName, map);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating a dispatcher.
     */
    public static SdkCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (SdkCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new SdkCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The payload keys keep the parameter spellings pProductID, iStatue and expiresDate, so the
     * host must read exactly those names. iStatue arrives as a boxed Integer.
     */
    @Override
    public void onSubscriptionResult(String pProductID, int iStatue, String expiresDate) {
        logDebug("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue+",expiresDate:"+expiresDate);
        // A raw HashMap accepts values of mixed types. Primitives are autoboxed, so across these
        // methods the host receives Integer, Long, Double or Boolean objects next to Strings.
        HashMap map=new HashMap();
        map.put("pProductID", pProductID);
        map.put("iStatue", iStatue);
        map.put("expiresDate", expiresDate);
        callbackByMap("getSubscriptionResultCallBack",map);
    }

    /**
     * Returns true unconditionally; no state is consulted.
     */
    @Override
    public boolean isCallbackEnabled(){
      return true;
    }

    /**
     * The log line and the payload use the key orderId, although the parameter is spelled orderID.
     */
    @Override
    public void onPayFailed(String orderID, int payErrorCode, String erroMsg){
        logDebug("payFailedCallback, orderId:" + orderID + ",erroMsg:" + erroMsg);
        HashMap map=new HashMap();
        map.put("orderId", orderID);
        // -1 acts as a "no code" marker. With payErrorCode -1 the map holds only orderId and msg;
        // with payErrorCode 3 it also holds errorCode 3.
        if (payErrorCode != -1) {
            map.put("errorCode", payErrorCode);
        }
        map.put("msg", erroMsg);
        callbackByMap("payFailedCallback",map);
    }

    /**
     * Returns 0 whatever number and geter are passed.
     */
    @Override
    public int queryResultCode(int number, String geter) {
        return 0;
    }

    /**
     * Forwards the path string unchanged under the key path; a null path is stored as a null
     * value.
     */
    @Override
    public void onQrCodeCreated(String path) {
        logInfo("获取二维码的回调, path:" + path);
        HashMap map=new HashMap();
        map.put("path", path);
        callbackByMap("createQRcodeCallback",map);
    }

    /**
     * All four arguments go into the payload, with code boxed as an Integer; only the event name
     * is logged, not the values.
     */
    @Override
    public void onFenriRexPulled(int code, String msg, String key,String value) {
        logInfo("pullFenriRexCallback");
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        map.put("value", value);
        callbackByMap("pullFenriRexCallback",map);
    }

    /**
     * type is sent as a boxed Integer and serverCode as a String, under keys that match the
     * parameter names.
     */
    @Override
    public void onServerLoginResult(int type, String serverCode) {
        logDebug("serverLoginResultCallBack---type:" + type + " serverCode:" + serverCode);
        HashMap map=new HashMap();
        map.put("type", type);
        map.put("serverCode", serverCode);
        callbackByMap("serverLoginResultCallBack",map);
    }

    @Override
    public void onGdprInAppShown(boolean isHaveGDPR) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * Sends pCertInfo under the key result, with no log line before it.
     */
    @Override
    @Deprecated
    public void onCertificationNeeded(int pCertInfo) {
        HashMap map=new HashMap();
        map.put("result", pCertInfo);
        callbackByMap("needCertificationCallback",map);
    }

    /**
     * The boolean goes into the map as a Boolean under the key permission.
     */
    @Override
    public void onCameraAlbumPermission(boolean permission) {
        logInfo("图片相册和拍照获取成功的回调, permission:" + permission);
        HashMap map=new HashMap();
        map.put("permission", permission);
        callbackByMap("cameraAlbumPermissionCallback",map);

    }

    /**
     * The payload is empty; the callback name by itself is the signal. It is paired with
     * onAppEnterForeground, which sends its own name the same way.
     */
    @Override
    public void onAppEnterBackground() {
        HashMap map=new HashMap();
        callbackByMap("onAppEnterBackground",map);

    }

    /**
     * resultCode is sent under the key code, not resultCode.
     */
    @Override
    public void onWatchSendResult(int resultCode) {
        logInfo("sendMessageToWatchSendResultCallBack");
        HashMap map=new HashMap();
        map.put("code", resultCode);
        callbackByMap("sendMessageToWatchOnSendResultCallBack",map);
    }

    /**
     * Sends the same afterShareApp name as onShareAppPlatformResult but with an empty map. The
     * host can only tell the two apart by whether platType is present.
     */
    @Override
    public void onAppShareFinished() {
        logInfo("好评回调了");
        HashMap map=new HashMap();
        callbackByMap("afterShareApp",map);

    }

    /**
     * The platform number is sent as platType under the shared afterShareApp name.
     */
    @Override
    public void onShareAppPlatformResult(int pPlatform) {
        HashMap map=new HashMap();
        map.put("platType", pPlatform);
        callbackByMap("afterShareApp",map);

    }

    /**
     * result is forwarded as a Boolean.
     */
    @Override
    public void onEeaLocationResult(boolean result) {
        logInfo("isRequestLocationInEeaOrUnknownCallback，result：" + result);
        HashMap map=new HashMap();
        map.put("result", result);
        callbackByMap("isRequestLocationInEeaOrUnknownCallback",map);

    }

    /**
     * The orders list skips map building and goes to the host unchanged through callbackByList.
     */
    @Override
    public void onFixOrdersByPlat(List<Map<String, String>> ordersList) {
        callbackByList("getFixOrdersByPlatCallback", ordersList);
    }

    /**
     * Returns an empty String and ignores name, fallback and maxLength, so a caller gets no
     * fallback value back from here.
     */
    @Override
    public String lookupString(String name, String fallback, short maxLength) {
        return "";
    }

    /**
     * A typed HashMap<String,Object> is used here, but the payload shape matches the untyped maps:
     * code as an Integer and result as a String.
     */
    @Override
    public void onRankQueryRank(int pCode, String pResult) {
        logInfo("ranklistQueryRankCallback, code:" + pCode + ",result:" + pResult);
        HashMap<String,Object> map=new HashMap();
        map.put("code", pCode);
        map.put("result", pResult);
        callbackByMap("ranklistQueryRankCallback",map);

    }

    /**
     * The message is sent under the key msg, and the callback name differs from the logged label.
     */
    @Override
    public void onWatchMessageReceived(String pMessage) {
        logInfo("receiveMessageFromWatchCallBack");
        HashMap<String,Object> map=new HashMap();
        map.put("msg", pMessage);
        callbackByMap("receiveDataFromWatchOnMessageCallBack",map);
    }

    @Override
    public int queryIntStatus(int defaultValue) {
        return 0;
    }

    /**
     * pECPM is boxed as a Double; the log and the payload both name the ad type adzType.
     */
    @Override
    public void onAdEcpm(int pAdType, double pECPM) {
        logInfo("adECPMCallBack, adzType:" + pAdType + " ecpm:" + pECPM);
        HashMap map=new HashMap();
        map.put("adzType", pAdType);
        map.put("ecpm", pECPM);
        callbackByMap("AdECPMCallBack",map);

    }

    @Override
    public int getDefaultCode() {
        return 0;
    }

    /**
     * The payload carries only adzCode and revenue. gameParam appears only in the log line and is
     * not passed to the host.
     */
    @Override
    public void onAdRevenue(String adUnitId, double revenue, HashMap<String, Object> gameParam) {
        logInfo("adValueCallBack, adzCode:" + adUnitId + " revenue:" + revenue + " gameParam:" + gameParam);
        HashMap map=new HashMap();
        map.put("adzCode", adUnitId);
        map.put("revenue", revenue);
        callbackByMap("adsShowValue",map);
    }

    /**
     * Sends code, key and value, with pKey placed under the key key.
     */
    @Override
    public void onServerLoginDataGet(int pCode, String pKey, String value) {
        logDebug("serverLoginGetDataCallBack");
        HashMap map=new HashMap();
        map.put("code", pCode);
        map.put("key", pKey);
        map.put("value", value);
        callbackByMap("serverLoginGetDataCallBack",map);

    }

    @Override
    public void onInterstitialShown(int result) {
        // The map receives result and an actionTime.
        logInfo("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap map=new HashMap();
        map.put("result", result);
        // actionTime is the wall-clock millisecond time at which this method builds the map, not a
        // time supplied by the caller.
        map.put("actionTime", System.currentTimeMillis());
        callbackByMap("showInterstitialResult",map);
    }

    /**
     * Sends an empty payload; the callback name alone carries the event.
     */
    @Override
    public void onServerLoginUserOver() {
        logDebug("serverLoginUserOverCallBack");
        HashMap map=new HashMap();
        callbackByMap("serverLoginUserOverCallBack",map);

    }

    /**
     * modulePath goes under the key assetPath, not modulePath.
     */
    @Override
    public void onGoogleAssetDownloaded(String moduleName, String modulePath) {
        logInfo("downloadGoogleAssetSuccessCallBack");
        HashMap map=new HashMap();
        map.put("moduleName", moduleName);
        map.put("assetPath", modulePath);
        callbackByMap("downloadGoogleAssetSuccessCallBack",map);
    }

    /**
     * Sends an empty payload under serverLoginStateExitCallBack, after a debug log line.
     */
    @Override
    public void onServerLoginStateExit() {
        logDebug("serverLoginStateExitCallBack");
        HashMap map=new HashMap();
        callbackByMap("serverLoginStateExitCallBack",map);

    }

    /**
     * Forwards the product list unchanged through callbackByList.
     */
    @Override
    public void onQryIxmeTec(List<Map<String, String>> productsList) {
        callbackByList("getQryIxmeTecCallback", productsList);
    }

    /**
     * resultCode is sent under the key code, as in onWatchSendResult, but with a different
     * callback name.
     */
    @Override
    public void onWatchFileSendResult(int resultCode) {
        logInfo("sendFileToWatchSendResultCallBack");
        HashMap map=new HashMap();
        map.put("code", resultCode);
        callbackByMap("sendFileToWatchOnSendResultCallBack",map);

    }

    /**
     * Empty payload; only the callback name reaches the host.
     */
    @Override
    public void onUserCenterClosed() {
        logDebug("serverLoginUserCenterCloseCallBack");
        HashMap map=new HashMap();
        callbackByMap("serverLoginUserCenterCloseCallBack",map);

    }

    /**
     * Empty payload, mirroring onAppEnterBackground.
     */
    @Override
    public void onAppEnterForeground() {
        HashMap map=new HashMap();
        callbackByMap("onAppEnterForeground",map);

    }

    /**
     * Does nothing; pLabel is discarded.
     */
    @Override
    public void onReservedEvent(String pLabel) {
        
    }

    /**
     * result is forwarded with no log line before it.
     */
    @Override
    public void onBigAdsOverResult(int result) {
        HashMap map=new HashMap();
        map.put("result", result);
        callbackByMap("requestGameOverBigAdsCallback",map);

    }

    /**
     * Does nothing with any of its arguments.
     */
    @Override
    public void onReservedResult(int reserved1, int reserved2, String reserved3) {
        
    }

    /**
     * Does nothing; the error and code are discarded.
     */
    @Override
    public void onErrorReported(String error, int code) {
        
    }

    /**
     * Forwards the failed-orders list unchanged through callbackByList.
     */
    @Override
    public void onFailedOrdersByPlat(List<Map<String, String>> ordersList) {
        callbackByList("getFailedOrdersByPlatCallback", ordersList);
    }

    /**
     * The parameter state is sent under the key status.
     */
    @Override
    public void onVideoButtonStatus(int state) {
        logInfo("设置激励视频按钮状态, status:" + state);
        HashMap map=new HashMap();
        map.put("status", state);
        callbackByMap("setVideoButtonStatus",map);
    }

    /**
     * Does nothing.
     */
    @Override
    public void onCodeMessage(int reservedCode, String message) {
        
    }

    /**
     * ifAuth is sent under the key result, next to type.
     */
    @Override
    public void onPhotoCameraAuthorized(int type, int ifAuth) {
        logInfo("图片相册和拍照获取成功的回调, type:" +type+"result:"+ ifAuth);
        HashMap map=new HashMap();
        map.put("type", type);
        map.put("result", ifAuth);
        callbackByMap("showPhotoCameraAuthorizationCallback",map);

    }

    /**
     * The single key string is stored under the plural key keys, unlike onFenriRexPulled and
     * onFenriRexUploaded, which use key.
     */
    @Override
    public void onFenriRexDeleted(int code, String msg, String key) {
        logInfo("deleteFenriRexCallback");
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        map.put("keys", key);
        callbackByMap("deleteFenriRexCallback",map);
    }

    /**
     * result is sent under the key msg, and code stays a String here rather than an int.
     */
    @Override
    public void onRedeemAllInfo(String code, String result) {
        logInfo("redeemGetAllInfoCallback---code:" + code + ",msg:" + result);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", result);
        callbackByMap("redeemGetAllInfoCallback",map);
    }

    /**
     * filePath goes under the key path.
     */
    @Override
    public void onServerFileSelected(String filePath) {
        logInfo("serverFileSelectorCallBack");
        HashMap map=new HashMap();
        map.put("path", filePath);
        callbackByMap("serverFileSelectorCallBack",map);

    }

    @Override
    public int getDefaultStatus() {
        return 0;
    }

    /**
     * pPath is sent as filePath under the callback name receiveDataFromWatchOnFileCallback.
     */
    @Override
    public void onWatchFileReceived(String pPath) {
        logInfo("receiveFileFromWatchCallBack");
        HashMap map=new HashMap();
        map.put("filePath", pPath);
        callbackByMap("receiveDataFromWatchOnFileCallback",map);
    }

    /**
     * Forwards the refund list unchanged through callbackByList.
     */
    @Override
    public void onRefundProducts(List<Map<String, String>> productsList) {
        callbackByList("getRefundProductCallback", productsList);
    }

    /**
     * Empty payload after a debug log line.
     */
    @Override
    public void onNoUiAccountExit() {
        logDebug("serverNoUiLoginAccountExitCallBack");
        HashMap map=new HashMap();
        callbackByMap("serverNoUiLoginAccountExitCallBack",map);

    }

    /**
     * statusCode is sent under the key result.
     */
    @Override
    public void onCertificationResult(int statusCode) {
        HashMap map=new HashMap();
        map.put("result", statusCode);
        callbackByMap("certificationCallback",map);

    }

    /**
     * productId is stored under the key orderId and descrption under json, matching the labels in
     * the log line.
     */
    @Override
    public void onPlatSucceeded(String productId, String descrption) {
        logDebug("platSucceedCallback, orderId:" + productId + ",json:" + descrption);
        HashMap map=new HashMap();
        map.put("orderId", productId);
        map.put("json", descrption);
        callbackByMap("platSucceedCallback",map);

    }

    /**
     * The country code goes under the key result.
     */
    @Override
    public void onIsoCountryCode(String countryCode) {
        HashMap map=new HashMap();
        map.put("result", countryCode);
        callbackByMap("OnlineIsoCountryCodeCallback",map);

    }

    /**
     * errorCode is forwarded as an Integer next to moduleName.
     */
    @Override
    public void onGoogleAssetDownloadFailed(String moduleName, int errorCode) {
        logInfo("downloadGoogleAssetFailCallBack");
        HashMap map=new HashMap();
        map.put("moduleName", moduleName);
        map.put("errorCode", errorCode);
        callbackByMap("downloadGoogleAssetFailCallBack",map);
    }

    /**
     * The map is created with an initial capacity of 2 but stays empty, so the host receives only
     * the callback name.
     */
    @Override
    public void onGameLogUploaded() {
        logInfo("gameLogUploadSusCallback");
        HashMap<String, Object> map = new HashMap<>(2);
        callbackByMap("gameLogUploadSusCallback",map);
    }

    /**
     * Forwards the result list unchanged through callbackByList.
     */
    @Override
    public void onRestoreStaticStarted(List<Map<String, String>> result) {
        callbackByList("startRestoreStaticCallback", result);
    }

    /**
     * code and key are both logged and forwarded.
     */
    @Override
    public void onUserDataUploaded(int code, String key) {
        logInfo("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("key", key);
        callbackByMap("loginUploadUserDataCallback",map);
    }

    /**
     * pCode and pKey become code and key in the payload.
     */
    @Override
    public void onServerLoginDataUploaded(int pCode, String pKey) {
        logDebug("serverLoginUploadDataCallBack");
        HashMap map=new HashMap();
        map.put("code", pCode);
        map.put("key", pKey);
        callbackByMap("serverLoginUploadDataCallBack",map);

    }

    /**
     * certInfo is sent under the key result, as in the other certification methods.
     */
    @Override
    public void onCertificationChecked(int certInfo) {
        HashMap map=new HashMap();
        map.put("result", certInfo);
        callbackByMap("checkCertificationedCallback",map);
    }

    /**
     * pCode is a String here and is sent under the key state.
     */
    @Override
    public void onServerNoUiLogin(String pCode, String serverCode) {
        logDebug("serverNoUiLoginCallBack -- state:" + pCode + " serverCode:" + serverCode);
        HashMap map=new HashMap();
        map.put("state", pCode);
        map.put("serverCode", serverCode);
        callbackByMap("serverNoUiLoginCallBack",map);
    }

    /**
     * pCode is forwarded as code.
     */
    @Override
    public void onOnlineParamLoadState(int pCode) {
        logInfo("onlineParamLoadStateCallBack，code：" + pCode);
        HashMap map=new HashMap();
        map.put("code", pCode);
        callbackByMap("onlineParamLoadStateCallBack",map);
    }

    /**
     * data is sent under the key info, the same key onUserDataWithIdLoaded uses.
     */
    @Override
    public void onUserDataLoaded(int code, String key, String data) {
        logInfo("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + data);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("key", key);
        map.put("info", data);
        callbackByMap("loginGetUserDataCallback",map);
    }

    /**
     * Does nothing with its four arguments.
     */
    @Override
    public void onDataReported(String p1, String p2, String p3, long p4) {
        
    }

    /**
     * Does nothing.
     */
    @Override
    public void onMessageReported(int pCode, String pMessage) {
        
    }

    /**
     * Empty body.
     */
    @Override
    public void onIdle() {

    }

    /**
     * Only logs finishDate. The order ids, payload JSON and sign are neither logged nor forwarded,
     * and the host gets no callback.
     */
    @Override
    public void onPayFinished(String platOrderIdStr, String productId, String orderId, String pPayDataJson, long finishDate, String sign) {
        logDebug("Pay finishDate:" + finishDate);
    }

    /**
     * code and info are forwarded under their own names.
     */
    @Override
    public void onZipPathUnzipped(int code, String info) {
        logInfo("unZipPathToPathCallback");
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("info", info);
        callbackByMap("unZipPathToPathCallback",map);

    }

    /**
     * result is sent under the key msg; code is a String.
     */
    @Override
    public void onRedeemOffCode(String code, String result) {
        logInfo("redeemOffCodeCallback---code:" + code + ",msg:" + result);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", result);
        callbackByMap("redeemOffCodeCallback",map);
    }

    /**
     * code and msg pass through under the same names.
     */
    @Override
    public void onExchangeCodeVerified(String code, String msg) {
        logInfo("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        callbackByMap("exchangeCodeVerifyCallback",map);
    }

    /**
     * code as an Integer and userInfo as a String.
     */
    @Override
    public void onGameUserInfo(int code, String userInfo) {
        logInfo("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("userInfo", userInfo);
        callbackByMap("gameServiceGetUserInfoCallback",map);
    }

    /**
     * key goes under the singular key key, unlike onFenriRexDeleted.
     */
    @Override
    public void onFenriRexUploaded(int code, String msg, String key) {
        logInfo("uploadFenriRexCallback");
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        callbackByMap("uploadFenriRexCallback",map);
    }

    /**
     * Empty payload under showInterstitialClose; unlike onInterstitialShown, no actionTime is
     * added.
     */
    @Override
    public void onInterstitialClosed() {
        logInfo("插屏广告关闭回调 showInterstitialCloseCallback");
        HashMap map=new HashMap();
        callbackByMap("showInterstitialClose",map);

    }

    /**
     * Same payload shape as the other ranklist methods: code and result.
     */
    @Override
    public void onRankAdded(int pCode, String pResult) {
        logInfo("ranklistAddRankDataCallback, code:" + pCode + ",result:" + pResult);
        HashMap map=new HashMap();
        map.put("code", pCode);
        map.put("result", pResult);
        callbackByMap("ranklistAddRankDataCallback",map);
    }

    /**
     * pMessage is sent under the key msg.
     */
    @Override
    public void onGameDataUploadFailed(int pCode, String pMessage) {
        logInfo("uploadGameDataFailCallback");
        HashMap map=new HashMap();
        map.put("code", pCode);
        map.put("msg", pMessage);
        callbackByMap("uploadGameDataFailCallback",map);
    }

    /**
     * Empty payload on success; the failure path in onGameDataUploadFailed carries code and msg
     * instead.
     */
    @Override
    public void onGameDataUploaded() {
        logInfo("uploadGameDataSuccessCallback");
        HashMap map=new HashMap();
        callbackByMap("uploadGameDataSuccessCallback",map);
    }

    /**
     * The two ratio values are renamed to width and height in the payload.
     */
    @Override
    public void onScreenSizeChanged(int standRatioWidth, int standRatioHeight) {
        HashMap map=new HashMap();
        map.put("width", standRatioWidth);
        map.put("height", standRatioHeight);
        callbackByMap("notifyScreenSizeChanged",map);
    }

    /**
     * state is forwarded under the key state.
     */
    @Override
    public void onWatchConnectState(int state) {
        logInfo("receiveMessageConnectStateCallBack");
        HashMap map=new HashMap();
        map.put("state", state);
        callbackByMap("receiveDataFromWatchOnConnectCallback",map);
    }

    /**
     * Does nothing.
     */
    @Override
    public void onReservedCode(int reserved, String msg) {
        
    }

    /**
     * pInitResult is sent under the key state, the same key onWatchConnectState uses, but under a
     * different callback name.
     */
    @Override
    public void onWatchConnectInit(int pInitResult) {
        logInfo("initWatchConnect");
        HashMap map=new HashMap();
        map.put("state", pInitResult);
        callbackByMap("initWatchConnectCallBack",map);
    }

    /**
     * Does nothing.
     */
    @Override
    public void onReservedInfo(int reserved, String info) {
        
    }

    /**
     * Forwards the caller's map object itself as the payload, with no copy. Unlike the other
     * methods, it checks for a host first.
     */
    @Override
    public void setAdsConfig(HashMap<String, Object> gameConfigMap) {
        // When no host is attached, it returns before logging or forwarding, so the config is
        // dropped rather than raising an exception in callbackByMap.
        if (ActProxy.getInstance().getHost() == null) {
            return;
        }
        logInfo(" setGameAdsConfig gameAdsConfig " + gameConfigMap);
        callbackByMap("setAdConfig",gameConfigMap);
    }

    /**
     * Like onInterstitialShown, it stamps actionTime with the time this method runs.
     */
    @Override
    @Deprecated
    public void onVideoShown(int playFlag) {
        logInfo("视频展示回调, videoFlag:" + playFlag);
        HashMap map=new HashMap();
        map.put("videoFlag", playFlag);
        map.put("actionTime", System.currentTimeMillis());
        callbackByMap("videoShow",map);
    }

    /**
     * Empty payload after a debug log line.
     */
    @Override
    public void onServerNoUiTokenInvalid() {
        logDebug("serverNoUiLoginTokenInvalidCallBack");
        HashMap map=new HashMap();
        callbackByMap("serverNoUiLoginTokenInvalidCallBack",map);

    }

    /**
     * This is the shared path for the afterVideo callback without a timestamp. onVideoRewarded(2)
     * arrives here as videoFlag 2 and result 1, and the map holds only those two entries.
     */
    public void onVideoFinished(int videoFlag, int result){
        logInfo("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap map=new HashMap();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        callbackByMap("afterVideo",map);
    }

    /**
     * Sends code and result under the list-query callback name.
     */
    @Override
    public void onRankListQueried(int pCode, String pResult) {
        logInfo("ranklistQueryRankListCallback, code:" + pCode + ",result:" + pResult);
        HashMap map=new HashMap();
        map.put("code", pCode);
        map.put("result", pResult);
        callbackByMap("ranklistQueryRankListCallback",map);
    }

    /**
     * orderId is the only payload entry.
     */
    @Override
    public void onNewOrderStarted(String orderId) {
        logDebug("startNewOrderCallback, orderId:" + orderId);
        HashMap map=new HashMap();
        map.put("orderId", orderId);
        callbackByMap("startNewOrderCallback",map);
    }

    /**
     * code and msg pass through unchanged.
     */
    @Override
    public void onExchangeCodeConfirmed(String code, String msg) {
        logInfo("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        callbackByMap("exchangeCodeConfirmCallback",map);
    }

    /**
     * allSize is renamed totalSize and downLoadSize becomes downloadSize; both are boxed as Long.
     */
    @Override
    public void onGoogleAssetProgress(String moduleName, long allSize, long downLoadSize) {
        logInfo("downloadGoogleAssetScheduleCallBack");
        HashMap map=new HashMap();
        map.put("moduleName", moduleName);
        map.put("totalSize", allSize);
        map.put("downloadSize", downLoadSize);
        callbackByMap("downloadGoogleAssetScheduleCallBack",map);
    }

    /**
     * Same afterVideo callback as onVideoFinished, plus the caller's actionTime as a Long.
     * onVideoResultWithTime(4, 1700) sends videoFlag 4, result 0 and actionTime 1700.
     */
    public void onVideoFinishedWithTime(int videoFlag, int result, long actionTime){
        logInfo("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap map=new HashMap();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        map.put("actionTime", actionTime);
        callbackByMap("afterVideo",map);
    }

    /**
     * code is the only payload entry.
     */
    @Override
    public void onCancelFileCancelled(int code) {
        logInfo("cancelFileToWatchCancelResultCallBack");
        HashMap map=new HashMap();
        map.put("code", code);
        callbackByMap("cancelFileToWatchCancelResultCallBack",map);
    }

    /**
     * Both values are Strings and pass through under code and msg.
     */
    @Override
    public void onLocationByIpResult(String code, String msg) {
        logInfo("locationByIpCallback---code:" + code + ",msg:" + msg);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        callbackByMap("locationByIpCallback",map);
    }

    /**
     * A typed map with an initial capacity of 2 holds the single tag entry.
     */
    @Override
    public void onFeedbackOver(String feedbackTag) {
        logInfo("feedbackOverCallback tag:" + feedbackTag);
        HashMap<String,Object> map=new HashMap(2);
        map.put("tag", feedbackTag);
        callbackByMap("feedbackOverCallback",map);
    }

    /**
     * code and msg are forwarded as Strings.
     */
    @Override
    public void onRedeemCodeGot(String code, String msg) {
        logInfo("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        callbackByMap("redeemGetCodeCallback",map);
    }

    /**
     * pCode becomes code; userInfo keeps its name.
     */
    @Override
    public void onAppServerLoggedIn(int pCode, String userInfo) {
        logInfo("loginAppServerCallback, code:" + pCode + ",userInfo:" + userInfo);
        HashMap map=new HashMap();
        map.put("code", pCode);
        map.put("userInfo", userInfo);
        callbackByMap("loginAppServerCallback",map);
    }

    /**
     * All seven values are forwarded, with lat and lng boxed as Double and the rest under their
     * parameter names.
     */
    @Override
    public void onLocationResult(int code, String country, String state, String city, String subLocality, double lat, double lng) {
        logInfo("locationCallback, code:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:" + lng);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("country", country);
        map.put("state", state);
        map.put("city", city);
        map.put("subLocality", subLocality);
        map.put("lat", lat);
        map.put("lng", lng);
        callbackByMap("locationCallback",map);
    }

    /**
     * Does nothing.
     */
    @Override
    public void onReservedStatus(int reserved, int status, String data) {
        
    }

    /**
     * code and msg are forwarded as Strings.
     */
    @Override
    public void onRedeemCodeVerified(String code, String msg) {
        logInfo("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        callbackByMap("redeemVerifyCodeCallback",map);
    }

    /**
     * The picked path goes under the key path.
     */
    @Override
    public void onImagePicked(String path) {
        logInfo("图片相册和拍照获取成功的回调, path:" + path);
        HashMap map=new HashMap();
        map.put("path", path);
        callbackByMap("imagePickCallback",map);
    }

    /**
     * The log uses the loginGetUserDataCallback label, but the host receives
     * loginGetUserDataWithUserIdCallback, whose payload adds userId to the fields sent by
     * onUserDataLoaded.
     */
    @Override
    public void onUserDataWithIdLoaded(int code, String userId, String key, String data) {
        logInfo("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + data);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", data);
        callbackByMap("loginGetUserDataWithUserIdCallback",map);
    }

    /**
     * Does nothing.
     */
    @Override
    public void onReservedMessage(int code, String msg) {
        
    }

    /**
     * pLoginResult and pResultInfo become code and userInfo under the name loginCallback.
     */
    @Override
    public void onGameLoginResult(int pLoginResult, String pResultInfo) {
       logInfo("游戏登入回调, code:" + pLoginResult + ",userInfo:" + pResultInfo);
       HashMap map=new HashMap();
       map.put("code", pLoginResult);
       map.put("userInfo", pResultInfo);
       callbackByMap("loginCallback",map);
    }

    /**
     * Delegates with a fixed result of 1, so a reward reaches the host as an afterVideo event
     * without actionTime.
     */
    @Override
    public void onVideoRewarded(int playFlag) {
        onVideoFinished(playFlag, 1);
    }

    /**
     * progress is boxed as a Long.
     */
    @Override
    public void onFileSendProgress(long progress) {
        logInfo("querySendFileToWatchProgress");
        HashMap map=new HashMap();
        map.put("progress", progress);
        callbackByMap("querySendFileToWatchProgress",map);

    }

    /**
     * Empty payload; the host sees only the callback name.
     */
    @Override
    public void onServerLoginStateInvalid() {
        logDebug("serverLoginResultCallBack");
        HashMap map=new HashMap();
        callbackByMap("serverLoginStateInvalidCallBack",map);
    }

    /**
     * adzType is forwarded unchanged.
     */
    @Override
    public void onAdsClicked(int adzType) {
        logInfo("onAdsClick---adzType: " + adzType);
        HashMap map=new HashMap();
        map.put("adzType", adzType);
        callbackByMap("adsClickCallback",map);

    }

    /**
     * Only writes a log line; the three arguments are dropped, and the host gets no callback.
     */
    @Override
    public void onGdprInAppResult(int reserved1, int reserved2, String reserved3) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * The login info string goes under the key userInfo.
     */
    @Override
    public void onLoginUserInfo(String pLoginInfo) {
        logInfo("loginGetUserInfoCallback---userInfo:" + pLoginInfo);
        HashMap map=new HashMap();
        map.put("userInfo", pLoginInfo);
        callbackByMap("loginGetUserInfoCallback",map);
    }

    /**
     * Delegates with a fixed result of 0 and passes actionTime through, unlike onVideoRewarded,
     * which uses result 1 and no time.
     */
    @Override
    public void onVideoResultWithTime(int playFlag, long actionTime) {
        onVideoFinishedWithTime(playFlag, 0, actionTime);
    }

    /**
     * The status int is the only payload entry.
     */
    @Override
    public void onCopyToDcimResult(int status) {
        HashMap map=new HashMap();
        map.put("status", status);
        callbackByMap("copy2SystemDCIMCallback",map);
    }

    /**
     * The message is sent under the key result.
     */
    @Override
    public void onThirdSensitiveChecked(String msg) {
        logInfo("checkThirdSensitiveInfoCallback---result:" + msg);
       HashMap map=new HashMap();
       map.put("result", msg);
       callbackByMap("checkThirdSensitiveInfoCallback",map);
    }

    /**
     * msg is sent under the key result, matching the other ranklist callbacks.
     */
    @Override
    public void onUserRankListQueried(int code, String msg) {
        logInfo("ranklistQueryUserRankListCallback, code:" + code + ",result:" + msg);
        HashMap map=new HashMap();
        map.put("code", code);
        map.put("result", msg);
        callbackByMap("ranklistQueryUserRankListCallback",map);

    }
}
