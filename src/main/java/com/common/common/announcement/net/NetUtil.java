/*
 * Sends announcement requests through a shared Volley queue and turns the encrypted replies into
 * callbacks. postRequest serializes the request object to JSON with Gson, encrypts it into one
 * ENCODE_DATA form field, and queues a POST to host plus path. The response listener AES-decrypts
 * the body, parses it into the caller's type, and calls onSuccess or onFailed by its code;
 * transport errors become NET_ERR failures. A null callback means results are only logged.
 */
package com.common.common.announcement.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.CryptoUtil;
import com.common.redeem.redeem.net.BaseResponse;
import com.common.redeem.redeem.net.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class NetUtil {
    private static String LOG_TAG = NetUtil.class.getSimpleName();
    /** The key of the server's encrypted replies. */
    private static final String RESPONSE_KEY = "YOUR_16_BYTE_KEY";

    static void logMessage(String msg) {
        log(msg);
    }

    /**
     * Every Volley error, whatever its cause, maps to the same NET_ERR code and message; the URL
     * and the error are only logged.
     */
    private static Response.ErrorListener createErrorListener(ResultCallback callback, String path) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }

                if (null != error) {
                    logMessage("请求错误url：" + path);
                    logMessage("请求错误：" + error.toString());
                }
            }
        };
    }

    private static Response.Listener createResponseListener(final Type type, final ResultCallback callback, final String  url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logMessage(" 出参response:" + response);
                // An empty or null decrypted string leads to SERVER_ERR below.
                String decrypted = AesUtils.decryptString(response, RESPONSE_KEY,"0000000000000000");
                logMessage(" 出参url：" + url);
                logMessage(" 出参json：" + decrypted);
                if (callback != null) {
                    if (!TextUtils.isEmpty(decrypted)) {
                        Gson gson = new Gson();
                        BaseResponse generalResponse = gson.fromJson(decrypted, type);
                        // "200", "0" and "0000" count as success; any other code, for example
                        // "500", goes to onFailed with the server's own message.
                        if (generalResponse != null && (("200".equals(generalResponse.getCode())
                          || "0".equals(generalResponse.getCode())) || "0000".equals(generalResponse.getCode()))) {
                            callback.onSuccess(generalResponse);
                        } else if (generalResponse != null) {
                            callback.onFailed(generalResponse.getCode(), generalResponse.getMsg());
                        } else {
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }
    private static String joinUrl(String str1, String str2) {
      return str1 + str2;
    }

    /**
     * With isTest, the top-level JSON fields are flattened into a query-style string before
     * encryption, so {"a":"1","b":"2"} becomes "a=1&b=2"; without it, the JSON itself is
     * encrypted.
     */
    private static HashMap buildParams(boolean isTest, Object request, String tbIdValue, String deviceIdValue) {
        Gson gson = new Gson();
        String str = gson.toJson(request);

        log("getParams---str:" + str);
        String paramsStr = str;
        if (isTest) {
            // An & inside a value would split a pair in the flattened form, so such input is
            // rejected.
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer inParams = new StringBuffer(); // 入参

            Type params = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> paramMap = gson.fromJson(str, params);

            for (String key : paramMap.keySet()) {
                inParams.append(key).append("=").append(paramMap.get(key)).append("&");
            }
            paramsStr = inParams.toString();
            if (!paramsStr.isEmpty() && paramsStr.endsWith("&")) {
                paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
            }
        }
        log("入参json：" + paramsStr);

        return encryptParams(paramsStr, tbIdValue, deviceIdValue);
    }
    private static void log(String msg) {
        LogUtil.logInfo("COM-AnnouncementProvider", LOG_TAG + "-" + msg);
    }

    private static HashMap encryptParams(String paramsStr, String tbIdValue, String deviceIdValue) {
        HashMap params = new HashMap();

        // The plain entry is keyed by deviceIdValue with tbIdValue as its value, and is added only
        // when both are non-empty.
        if (!TextUtils.isEmpty(tbIdValue) && !TextUtils.isEmpty(deviceIdValue)) {
            params.put(deviceIdValue, tbIdValue);
        }

        params.put("ENCODE_DATA", CryptoUtil.encryptWithNativeKeyB(paramsStr));
        log("加密后：" + params.toString());

        return params;
    }

    private static void addToQueue(EncryptedStringRequest request) {

        getRequestQueue().add(request);
    }

    /**
     * The params are built with isTest false here, so the JSON body is encrypted unchanged.
     */
    private static EncryptedStringRequest createRequest(Object request, String host, String path, int reqMethod, Type clz, String tbIdValue, String deviceIdValue, ResultCallback callback) {
        return new EncryptedStringRequest(reqMethod, joinUrl(host, path), buildParams(false, request, tbIdValue, deviceIdValue),  createResponseListener(clz, callback, joinUrl(host, path)), createErrorListener(callback, joinUrl(host, path)));
    }

    public static void postRequest(Object request, String host, String path, Type clz, String tbIdValue, String deviceIdValue, ResultCallback callback) {
        addToQueue(createRequest(request, host, path, Request.Method.POST, clz, tbIdValue, deviceIdValue, callback));
    }




    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }


    public static class EncryptedStringRequest extends StringRequest {

        private HashMap params;

        public EncryptedStringRequest(int reqMethod, String path, HashMap params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(reqMethod, path, listener, errorListener);
            this.params = params;
            // 10 second timeout, no retries, backoff multiplier 1.0: a slow reply fails once and
            // is not resent.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        public String getBizName() {
            return HostConstants.ANNOUNCEMENT.getBizName();
        }

        @Override
        protected Map getParams() throws AuthFailureError {
            if (params != null)
                return params;
            else
                return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption(){
            return true;
        }
    }


}
