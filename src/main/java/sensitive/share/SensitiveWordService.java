/*
 * Checks text or image content against a remote sensitive-word service. checkThirdSensitiveInfo
 * answers offline, empty-content and unknown-type cases at once. Otherwise it builds a body map
 * with the app key, a lexicon flag, an optional scene and the content, then hands it to
 * postCheckRequest. postCheckRequest posts the body as one encoded form field and decrypts the
 * reply. Every outcome ends in a single string passed to the caller's SensitiveCheckCallback,
 * except a Volley error delivered as null.
 */
package sensitive.share;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.base.NetworkUtil;
import com.common.common.AppType;
import com.common.common.ConfigConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SensitiveCheckCallback;
import com.common.common.utils.StringCodec;
import com.common.common.utils.ThirdPartyKeys;
import com.common.common.utils.AesUtils;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SensitiveWordService implements SensitiveWordProvider {
    /** The key of the server's encrypted replies. */
    private static final String RESPONSE_KEY = "YOUR_AES_KEY_16B";

    /**
     * Either "1" or "0". It is set from the BANHAO_PROJECT config flag on the first check that has
     * content and a network, then reused for the life of this instance.
     */
    private String cachedLexicon;

    /**
     * Canned success reply with levelFlag false, so an offline check reads as a pass rather than
     * an error.
     */
    private String buildEmptyResult() {
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }

    private void logDebug(String msg) {
        LogUtil.log("Sensitive-online", msg);
    }

    /**
     * SDK-type apps read the key from the application's default key. Other app types read it from
     * the ThirdPartyKeys singleton.
     */
    private String getDbtId() {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication());
        }
        return ThirdPartyKeys.getInstance().getAppKey();
    }

    /**
     * Builds the full URL from the fixed host plus path, and queues the request on the shared
     * Volley queue instead of running it here.
     */
    private void postCheckRequest(final String path, final Map bodyParams, final SensitiveCheckCallback resultHandler) {
        logDebug("getSensitiveWordByUrl：" + ("https://api.service.example:8632" + path));
        RequestQueue queue = VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.service.example:8632" + path, new Response.Listener<String>() {
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // If decryption throws, response keeps the raw body and that is what the
                    // callback receives. An empty body skips decryption and is passed on as-is.
                    try {
                        // The server answers with an AES-encrypted body
                        response = AesUtils.decryptString(response, RESPONSE_KEY, "0000000000000000");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                logDebug("通过接口获取敏感词：" + response);
                resultHandler.onResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logDebug("获取敏感词接口失败...>" + error);
                // Network failures reach the caller as "{}", the same reply the empty-content and
                // bad-type paths give.
                if (error != null) {
                    error.printStackTrace();
                    resultHandler.onResult("{}");
                }
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }

            @Override
            protected Map getParams() {
                // The body map becomes JSON, then goes through jniCall "3" and StringCodec.encode.
                // The result is sent as the single ENCODE_DATA field next to apiVer 2.2.
                String encoded = new Gson().toJson(bodyParams);
                logDebug("加密前：" + encoded);
                Map params = new HashMap();
                params.put("apiVer", "2.2");
                params.put("ENCODE_DATA", StringCodec.encode(UserAppEnv.getAppEnv().jniCall("3", encoded)));
                logDebug("加密：" + StringCodec.encode(UserAppEnv.getAppEnv().jniCall("3", encoded)));
                return params;
            }

            @Override
            public boolean isUseApiSix() {
                return true;
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                String encoded = null;
                // The body is decoded as UTF-8 whatever the response headers say. UTF-8 is always
                // supported on the JVM, so the catch is not expected to run.
                try {
                    encoded = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Response parsed = null;
                parsed = Response.success(encoded, HttpHeaderParser.parseCacheHeaders(response));
                return parsed;
            }
        };
        // The tag lets these requests be cancelled as a group with the queue's cancelAll.
        request.setTag("SensitiverWordThread");
        queue.add(request);
    }

    @Override
    public void init() {

    }

    @Override
    public void checkThirdSensitiveInfo(int type, String content, String scene, SensitiveCheckCallback resultHandler) {
        // The offline case answers at once, before the content or type is checked.
        if (!NetworkUtil.isNetworkAvailable(UserAppHelper.getApplication())) {
            resultHandler.onResult(buildEmptyResult());
            return;
        }

        logDebug("三方敏感词检测: type = " + type + " ,checkInfo = " + content + " ,scene = " + scene);
        if (TextUtils.isEmpty(content)) {
            logDebug("文本为空");
            resultHandler.onResult("{}");
            return;
        }
        if (TextUtils.isEmpty(cachedLexicon)) {
            boolean isBanhao = ConfigConstantReader.getAdsBoolean("BANHAO_PROJECT", false);
            logDebug("三方敏感词检测: isBanHaoProject = " + isBanhao);
            // For example, BANHAO_PROJECT true gives lexicon "1", and a missing flag defaults to
            // false, giving "0".
            cachedLexicon = isBanhao ? "1" : "0";
        }
        // Capacity 5 covers the at most four entries: dbtId, lexicon, an optional scene, and text
        // or img.
        Map params = new HashMap(5);
        params.put("dbtId", getDbtId());
        params.put("lexicon", cachedLexicon);
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        // type 1 posts to the text endpoint and type 2 to the image endpoint. Any other value
        // replies "{}" without a request.
        if (type == 1) {
            params.put("text", content);
            postCheckRequest("/sensitive/v1/text/check", params, resultHandler);
        } else if (type == 2) {
            params.put("img", content);
            postCheckRequest("/sensitive/v1/image/check", params, resultHandler);
        } else {
            logDebug("type 错误");
            resultHandler.onResult("{}");
        }
    }
}
