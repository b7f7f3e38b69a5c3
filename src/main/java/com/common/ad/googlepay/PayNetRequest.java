/*
 * Sends pay-server POST requests through a shared Volley queue and returns parsed results to a
 * ResultCallback. The body object is serialized with Gson, passed through the app environment's
 * native call and StringCodec, and sent as form params (apiVer plus ENCODE_DATA) of an
 * EncryptedStringRequest. The response string is decrypted with RESPONSE_KEY, parsed into the
 * caller's NetResultBean type and routed to onSuccess or onFailed by its code. Transport errors
 * become NET_ERR.
 */
package com.common.ad.googlepay;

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
import com.common.common.utils.StringCodec;
import com.common.pay.ErrorCode;
import com.common.pay.LogUtil;
import com.common.pay.NetResultBean;
import com.common.pay.NetUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class PayNetRequest {
    /** The key of the pay server's subscription answers. */
    public static final String RESPONSE_KEY = "YOUR_AES_KEY_16B";

    /**
     * Any Volley failure, timeouts included, reports NET_ERR to the callback; the error's own
     * message is only logged, never passed on.
     */
    private static Response.ErrorListener buildErrorListener(ResultCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    logNetMessage("请求错误：" + error.getMessage());
                }
            }
        };
    }

    /**
     * The Gson result is assigned to NetResultBean, so the given type must describe a
     * NetResultBean subclass. With a null callback the response is ignored entirely, not even
     * logged.
     */
    private static Response.Listener buildSuccessListener(Type type, ResultCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    logNetMessage("出参response：" + response);
                    String json = AesUtils.decryptString(response, RESPONSE_KEY, "0000000000000000");
                    logNetMessage("出参json：" + json);

                    if (!TextUtils.isEmpty(json)) {
                        NetResultBean resultBean = new Gson().fromJson(json, type);
                        // Only the codes "0" and "0000" count as success; any other parsed code
                        // goes to onFailed along with the server's own message.
                        if (resultBean != null && ("0".equals(resultBean.getCode()) || "0000".equals(resultBean.getCode()))) {
                            callback.onSuccess(resultBean);
                        } else if (resultBean != null) {
                            callback.onFailed(resultBean.getCode(), resultBean.getMsg());
                        } else {
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        // A null or empty decrypt result means the body could not be read, and it
                        // is reported as SERVER_ERR.
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    /**
     * This is plain concatenation with no separator, so the path must supply its own leading
     * slash.
     */
    private static String buildUrl(String url, String key) {
        url += key;
        logNet("fullUrl:" + url);
        return url;
    }

    private static HashMap buildParams(Object body) {
        return toParams(false, body);
    }

    private static RequestQueue getRequestQueue2() {
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }

    /**
     * The JSON text goes through jniCall with the argument "3" and is then encoded by StringCodec.
     * The result travels under ENCODE_DATA next to the apiVer entry.
     */
    private static HashMap encryptParams(String strContent, String apiVer, String apiVerKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put(apiVerKey, apiVer);
        String data = StringCodec.encode(UserAppEnv.getAppEnv().jniCall("3", strContent));
        params.put("ENCODE_DATA", data);
        logNet("加密后：" + params.toString());
        return params;
    }

    private static void addToQueue(PayNetRequest.EncryptedStringRequest req) {
        getRequestQueue2().add(req);
    }

    public static void post(Object obj, String baseUrl, String path, Type type, ResultCallback callback) {
        // 1 is Volley's Request.Method.POST.
        addToQueue(buildRequest(obj, baseUrl, path, 1, type, callback));
    }

    private static PayNetRequest.EncryptedStringRequest buildRequest(Object obj, String baseUrl, String path, int method, Type type, ResultCallback callback) {
        return new PayNetRequest.EncryptedStringRequest(method
                , buildUrl(baseUrl, path), buildParams(obj)
                , buildSuccessListener(type, callback)
                , buildErrorListener(callback));
    }

    static void logNetMessage(String msg) {
        logNet(msg);
    }

    private static void logNet(String msg) {
        LogUtil.d("COM-Net", msg);
    }

    /**
     * buildParams calls this with isGet false, so the Gson JSON of obj is sent as is. With isGet
     * true the JSON is flattened into key=value pairs: {"a":1,"b":"x"} becomes a=1.0&b=x, because
     * Gson reads numbers into a Map as doubles. JSON containing & is rejected because the & would
     * split a value into extra pairs.
     */
    private static HashMap toParams(boolean isGet, Object obj) {
        String json = new Gson().toJson(obj);
        if (isGet) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            Map<String, Object> map = new Gson().fromJson(json, Map.class);
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                sb.append(key).append("=").append(map.get(key)).append("&");
            }
            json = sb.toString();
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
        }
        logNet("入参json：" + json);
        // Every request is tagged apiVer=2.2, whatever the endpoint.
        String apiVer = "2.2";
        return encryptParams(json, apiVer, "apiVer");
    }

    public static class EncryptedStringRequest extends StringRequest {

        private HashMap params;

        public EncryptedStringRequest(int method, String url, HashMap params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // The policy sets a 10-second timeout, no retries and a backoff multiplier of 1.
            this.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        @Override
        public Map getHeaders() throws AuthFailureError {
            Map headers = super.getHeaders();
            // Volley's default headers are an immutable empty map, so it is swapped for a mutable
            // HashMap before addCommonHeaders inserts entries.
            if (Collections.emptyMap().equals(headers)) {
                if (headers.isEmpty()) {
                    headers = new HashMap(8);
                }
            }
            NetUtil.addCommonHeaders(headers);
            return headers;
        }

        @Override
        protected Map getParams() throws AuthFailureError {
            // A null params map falls back to Volley's default, which sends no params.
            if (null != params) {
                return params;
            } else {
                return super.getParams();
            }
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

    }
}
