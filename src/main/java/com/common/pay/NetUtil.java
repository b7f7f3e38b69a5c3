/*
 * Sends pay-server requests through the application's shared Volley queue. Request data is
 * serialized with Gson, passed through UserAppEnv's native call and StringCodec.encode, and sent
 * as the ENCODE_DATA form field, or as a query parameter for GET. postEncrypted and postPlain
 * first flatten the object into key=value pairs and add a version field. Every request gets the
 * x-appId, x-deviceId, x-pkg and x-payChnl headers and one attempt bounded by TIMEOUT_MS.
 * Responses are decrypted with RESPONSE_KEY, parsed into the caller's NetResultBean type and
 * routed to PayCallback.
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
import com.common.common.AppType;
import com.common.common.ConfigConstantReader;
import com.common.common.HostConstants;
import com.common.common.OnlineConfig;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.common.common.utils.ThirdPartyKeys;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求网络工具类
 */
public abstract class NetUtil {

    public static String TAG = "PayModule-Net";
    /** The key of the pay server's answers. */
    public static final String RESPONSE_KEY = "AES_KEY_PLACEHOLDER";
    /**
     * 请求超时时长（默认30秒，可由在线配置覆盖）。
     */
    private static final int TIMEOUT_MS = StringCodec.toInt(
            OnlineConfig.getOnlineConfigParams("request_server_timeout_duration"),
            ConfigConstantReader.getAdsInt("requestServerTimeoutDuration", 30 * 1000));


    static void log(String msg) {
        logDebug(msg);
    }

    

    /**
     * Post 加密请求 流程：对象->json->加密
     *
     * @param obj                              请求参数
     * @param mainUrl                          主域名
     * @param relativeUrl                      接口路径
     * @param cls                              返回参数类
     * @param encodeParamKey                   参数的名称
     * @param encodeParamValNeedEncodeWithUTF8 参数的值
     * @param callback                         回调
     */
    public static void postEncrypted(Object obj, String mainUrl, String relativeUrl, Type cls, String encodeParamValNeedEncodeWithUTF8, String encodeParamKey, PayCallback callback) {
        // The signature takes the version field's value before its key. buildParams can throw
        // IllegalArgumentException here, before anything is queued.
        EncryptedRequest request = buildEncryptedRequest(obj, mainUrl, relativeUrl, Request.Method.POST, cls, encodeParamValNeedEncodeWithUTF8, encodeParamKey, callback);
        enqueue(request);
    }

