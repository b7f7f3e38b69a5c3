/*
 * Reads, stores and deletes a value kept under a data key on a remote archive service, using the
 * shared Volley request queue. Each public call puts the key, UserAppHelper.getAdId and
 * DevicesUtils.getNetworkOperator into a map. Volley later turns that map into an encoded
 * ENCODE_DATA form field and posts it. Replies are read as UTF-8, AES-decrypted with RESPONSE_KEY
 * and judged by their "code" field. A successful fetch goes on to downloadFile, which pulls the
 * stored text from a CDN path and URL-decodes it, and results reach the caller as code 1 for
 * success or 0 for failure together with the data key.
 */
package fenrirex;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members and the nested callback types; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class FenriRexUtils {
    /** The key of the server's encrypted replies. */
    private static final String RESPONSE_KEY = "YOUR_AES_KEY_HERE";

    /**
     * All log output from this class goes through here, so every entry carries the
     * "FenriRexHelper" tag.
     */
    private static void logFenriRex(String msg) {
        LogUtil.log("FenriRexHelper", msg);
    }

    static void logInfo(String msg) {
        logFenriRex(msg);
    }

    /**
     * 从云端获取数据
     * @param dataKey 数据key
     * @param callback 结果回调
     */
    public static void getCloudData(final String dataKey, final ContentCallback callback) {
        final String getUrl = "https://archive.host.example:8637/FenriRexServ/device/getData";
        // Declared final because the anonymous getParams below reads this map when Volley builds
        // the request body, after this method has already returned.
        final Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("dataKey", dataKey);
        dataParams.put("dbtId", UserAppHelper.getAdId());
        dataParams.put("deviceId", DevicesUtils.getNetworkOperator());
        // Only queues the request and returns at once; the outcome reaches callback later from one
        // of the two listeners.
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue()
                .add(new StringRequest(Request.Method.POST,
                        getUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String encryptText) {
                                // A null body also lands in the else branch, and
                                // parseNetworkResponse yields null when decoding fails, so both
                                // cases are reported as a server interface failure rather than an
                                // unknown one.
                                if (!TextUtils.isEmpty(encryptText)) {
                                    try {
                                        String decryptText = AesUtils.decryptString(encryptText, RESPONSE_KEY, "0000000000000000");
                                        logInfo("get cloud archive：" + decryptText);
                                        JSONObject jsonObject = new JSONObject(decryptText);
                                        // A reply without a "code" field skips this block and
                                        // falls through to the unknown-failure callback after the
                                        // try.
                                        if (jsonObject.has("code")) {
                                            String code = jsonObject.optString("code");
                                            // "0000" means a record exists, but the reply holds
                                            // only a path; the content itself has to be fetched
                                            // from data.downloadUrl.
                                            if (TextUtils.equals("0000", code)) {
                                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                                String downloadUrl = dataJson.optString("downloadUrl");
                                                // An empty download path is treated the same as code
                                                // "-10": success with no data, passed on as code 1
                                                // with an empty value.
                                                if (TextUtils.isEmpty(downloadUrl)) {
                                                    callback.onContentResult(1, "get cloud archive success,data empty", dataKey, "");
                                                } else {
                                                    downloadFile(dataKey, downloadUrl, callback);
                                                }
                                            } else if (TextUtils.equals("-10", code)) {
                                                callback.onContentResult(1, "get cloud archive success,data empty", dataKey, "");
                                            } else {
                                                // Any other code, such as "500", is a failure with
                                                // code 0.
                                                callback.onContentResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                                            }
                                            // Returning here keeps a handled code from also
                                            // triggering the failure callback below, so each
                                            // request reports once.
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reached when decryption or JSON parsing throws, or when the
                                    // reply has no "code" field.
                                    callback.onContentResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                                } else {
                                    callback.onContentResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport-level errors from Volley, such as timeouts or non-2xx
                                // statuses, give the same message as an empty body.
                                callback.onContentResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                                logInfo("get cloud archive fail ：" + error.getMessage());
                            }
                        }) {

                    @Override
                    public String getBizName() {
                        return HostConstants.FENRIREX.getBizName();
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(dataParams);
                        params.put("apiVer", "1.1");
                        String encodeDataJson = UserAppEnv.getAppEnv().jniCall("3", dataJson);
                        String encodeDataJsonZg = StringCodec.encode(encodeDataJson);
                        params.put("ENCODE_DATA", encodeDataJsonZg);
                        logInfo("get cloud archive params = ：" + dataJson);
                        return params;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String parsedString = null;
                        try {
                            parsedString = new String(response.data, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return Response.success(parsedString,
                                HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected boolean useFrameworkEncryption() {
                        return true;
                    }
                });
    }

    /**
     * Builds the address by appending downloadUrl to the fixed CDN base, so a path of "a/b.txt" is
     * requested at that base followed by "a/b.txt". The constructor gets only an error listener;
     * success is handled in the overridden deliverResponse, which closes the getCloudData flow.
     */
    private static void downloadFile(final String dataKey, String downloadUrl, final ContentCallback callback) {
        String downloadFile = "https://cdn-archive.host.example/" + downloadUrl;
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue()
                .add(new Request<byte[]>(Request.Method.GET, downloadFile,
                        new Response.ErrorListener(){
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Stays 0 when no HTTP response arrived at all, for example on a
                                // timeout, so the log can tell such cases apart from server
                                // statuses like 404.
                                int statusCode = 0;
                                if (error != null && error.networkResponse != null) {
                                    statusCode = error.networkResponse.statusCode;
                                }
                                callback.onContentResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                                logInfo("download file fail ：status code ：" + statusCode);
                            }
                        }) {

                    @Override
                    protected void deliverResponse(byte[] bytes) {
                        String response = null;
                        try {
                            // A charset failure here is reported as a download failure and returns
                            // early, so no success callback follows.
                            response= new String(bytes,"utf-8");
                        } catch (final UnsupportedEncodingException e) {
                            e.printStackTrace();
                            callback.onContentResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                            return;
                        }

                        try {
                            // Reverses the URLEncoder step that uploadCloudData applies to kvMap,
                            // so "a%3D1%26b%3D2" comes back as "a=1&b=2". If the text is not valid
                            // URL encoding, the exception is swallowed and the undecoded text is
                            // passed on.
                            response = URLDecoder.decode(response, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        logInfo("download file content：" + response);
                        // An empty file still counts as success, delivered as code 1 with an empty
                        // value.
                        callback.onContentResult(1, "get cloud archive success", dataKey, response);
                    }

                    @Override
                    public String getBizName() {
                        return HostConstants.CDN_ARCHIVE.getBizName();
                    }

                    @Override
                    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                    }
                });
    }

    /**
     * Stores kvMap under dataKey. kvMap is URL-encoded first, so "a=1&b=2" travels as
     * "a%3D1%26b%3D2" and downloadFile can decode it back; if encoding throws, the raw string is
     * sent.
     */
    public static void uploadCloudData(final String dataKey, String kvMap, final ResultCallback callback) {
        String postUrl = "https://archive.host.example:8637/FenriRexServ/device/reportData";
        final Map<String, Object> dataParams = new HashMap<>();
        try {
            kvMap = URLEncoder.encode(kvMap, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataParams.put("dataKey", dataKey);
        // The server field is the lowercase "kvmap", and it holds the already-encoded value.
        dataParams.put("kvmap", kvMap);
        dataParams.put("dbtId", UserAppHelper.getAdId());
        dataParams.put("deviceId", DevicesUtils.getNetworkOperator());
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue()
                .add(new StringRequest(Request.Method.POST,
                        postUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String encryptText) {
                                if (!TextUtils.isEmpty(encryptText)) {
                                    try {
                                        String decryptText = AesUtils.decryptString(encryptText, RESPONSE_KEY, "0000000000000000");
                                        logInfo("upload cloud archive result ：" + decryptText);
                                        JSONObject jsonObject = new JSONObject(decryptText);
                                        // Only a code of exactly "0000" counts as success; unlike
                                        // the fetch, "-10" and every other code count as upload
                                        // failures.
                                        if (jsonObject.has("code") && TextUtils.equals("0000", jsonObject.optString("code"))) {
                                            callback.onResult(1, "upload cloud archive success", dataKey);
                                        } else {
                                            callback.onResult(0, "upload cloud archive fail", dataKey);
                                        }
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached for an empty or null body, or when decryption or parsing
                                // throws inside the try.
                                callback.onResult(0, "upload cloud archive fail", dataKey);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                logInfo("upload cloud archive fail...>" + error.getMessage());
                                callback.onResult(0, "upload cloud archive fail", dataKey);
                            }
                        }) {

                    @Override
                    public String getBizName() {
                        return HostConstants.FENRIREX.getBizName();
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(dataParams);
                        params.put("apiVer", "1.1");
                        String encodeDataJson = UserAppEnv.getAppEnv().jniCall("3", dataJson);
                        String encodeDataJsonZg = StringCodec.encode(encodeDataJson);
                        params.put("ENCODE_DATA", encodeDataJsonZg);
                        logInfo("upload cloud archive params = ：" + dataJson);
                        return params;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String parsedString = null;
                        try {
                            parsedString = new String(response.data, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return Response.success(parsedString,
                                HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected boolean useFrameworkEncryption() {
                        return true;
                    }
                });
    }

    /**
     * Sends the key under the plural field "dataKeys". When dataKey is null or empty, the field is
     * left out entirely, so the request then carries only dbtId and deviceId.
     */
    public static void deleteCloudData(final String dataKey, final ResultCallback callback) {
        String postUrl = "https://archive.host.example:8637/FenriRexServ/device/delData";
        final Map<String, Object> dataParams = new HashMap<>();
        if (!TextUtils.isEmpty(dataKey)) {
            dataParams.put("dataKeys", dataKey);
        }
        dataParams.put("dbtId", UserAppHelper.getAdId());
        dataParams.put("deviceId", DevicesUtils.getNetworkOperator());
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue()
                .add(new StringRequest(Request.Method.POST,
                        postUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String encryptText) {
                                if (!TextUtils.isEmpty(encryptText)) {
                                    try {
                                        String decryptText = AesUtils.decryptString(encryptText, RESPONSE_KEY, "0000000000000000");
                                        logInfo("delete cloud archive result ：" + decryptText);
                                        JSONObject jsonObject = new JSONObject(decryptText);
                                        // Same rule as for upload: only "0000" reports success,
                                        // and any other code or a missing code is a failure.
                                        if (jsonObject.has("code") && TextUtils.equals("0000", jsonObject.optString("code"))) {
                                            callback.onResult(1, "delete cloud archive success", dataKey);
                                        } else {
                                            callback.onResult(0, "delete cloud archive fail", dataKey);
                                        }
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                callback.onResult(0, "delete cloud archive fail", dataKey);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                logInfo("delete cloud archive fail...>" + error.getMessage());
                                callback.onResult(0, "delete cloud archive fail", dataKey);
                            }
                        }) {

                    @Override
                    public String getBizName() {
                        return HostConstants.FENRIREX.getBizName();
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(dataParams);
                        params.put("apiVer", "1.1");
                        String encodeDataJson = UserAppEnv.getAppEnv().jniCall("3", dataJson);
                        String encodeDataJsonZg = StringCodec.encode(encodeDataJson);
                        params.put("ENCODE_DATA", encodeDataJsonZg);
                        logInfo("delete cloud archive params = ：" + dataJson);
                        return params;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String parsedString = null;
                        try {
                            parsedString = new String(response.data, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return Response.success(parsedString,
                                HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected boolean useFrameworkEncryption() {
                        return true;
                    }
                });
    }

    /**
     * Result of an upload or delete: code 1 for success, 0 for failure, together with the key the
     * call was made for.
     */
    public interface ResultCallback {
        void onResult(int code, String msg, String dataKey);
    }

    /**
     * Result of a fetch: dataValue holds the downloaded, URL-decoded text on success, and is empty
     * when the archive is empty or the call failed.
     */
    public interface ContentCallback {
        void onContentResult(int code, String msg, String dataKey, String dataValue);
    }
}
