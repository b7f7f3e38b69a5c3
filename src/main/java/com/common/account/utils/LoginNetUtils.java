/*
 * Sends the login server's account requests as encrypted POSTs through the Volley queue and
 * reports each outcome to a callback. Each public method fills a parameter map and hands it to
 * sendRequest, directly or through postRequest; sendRequest adds the token and the cached device
 * and channel fields, and getParams turns the whole map into one encrypted ENCODE_DATA field.
 * Replies are decrypted by LoginUtils.decryptData and sorted by their code. The singleton also
 * keeps the latest login map so reLogin can send it again.
 */
package com.common.account.utils;

import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.StringCodec;
import com.common.common.utils.ThirdPartyKeys;
import com.common.newstatistic.DeviceInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import p.DataResponseCallback;
import p.ServerResponseCallback;
import p.LoginCallback;
import app.account.login.AccountManager;
import app.account.login.LoginProcessor;

/**
 * 登录服务网络请求工具
 */
public class LoginNetUtils {

    private final HashMap commonParams = new HashMap<>();

    private volatile static LoginNetUtils instance;
    /**
     * Same map object that login or loginWithUserIdFlag last received; sendRequest writes the
     * token and common fields into it, so a replay by reLogin carries those too, and a non-null
     * token written by the first send is kept rather than refreshed.
     */
    private HashMap pendingLoginParams;

    private LoginNetUtils() {
    }

    /**
     * Used by the login, logout, cancel and union-password calls, which therefore get an empty
     * bizType back in their callbacks.
     */
    private void postRequest(String path, HashMap map, ServerResponseCallback callback) {
        sendRequest("", path, map, callback);
    }