    /**
     * 添加 head
     *
     * @param headerParams 数据
     */
    public static void addCommonHeaders(Map<String, String> headerParams) {
        // A null map is ignored. Otherwise the four headers overwrite any existing entries with
        // the same names.
        if (headerParams == null) {
            return;
        }
        // Apps of SDK type identify themselves with ThirdPartyKeys' default app key; all other
        // types use the ad id.
        String appId = AppType.SDK.equals(UserAppHelper.getAppType()) ? ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()) : UserAppHelper.getAdId();
        headerParams.put("x-appId", appId);
        headerParams.put("x-deviceId", UserAppHelper.getDeviceId(false));
        headerParams.put("x-pkg", UserAppHelper.getApplication().getPackageName());
        headerParams.put("x-payChnl", PayManagerCom.getInstance().getPayChannel(""));
        LogUtil.log(TAG, "x-appId:" + headerParams.get("x-appId") + " x-deviceId: " +
                headerParams.get("x-deviceId") + " x-pkg:" + headerParams.get("x-pkg") + " x-payChnl:" + headerParams.get("x-payChnl"));
    }

    private static void logDebug(String msg) {
        // Both log helpers write through com.common.pay.LogUtil. The qualified name is needed
        // because the imported LogUtil is a different class.
        com.common.pay.LogUtil.logInfo(TAG, msg);
    }

    /**
     * 获取请求队列
     *
     * @return 请求队列
     */
    private static RequestQueue getRequestQueue4() {

        // All requests share the one queue that VolleySingleton holds for the application context.
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();

    }

    /**
     * Post 请求，参数为 Map
     *
     * @param map
     * @param mainUrl
     * @param relativeUrl
     * @param cls
     * @param callback
     */
    public static void postMap(Map map, String mainUrl, String relativeUrl, Type cls, PayCallback callback) {
        // Unlike postEncrypted, the map is encrypted as plain JSON, with no key=value flattening,
        // no '&' check and no version field.
        EncryptedRequest request = buildMapRequest(map, mainUrl, relativeUrl, Request.Method.POST, cls, callback);
        enqueue(request);
    }

    /**
     * 将请求添加到转发队列
     *
     * @param request 请求
     */
    private static void addRequest(StringRequest request) {
        getRequestQueue4().add(request);
    }

    /**
     * 构建错误回调
     *
     * @param callback    回调
     * @param urlAddParam 拼接完整的地址
     * @return 回调
     */
    private static Response.ErrorListener buildErrorListener(final PayCallback callback, final String urlAddParam) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error, timeouts included, reaches the callback as NET_ERR. The
                // details appear only in the log.
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (null != volleyError) {
                    log("请求错误url：" + urlAddParam);
                    log("请求错误：" + volleyError.getMessage());
                }
            }
        };
    }

    /**
     * 拼接字符串
     *
     * @param mainUrl     主域名
     * @param relativeUrl 路径
     */
    private static String joinUrl(String mainUrl, String relativeUrl) {
        // Joins the two parts by plain concatenation with no separator, so exactly one of them
        // must carry the slash between host and path.
        return mainUrl + relativeUrl;
    }

    /**
     * 获取参数
     *
     * @param needEncode true 转为 key=value 格式
     * @param obj        请求参数
     * @return 参数键值对
     */
    private static HashMap buildParams(boolean needEncode, Object obj, String encodeParamValNeedEncodeWithUTF8, String encodeParamKey) {
        // With needEncode, the JSON is parsed back as a String map and joined, so
        // {"a":"1","b":"2"} becomes a=1&b=2. Every call in this class passes true.
        String str = new Gson().toJson(obj);
        logDebug("getParams---str:" + str);
        if (needEncode) {
            // 先判断是否包含分隔符
            if (str.contains("&")) {
                // An '&' in any key or value would split a pair wrongly, so the whole request is
                // rejected with an exception thrown to the caller.
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            // Parsing as Map<String, String> requires every value to be a JSON primitive; a nested
            // object or array makes Gson throw.
            Map<String, String> map = new Gson().fromJson(str, type);
            for (Object key : map.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(map.get(key));
                sb.append("&");
            }
            String json = sb.toString();
            // Drops the trailing '&' that the loop leaves behind. An empty map yields an empty
            // string and skips this step.
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
            str = json;
        }
        logDebug("入参json：" + str);
        HashMap<String, String> map = encryptParams(str, encodeParamValNeedEncodeWithUTF8, encodeParamKey);
        return map;
    }

    /**
     * 对请求参数进行加密，加密结果放入 ENCODE_DATA 字段
     *
     * @param params 所有请求参数{key=value(&key=value)}
     * @return 返回符合加密格式的请求参数
     */
    private static HashMap encryptParams(String params, String encodeParamValNeedEncodeWithUTF8, String encodeParamKey) {
        HashMap map = new HashMap<String, String>();
        String versionString = encodeParamValNeedEncodeWithUTF8;
        // The value is stored as given, not encoded. If the key is "ENCODE_DATA", the put below
        // overwrites it.
        map.put(encodeParamKey, versionString);
        // Passes the parameter string to the native call with first argument "3" and encodes the
        // result with StringCodec. buildStringRequest and buildMapRequest repeat the same two
        // steps.
        String jniStr = UserAppEnv.getAppEnv().jniCall("3", params);
        String jniBase64Str = StringCodec.encode(jniStr);
        map.put("ENCODE_DATA", jniBase64Str);
        logDebug("加密后：" + map.toString());
        return map;
    }

    /**
     * 构建一个字符串回调请求
     *
     * @param obj         请求参数
     * @param mainUrl     主域名
     * @param relativeUrl 接口路径
     * @param method      请求方式
     * @param cls         返回参数类
     * @param callback    回调
     * @return 请求
     */
    private static StringRequest buildStringRequest(Map obj, String mainUrl, String relativeUrl, int method, Type cls, PayCallback callback) {
        String urlAddParam = joinUrl(mainUrl, relativeUrl);
        // 加密参数并拼接到地址上
        String json = new Gson().toJson(obj);
        String jniStr = UserAppEnv.getAppEnv().jniCall("3", json);
        String jniBase64Str = StringCodec.encode(jniStr);
        // The GET variant carries ENCODE_DATA only in the query string, appended exactly as
        // StringCodec.encode returned it. It sends no body and no version field.
        urlAddParam = urlAddParam + "?ENCODE_DATA=" + jniBase64Str;
        LogUtil.log(TAG, "params = " + json + ",requestUrl = " + urlAddParam);
        StringRequest request = new StringRequest(method, urlAddParam, buildSuccessListener(cls, callback, urlAddParam), buildErrorListener(callback, urlAddParam)) {
            @Override
            public String getBizName() {
                return HostConstants.PAY.getBizName();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = super.getHeaders();
                // Volley's default headers are an immutable empty map. Swapping it for a HashMap
                // lets addCommonHeaders put entries without an UnsupportedOperationException,
                // while a non-empty map from super is modified in place.
                if (Collections.<String, String>emptyMap().equals(headerParams) && headerParams.isEmpty()) {
                    headerParams = new HashMap<>();
                }
                addCommonHeaders(headerParams);
                return headerParams;
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Uses timeout TIMEOUT_MS, zero retries and backoff multiplier 1, the same policy
        // EncryptedRequest sets.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        return request;
    }

    /**
     * 构建一个加密请求
     *
     * @param obj         请求参数
     * @param mainUrl     主域名
     * @param relativeUrl 接口路径
     * @param method      请求方式
     * @param cls         返回参数类
     * @param callback    回调
     * @return 请求
     */
    private static EncryptedRequest buildEncryptedRequest(Object obj, String mainUrl, String relativeUrl,
                                                          int method, Type cls,
                                                          String encodeParamValNeedEncodeWithUTF8,
                                                          String encodeParamKey, PayCallback callback) {
        // The URL is joined three times: once as the request target and once for each listener's
        // log text.
        EncryptedRequest request = new EncryptedRequest(method,
                joinUrl(mainUrl, relativeUrl),
                buildParams(true, obj, encodeParamValNeedEncodeWithUTF8, encodeParamKey),
                buildSuccessListener(cls, callback, joinUrl(mainUrl, relativeUrl)),
                buildErrorListener(callback, joinUrl(mainUrl, relativeUrl)));
        return request;
    }

    /**
     * 构建一个带版本参数的请求
     *
     * @param obj         请求参数
     * @param mainUrl     主域名
     * @param relativeUrl 接口路径
     * @param method      请求方式
     * @param cls         返回参数类
     * @param callback    回调
     * @return 请求
     */
    private static EncryptedRequest buildPlainRequest(Object obj, String mainUrl, String relativeUrl,
                                                      int method, Type cls, PayCallback callback) {
        EncryptedRequest request = new EncryptedRequest(method,
                joinUrl(mainUrl, relativeUrl),
                buildVersionParams(obj),
                buildSuccessListener(cls, callback, joinUrl(mainUrl, relativeUrl)),
                buildErrorListener(callback, joinUrl(mainUrl, relativeUrl)));
        return request;
    }

    /**
     * Get 请求
     *
     * @param objMap      请求参数
     * @param mainUrl     主域名
     * @param relativeUrl 接口路径
     * @param cls         返回参数类
     * @param callback    回调
     */
    public static void getRequest(Map objMap, String mainUrl, String relativeUrl, Type cls, PayCallback callback) {
        // Because the data travels in the URL, this uses a StringRequest with its own header and
        // retry setup and attaches no body map.
        StringRequest request = buildStringRequest(objMap, mainUrl, relativeUrl, StringRequest.Method.GET, cls, callback);
        addRequest(request);
    }

    /**
     * 获取版本参数
     *
     * @param obj 参数实体类
     * @return 参数键值对体
     */
    private static HashMap buildVersionParams(Object obj) {
        // Fixes the version field to pver=2.1, placed next to ENCODE_DATA.
        return buildParams(true, obj, "2.1", "pver");
    }

    /**
     * Post 请求（带版本参数）
     *
     * @param obj         请求参数
     * @param mainUrl     主域名
     * @param relativeUrl 接口路径
     * @param cls         返回参数类
     * @param callback    回调
     */
    public static void postPlain(Object obj, String mainUrl, String relativeUrl, Type cls, PayCallback callback) {
        EncryptedRequest request = buildPlainRequest(obj, mainUrl, relativeUrl, Request.Method.POST, cls, callback);
        enqueue(request);
    }

    /**
     * 将请求添加到转发队列
     *
     * @param request 请求
     */
    private static void enqueue(EncryptedRequest request) {
        getRequestQueue4().add(request);
    }

    /**
     * 构建成功回调
     *
     * @param cls         返回参数类
     * @param callback    回调
     * @param urlAddParam 拼接完整的地址
     * @return 回调
     */
    private static Response.Listener buildSuccessListener(final Type cls,
                                                          final PayCallback callback,
                                                          final String urlAddParam) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // 解密再转 JSON
                log(" 出参response:" + s);

                // Decrypts the raw body with RESPONSE_KEY. An empty result is treated as a server
                // error below.
                final String decodeStr = AesUtils.decryptString(s, RESPONSE_KEY, "0000000000000000");

                log(" 出参url：" + urlAddParam);
                log(" 出参json：" + decodeStr);
                // With a null callback the response is still decrypted and logged, but nothing is
                // delivered.
                if (callback != null) {
                    if (!TextUtils.isEmpty(decodeStr)) {
                        // cls must describe NetResultBean or a subclass. Malformed JSON makes Gson
                        // throw inside onResponse instead of reaching the callback.
                        NetResultBean bean = new Gson().fromJson(decodeStr, cls);
                        // Codes "0" and "0000" count as success. Any other code goes to onFailed
                        // with the server's message, so code "1001" gives onFailed("1001", msg).
                        if (bean != null && ("0".equals(bean.getCode()) || "0000".equals(bean.getCode()))) {
                            callback.onSuccess(bean);
                        } else if (bean != null) {
                            callback.onFailed(bean.getCode(), bean.getMsg());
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

    /**
     * 构建一个加密请求
     *
     * @param map         请求参数
     * @param mainUrl     主域名
     * @param relativeUrl 接口路径
     * @param method      请求方式
     * @param cls         返回参数类
     * @param callback    回调
     * @return 请求
     */
    private static EncryptedRequest buildMapRequest(Map map, String mainUrl, String relativeUrl, int method, Type cls, PayCallback callback) {
        String json = new Gson().toJson(map);
        String jniStr = UserAppEnv.getAppEnv().jniCall("3", json);
        String jniBase64Str = StringCodec.encode(jniStr);
        LogUtil.log(TAG, "params = " + json);
        HashMap finalMap = new HashMap<String, String>();
        // ENCODE_DATA is the only body field in this request.
        finalMap.put("ENCODE_DATA", jniBase64Str);
        EncryptedRequest request = new EncryptedRequest(method,
                joinUrl(mainUrl, relativeUrl),
                finalMap,
                buildSuccessListener(cls, callback, joinUrl(mainUrl, relativeUrl)),
                buildErrorListener(callback, joinUrl(mainUrl, relativeUrl)));
        return request;
    }

    /**
     * 请求
     */
    public static class EncryptedRequest extends StringRequest {
        /**
         * Holds the form fields returned from getParams. When this is null, Volley's default
         * getParams result, which has no fields, is used.
         */
        private HashMap bodyParams;

        /**
         * @param method           获取或提交
         * @param url              请求地址
         * @param bodyParams       请求参数
         * @param listener         请求成功回调
         * @param errorListener    请求失败回调
         */
        public EncryptedRequest(int method, String url, HashMap bodyParams, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.bodyParams = bodyParams;
            // Each instance sets the one-attempt TIMEOUT_MS policy itself, so every caller of this
            // constructor gets it.
            this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headerParams = super.getHeaders();
            if (Collections.<String, String>emptyMap().equals(headerParams) && headerParams.isEmpty()) {
                // Same immutable-empty-map swap as in buildStringRequest; 8 is only the initial
                // capacity.
                headerParams = new HashMap<>(8);
            }
            addCommonHeaders(headerParams);
            return headerParams;
        }

        @Override
        protected Map getParams() throws AuthFailureError {
            if (bodyParams != null) {
                // Volley form-encodes this map into the POST body, so ENCODE_DATA and any version
                // field arrive as form fields.
                return bodyParams;
            }
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }
    }


}
