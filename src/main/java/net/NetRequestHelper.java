/*
 * Sends one Volley string request and delivers a decrypted, typed reply to a NetCallback. The
 * caller's params become a single ENCODE_DATA form field built from their JSON. The reply body is
 * read as UTF-8, AES-decrypted with RESPONSE_KEY, parsed by Gson into the caller's type, and
 * routed by its code.
 */
package net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.UserAppEnv;
import com.common.common.givengift.net.NetCallback;
import com.common.common.utils.AesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.common.redeem.redeem.net.BaseResponse;

/**
 *
 * 发起支付请求
 *
 */
public abstract class NetRequestHelper {
	/** The key of the server's encrypted replies. */
	private static final String RESPONSE_KEY = "AES_KEY_PLACEHOLDER";

	private static String TAG = "NetHelper";

	private static void logMessage(String msg) {
		LogUtil.d(TAG, msg);
	}

	/**
	 * Package-visible wrapper that logs under TAG.
	 */
	static void logDebug(String msg) {
		logMessage(msg);
	}

	/**
	 * Returns at once, and outcomes arrive through the listeners. type must describe a
	 * BaseResponse subtype, since the parsed result is cast to it.
	 */
	public static void request(Map params, String requestUrl, int method, Type type, final NetCallback netCallback) {
		logDebug("请求地址: " + requestUrl + ", 请求参数：" + params);
		VolleySingleton volleySingleton = VolleySingleton.getInstance(UserAppHelper.getApplication());
		RequestQueue requestQueue = volleySingleton.getRequestQueue();
		StringRequest stringRequest = new StringRequest(method, requestUrl
				, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				logDebug(" 出参response:" + response);
				// An empty body, or any exception while decrypting, parsing or casting, ends with
				// no callback at all.
				if (!TextUtils.isEmpty(response)) {
					Object o;
					try {
						String decryptString = AesUtils.decryptString(response, RESPONSE_KEY, "0000000000000000");
						logDebug(" 解密后response:" + decryptString);
						o = new Gson().fromJson(decryptString, type);
						BaseResponse baseResponse = (BaseResponse) o;
						// Codes 0 and 0000 count as success. Any other code goes to onFailed with
						// the server's code and msg, and a null parse result reports -100.
						if (baseResponse != null && (TextUtils.equals("0", baseResponse.getCode())
								|| TextUtils.equals("0000", baseResponse.getCode()))) {
							netCallback.onSuccess(baseResponse);
						}else if(baseResponse != null){
							netCallback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
						}else{
							netCallback.onFailed("-100", "request net fail!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network errors are only logged; netCallback is not told about them.
				logDebug("upload cloud archive fail...>" + volleyError.getMessage());
			}
		}) {

			@Override
			protected Map getParams() {
				Object obj;
				HashMap hashMap = new HashMap();
				hashMap.put("ENCODE_DATA", StringCodec.encode(UserAppEnv.getAppEnv().jniCall("3", new Gson().toJson(params))));
				obj = hashMap;
				return (Map) obj;
			}

			@Override
			protected Response parseNetworkResponse(NetworkResponse networkResponse) {
				String utf8String = null;
				try {
					// If decoding failed the body would stay null, and onResponse would skip it
					// through its empty check.
					utf8String = new String(networkResponse.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(networkResponse));
			}

			@Override
			protected boolean useFrameworkEncryption() {
				return true;
			}

			@Override
			public String getBizName() {
				return HostConstants.PAY.getBizName();
			}
		};
		requestQueue.add(stringRequest);
	}
}