    /**
     * Routes a decrypted reply by its "code": "0" is success, "-99" marks the session offline, and
     * any other value, including a missing code read as "", goes to serverFail with the server's
     * msg. A body that is not JSON is reported as code "1000".
     */
    private void handleResponse(String bizType, String result, ServerResponseCallback callback) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("code");
            if ("0".equals(code)) {
                logInfo("数据请求成功");
                if (callback != null) {
                    callback.serverSuccess(json,bizType);
                }
            } else if ("-99".equals(code)) {
                LoginProcessor.getInstance().onOffline();
                if (callback != null){
                    callback.userOffLine(bizType);
                }
            }else {
                if (callback != null) {
                    callback.serverFail(json.optString("msg"), code,bizType);
                }
            }
        } catch (Exception e) {
            logInfo(" json Exception " + result);
            if (callback != null) {
                callback.serverFail("json Exception", "1000",bizType);
            }
        }
    }

    private HashMap buildCommonParams() {
        // chnl2Flag is the last key put, so its presence marks a completed fill; until then each
        // call gathers every value again.
        if (commonParams.containsKey("chnl2Flag")){
            return commonParams;
        }
        commonParams.put("dbtId", ThirdPartyKeys.getInstance().getAppKey());
        commonParams.put("deviceId", DevicesUtils.getDeviceId(false));
        commonParams.put("pkg", CommonUtil.getPackageName(UserAppHelper.getApplication()));
        commonParams.put("fstInstVer", OnlineConfig.getInstallVersion(UserAppHelper.getApplication()));
        commonParams.put("appVer", AppInfoHelper.getInstance().getAppVersion(UserAppHelper.getApplication()));
        commonParams.put("chnl", ChannelUtil2.getInstance().getChannel());
        commonParams.put("oriChnl", ChannelUtil2.getInstance().getFriendChannel());
        commonParams.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        commonParams.put("deviceType", 1);
        Map deviceProps = DeviceInfo.getInstance(UserAppHelper.getApplication()).getDeviceProps();
        commonParams.put("deviceModel", (String) deviceProps.get("_brand"));
        commonParams.put("lang", DevicesUtils.getLocaleString(UserAppHelper.getApplication()));

        commonParams.put("chnlFlag", ChannelUtil2.getInstance().getChannelFlag());
        commonParams.put("chnlCountry", ChannelUtil2.getInstance().getCountry());
        commonParams.put("chnlAzb", ChannelUtil2.getInstance().getAdChannelId());
        commonParams.put("chnlAb", ChannelUtil2.getInstance().getAbChannelId());
        commonParams.put("chnl2Flag", ChannelUtil2.getInstance().getAppChannel2());
        return commonParams;
    }

    private void decodeResponse(String bizType, ServerResponseCallback callback, String result) {
        // When decryption throws, decryptData hands back the input unchanged, so a reply that is
        // not JSON ends as code "1000".
        String resultDecode = LoginUtils.getInstance().decryptData(result);
        logInfo("loginSever resultDecode: " + resultDecode);
        handleResponse(bizType,resultDecode,callback);
    }

    /**
     * 将参数序列化为 JSON 后经 native 加密，封装为 ENCODE_DATA 字段
     */
    private HashMap encryptParams(HashMap params) {
        String json = new Gson().toJson(params);
        logInfo("加密前：" + json);
        HashMap maps = new HashMap<>();
        // The server receives only these two fields; every parameter travels inside the encrypted
        // JSON.
        maps.put("apiVer", "2.2");
        maps.put("ENCODE_DATA", StringCodec.encodeToString(UserAppEnv.getAppEnv().jniCall("3", json)));
        logInfo("加密：" + StringCodec.encodeToString(UserAppEnv.getAppEnv().jniCall("3", json)));
        return maps;
    }

    /**
     * Every transport failure, timeouts included, reaches the callback as code "10003".
     */
    private void onRequestError(ServerResponseCallback callback, String bizType,VolleyError error) {
        logInfo("result Exception " + error.getMessage());
        if (callback != null) {
            callback.serverFail("request error", "10003",bizType);
        }
    }

    private void logInfo(String log) {
        LoginUtils.logAccount("LoginNetUtils ---" + log);
    }

    public static LoginNetUtils getInstance() {
        if (instance == null) {
            synchronized (LoginNetUtils.class) {
                if (instance == null) {
                    instance = new LoginNetUtils();
                }
            }
        }
        return instance;
    }

    private void sendRequest(String bizType, final String path, final HashMap params, final ServerResponseCallback callback) {
        // A token supplied by the caller is kept; only an absent or null one is filled from
        // AccountManager.
        if (params.get("token") == null) {
            params.put("token", AccountManager.getInstance().getToken());
        }
        // Common fields are merged last, so they overwrite any caller key with the same name, and
        // they are written into the caller's own map.
        params.putAll(buildCommonParams());
        logInfo("requestData :" + params);
        final LoginNetUtils self = this;
        String url = "https://userlogin.example:8603" + path;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                result -> self.decodeResponse(bizType, callback, result),
                error -> self.onRequestError(callback, bizType, error)
        ) {
            @Override
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            protected Map getParams() {
                // Encryption happens when the queue builds the body, so it covers the map as it is
                // at send time rather than at creation.
                return LoginNetUtils.this.encryptParams(params);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // 10000 ms timeout and one retry; with a multiplier of 1.0, Volley grows the retry's
        // timeout by 10000 ms to 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    public void reportUserData(String key, String value, DataResponseCallback callback) {
        // The value is wrapped as one-entry JSON, e.g. key "level" and value "3" give kvmap
        // {"level":"3"}; null is sent as an empty string.
        if (value == null) {
            value = "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            value = jsonObject.toString();
        } catch (Exception e) {
            // Fallback builds the same shape by string concatenation when JSONObject.put throws.
            value = "{\"" + key + "\":\"" + value + "\"}";
        }
        HashMap maps = new HashMap<>(8);
        maps.put("kvmap", value);
        maps.put("userId", AccountManager.getInstance().getUserId());
        sendRequest(key, "/UserPropServ/userdata/reportUserData", maps, callback);
    }

    public void reLogin(LoginCallback callback) {
        // Does nothing until a login has been made in this process; otherwise resends that map
        // with rTFlag set and userId removed.
        if (pendingLoginParams != null){
            pendingLoginParams.put("rTFlag",true);
            pendingLoginParams.remove("userId");
            postRequest("/UserPropServ/ctrlztn/login/version/v3", pendingLoginParams, callback);
        }
    }

    public void logout(LoginCallback callback) {
        HashMap maps = new HashMap<>();
        maps.put("userId", AccountManager.getInstance().getUserId());
        postRequest("/UserPropServ/ctrlztn/logout/version/v3", maps, callback);
    }

    public void login(HashMap params, LoginCallback callback) {
        // Stored before userId may be added, but as the same object, so an added userId is stored
        // too; reLogin removes it again.
        pendingLoginParams = params;
        // userId is sent only when the LOGIN_ADD_USER_ID config flag is true; it defaults to
        // false.
        if (ConfigConstantReader.getAdsBoolean("LOGIN_ADD_USER_ID",false)){
            params.put("userId", AccountManager.getInstance().getUserId());
        }
        postRequest("/UserPropServ/ctrlztn/login/version/v3", params, callback);
    }


    public void getUserData(String key, DataResponseCallback callback) {
        HashMap maps = new HashMap<>();
        maps.put("dataKey", key);
        maps.put("userId", AccountManager.getInstance().getUserId());
        sendRequest(key, "/UserPropServ/userdata/getUserData", maps, callback);
    }

    /**
     * Always sends the current userId and leaves pendingLoginParams untouched, so reLogin never
     * replays this call.
     */
    public void loginWithUnionPassword(HashMap params, LoginCallback callback) {
        params.put("userId", AccountManager.getInstance().getUserId());
        postRequest("/UserPropServ/aggreLogin/unionPassword", params, callback);
    }

    public void cancelAccount(LoginCallback callback) {
        HashMap maps = new HashMap<>();
        maps.put("delStatus", 1);
        maps.put("userId", AccountManager.getInstance().getUserId());
        postRequest("/UserPropServ/ctrlztn/cancel/version/v3", maps, callback);
    }

    public void loginWithUserIdFlag(boolean isAddUserId, HashMap params, LoginCallback callback){
        // Like login, but the caller decides whether userId is sent instead of the config flag.
        pendingLoginParams = params;
        if (isAddUserId) {
            params.put("userId", AccountManager.getInstance().getUserId());
        }
        postRequest("/UserPropServ/ctrlztn/login/version/v3", params, callback);
    }

}
