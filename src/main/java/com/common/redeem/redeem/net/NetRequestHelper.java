/*
 * Sends redeem requests with Volley and turns the encrypted replies into RedeemNetCallback calls.
 * sendRequest serializes the request object to JSON with Gson, passes it through the native env
 * call and StringCodec, and posts it with apiVer 1.1 on the app's shared queue. The reply is
 * AES-decrypted with RESPONSE_KEY and parsed by Gson into the Type the caller gives. It is
 * reported as success only for code "0000". Transport errors and empty or unparsed replies map to
 * ErrorCode values.
 */
package com.common.redeem.redeem.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class NetRequestHelper {
    /** The key of the server's encrypted replies. */
    private static final String RESPONSE_KEY = "YOUR_AES_KEY_16B";

    static void logRequest(String msg) {
        log(msg);
    }

    private static Response.ErrorListener createErrorListener(final RedeemNetCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Every transport failure, a timeout included, reaches the caller as NET_ERR,
                    // and Volley's error detail goes only to the log.
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    logRequest("请求错误：" + error.getMessage());
                }
            }
        };
    }

    private static Response.Listener createResponseListener(final Type type, final RedeemNetCallback
            callback) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                logRequest("onResponse---response:" + response);
                // Without a callback, the reply is not decrypted or parsed at all.
                if (callback != null) {
                    //解密
                    String json = AesUtils.decryptString(response, RESPONSE_KEY, "0000000000000000");
                    logRequest("出参json:" + json);
                    if (!TextUtils.isEmpty(json)) {
                        // Gson builds the class named by type. The assignment needs that class to
                        // extend BaseResponse, which holds for the four types RedeemNetUtil
                        // passes.
                        BaseResponse out = new Gson().fromJson(json, type);
                        // Only code "0000" counts as success. Any other code goes to onFailed with
                        // the server's own code and message.
                        if (out != null && "0000".equals(out.getCode())) {
                            callback.onSuccess(out);
                        } else if (out != null) {
                            callback.onFailed(out.getCode(), out.getMsg());
                        } else {
                            // A null parse result, which Gson returns for the JSON literal null,
                            // is reported as SERVER_ERR.
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    /**
     * 根据域名以及接口名称，拿到完整的url路径
     *
     * @param bizName: 域名
     * @param method:  接口名称
     * @return 接口完整路径
     */
    private static String buildUrl(String bizName, String method) {
        // This is plain concatenation, so a method starting with "/" must follow a host with no
        // trailing slash, or the path gets a double slash.
        String fullUrl = bizName + method;
        logRequest("getFullUrl：" + fullUrl);
        return fullUrl;
    }


    private static HashMap buildRequestParams(Object entry) {
        return buildParams(false, entry);
    }


    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }


    private static HashMap encryptParams(String json, String version, String authKey) {
        HashMap encryptedParams = new HashMap();
        // The version is stored under the authKey name, so buildParams produces the field apiVer
        // with the value 1.1.
        encryptedParams.put(authKey, version);

        UserAppEnv env = UserAppEnv.getAppEnv();
        String data = env.jniCall("3", json);
        // The native call's output is run through StringCodec.encodeValue before being sent as the
        // ENCODE_DATA field.
        data = StringCodec.encodeValue(data);
        encryptedParams.put("ENCODE_DATA", data);
        logRequest("加密后：" + encryptedParams.toString());
        return encryptedParams;
    }

    public static class EncryptedStringRequest extends StringRequest {

        private HashMap params;

        public EncryptedStringRequest(int method, String url, HashMap params,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // Sets a 10-second timeout, zero retries and a backoff multiplier of 1.0, so a slow
            // request fails once with no second attempt.
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        }

        @Override
        public String getBizName() {
            return HostConstants.CODEMAN.getBizName();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

        @Override
        protected Map getParams() throws AuthFailureError {
            return params != null ? params : super.getParams();
        }
    }

    private static void addToQueue(EncryptedStringRequest request) {
        getRequestQueue().add(request);
    }


    public static void sendRequest(Object entry, String host, String method, Type type, RedeemNetCallback callback) {
        // 1 is Volley's POST method, which sends the map from getParams as the form body.
        EncryptedStringRequest request = createRequest(entry, host, method, 1, type, callback);
        addToQueue(request);
    }

    private static EncryptedStringRequest createRequest(Object entry, String host, String
            method, int requestMethod, Type type, RedeemNetCallback callback) {
        EncryptedStringRequest request =
                new EncryptedStringRequest(requestMethod, buildUrl(host, method), buildRequestParams(entry),
                        createResponseListener(type, callback), createErrorListener(callback));
        return request;
    }

    private static void log(String msg) {
        LogUtil.log("Net", msg);
    }

    private static HashMap buildParams(boolean isTest, Object entry) {
        Gson gson = new Gson();
        String inJson = gson.toJson(entry);

        if (isTest) {// request test code
            // When isTest is set, the JSON is turned into key=value pairs joined by &, so an &
            // anywhere in the JSON would blur the pairs and is rejected.
            if (inJson.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer tempUrl = new StringBuffer();
            Map<String, String> params = gson.fromJson(inJson, Map.class);
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                tempUrl.append(key).append("=").append(params.get(key)).append("&");
            }
            inJson = tempUrl.toString();
            if (!inJson.isEmpty() && inJson.endsWith("&")) {
                // Drops the trailing & left by the loop; for example {"a":"1","b":"2"} becomes
                // a=1&b=2.
                inJson = inJson.substring(0, inJson.length() - 1);
            }
        }
        logRequest("入参json：" + inJson);

        HashMap encrlistParams = encryptParams(inJson, "1.1", "apiVer");
        return encrlistParams;
    }
}
