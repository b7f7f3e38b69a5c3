/*
 * Sends encrypted POST requests to the pay server through a shared Volley queue and hands the
 * decrypted answer to a PayCallback. request builds an EncryptedStringRequest: the bean is
 * serialized to JSON, flattened into a key=value&... string, encrypted by a native call and
 * wrapped in a map with the API version. The success listener decrypts the response body with
 * RESPONSE_KEY, parses it into the caller's type and picks onSuccess or onFailed by its code. The
 * error listener turns any transport error into a local network error code.
 */
package com.common.pay;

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
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.StringCodec;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NetRequest {
    /** The key of the pay server's verify answers. */
    public static final String RESPONSE_KEY = "RESPONSE_AES_KEY";


    //核心的请求参数
    private static HashMap getParams(Object obj) {
        //payApi请求添加版本信息
        return NetRequest.getParams(true, obj, "2.3", "apiVer");
    }

    /**
     * All requests share the queue held by VolleySingleton, fetched with the application context
     * rather than a caller's.
     */
    private static RequestQueue requestQueue() {
        return VolleySingleton.getInstance(UserAppHelper.getApplication())
                .getRequestQueue();
    }

    //构建request的核心方法
    private static EncryptedStringRequest createRequest(Object bean, String baseUrl,
                                                        String action, int method, final Type type, final PayCallback callback) {
        // Params are built here, so the bean is serialized and encrypted when the request is
        // constructed, before it is queued.
        EncryptedStringRequest request = new EncryptedStringRequest(method,
                concatUrl(baseUrl, action), getParams(bean), successListener(type, callback), errorListener(callback));

        return request;
    }


    /**
     * 获取params
     */
    private static HashMap getParams(boolean secret, Object obj, String apiVer , String versionKey) {

        //1.对象 --》 json
        String str = new Gson().toJson(obj);
        log("getParams---str:" + str );

        //2.json -》map
        ParamTypeAdapter typeAdapter = new ParamTypeAdapter();
        // The adapter is registered for Map and List, so it decides how values in the parsed map,
        // and so in the joined string, are rendered.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Map.class, typeAdapter)
                .registerTypeAdapter(List.class, typeAdapter).create();
        if (secret) {
            // '&' separates pairs in the joined string, so a key or value containing it would
            // split a pair; the check runs on the whole JSON and rejects such a bean before
            // encryption.
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            //3.map -》a=b&c=d
            StringBuffer s = new StringBuffer();
            Map<String,Object> map = gson.fromJson(str,Map.class);
            // Appends each entry as key=value followed by '&' in the map's iteration order; e.g.
            // {"a":"x","b":"y"} becomes "a=x&b=y" once the trailing '&' is cut.
            for(Map.Entry<String, Object> entry: map.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                s.append(k);
                s.append("=");
                s.append(v);
                s.append("&");
            }
            str = s.toString();
            // An empty bean "{}" yields an empty string, which the isEmpty check leaves untouched.
            if (!str.isEmpty() && str.endsWith("&"))
                str = str.substring(0, str.length()-1);
        }
        log("入参json：" + str);
        // When secret is false the raw JSON is encrypted instead of the joined string.
        HashMap p = encryptParams(str, apiVer, versionKey);
        return p;
    }

    /**
     * 加密参数
     */
    private static HashMap encryptParams(String params , String apiVer , String versionKey) {
        HashMap map = new HashMap();
        //API 版本
        map.put(versionKey, apiVer);
        // The map holds exactly two entries: the version under versionKey and the native call's
        // output for params, passed through StringCodec.encode, under ENCODE_DATA.
        map.put("ENCODE_DATA", StringCodec.encode(UserAppEnv.getAppEnv().jniCall("3", params)));
        log("加密后：" + map.toString());
        return map;
    }


    /**
     * 添加到队列
     */
    private static void addToQueue(EncryptedStringRequest request) {
        NetRequest.requestQueue().add(request);
    }


    /**
     * 请求
     */
    public static void request(Object bean, String baseUrl, String action, final Type type, final PayCallback callback) {
        // Always POST; the request runs asynchronously and the callback fires later from Volley's
        // delivery.
        addToQueue(createRequest(bean, baseUrl, action, Request.Method.POST
                , type, callback));
    }


    /**
     * Plain concatenation, so the slash between the parts must come from baseUrl or action; e.g.
     * "base/" plus "order" gives "base/order".
     */
    private static String concatUrl(String baseUrl, String action) {
        return baseUrl + action;
    }

    /**
     * All logging goes through logTag under the "COM-Net" tag.
     */
    static void log(String msg) {
        logTag(msg);
    }

    private static void logTag(String msg) {
       LogUtil.logInfo("COM-Net", msg);
    }


    private static Response.Listener successListener(final Type type, final PayCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log("response:" + response);
                //对response的处理
                String decryptData = AesUtils.decryptString(response, RESPONSE_KEY, "0000000000000000");
                log("出参json:" + decryptData);
                if (callback != null) {
                    // An empty decrypted body is reported as SERVER_ERR without parsing.
                    if (!TextUtils.isEmpty(decryptData)) {
                        //序列化出实体
                        NetResultBean result = new Gson().fromJson(decryptData,type);
                        // Only code "0000" counts as success. Any other code goes to onFailed with
                        // the server's message, and a null parse (for a body of "null") falls back
                        // to SERVER_ERR.
                        if (result != null && "0000".equals(result.getCode())) {
                            //服务器请求成功
                            callback.onSuccess(result);
                        } else {
                            if (result != null) {
                                callback.onFailed(result.getCode(), result.getMsg());
                            } else {
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };

    }

    private static Response.ErrorListener errorListener(final PayCallback callback) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley failure, whatever its cause (timeout, HTTP status, no connection),
                // is reported as NET_ERR; the real message only reaches the log.
                if (callback != null) {
                    //返回本地错误码
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    log("请求错误：" + error.getMessage());
                }
            }
        };

    }
    /**
     * StringRequest whose form parameters are the already-encrypted map and which adds the common
     * headers each time headers are read.
     */
    public static class EncryptedStringRequest extends StringRequest {

        //加密的参数也是直接填进来的
        private HashMap params;

        public EncryptedStringRequest(int method, String url, HashMap params,
                                      Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // 10 second timeout, 0 retries, backoff multiplier 1: a request gets a single attempt
            // and fails after 10 s without an answer, so any further attempts are left to callers.
            setRetryPolicy(new DefaultRetryPolicy(10000,
                    0,
                    1f));
        }

        @Override
        public Map getHeaders() throws AuthFailureError {
            Map<String, String> headers = super.getHeaders();
            // Volley's default getHeaders returns the immutable Collections.emptyMap(), so it is
            // swapped for a mutable map that addCommonHeaders can write into; a non-empty map from
            // super is used as is.
            if (Collections.<String, String>emptyMap().equals(headers) && headers.isEmpty()) {
                headers = new HashMap<String, String>(8);
            }
            NetUtil.addCommonHeaders(headers);

            return headers;
        }


        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

        /**
         * Volley form-encodes this map into the POST body; the encrypted map is used when set,
         * otherwise the parent's params.
         */
        @Override
        protected Map getParams() throws AuthFailureError {
            //加密 参数-》 加密的params
            if (params != null)
                return params;
            else
                return super.getParams();
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }
    }
}
