/*
 * Posts a verify request as a string map and, on network errors, resends it every 6 seconds from a
 * main-thread Handler, reporting the outcome to a PayVerifyCallback. sendRequest saves its
 * arguments in fields so that scheduleRetry can resend the same request. retryCount belongs to the
 * instance and is never reset, so its limits count every retry the instance has made.
 */
package com.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.base.NetworkUtil;
import com.common.common.UserAppHelper;
import com.common.common.utils.ErrorReporter;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 发送消息延时机制：<br/>
 * 网络错误时每次间隔6秒重发，有网络最多3次，无网络最多10次；
 */
public class PurchaseOrderRetryRequest {

    private String baseUrl;
    private String action;
    /**
     * Saved by sendRequest so that a delayed retry resends the same request to the same callback.
     */
    private Map params;
    private PayVerifyCallback callback;

    /**
     * Both limits check this one count. A request that fails offline five times and then fails
     * online stops at once, because retryCount is already past 3.
     */
    private int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 发送请求，网络错误时延迟6秒重试
     */
    public void sendRequest(String baseUrl, String action, Map params, PayVerifyCallback callback) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.callback = callback;
        NetUtil.postMap(params, baseUrl, action,
                new TypeToken<PayVerifyOrderNoResponse>() {
                }.getType(),
                new PayCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        // A null result calls neither callback method.
                        if (result != null) {
                            LogUtil.logInfo("PayModule-IPayExperience", "request success---" + "baseUrl:" + baseUrl + ",action:" + action + "retryCount:" + retryCount);
                            if (PurchaseOrderRetryRequest.this.callback != null) {
                                PurchaseOrderRetryRequest.this.callback.onSuccess(result);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LogUtil.logInfo("PayModule-IPayExperience", "request fail---" + " code = " + code + ", errorMsg = " + msg + "retryCount:" + retryCount);
                        // Only NET_ERR is retried; any other code goes straight to onFailed.
                        if (TextUtils.equals(ErrorCode.NET_ERR.code, code)) {
                            if (!NetworkUtil.isNetworkAvailable(UserAppHelper.getApplication())) {
                                ErrorReporter.getInstance().showError(UserAppHelper.getCurrentActivity(), UserAppHelper.getApplication().getString(R.string.base_pay_network_error), true);
                                // Offline, the error message is shown on each failure and up to 10
                                // retries run. Starting from 0, the 11th failed attempt is the one
                                // reported.
                                if (retryCount < 10) {
                                    scheduleRetry();
                                } else {
                                    if (PurchaseOrderRetryRequest.this.callback != null) {
                                        PurchaseOrderRetryRequest.this.callback.onFailed(code, msg);
                                    }
                                }
                            } else {
                                // Online, attempts 1 to 3 fail and are retried; the 4th failure
                                // goes to onFailed.
                                if (retryCount < 3) {
                                    scheduleRetry();
                                } else {
                                    if (PurchaseOrderRetryRequest.this.callback != null) {
                                        PurchaseOrderRetryRequest.this.callback.onFailed(code, msg);
                                    }
                                }
                            }
                        } else {
                            if (PurchaseOrderRetryRequest.this.callback != null) {
                                PurchaseOrderRetryRequest.this.callback.onFailed(code, msg);
                            }
                        }
                    }
                });
    }

    private void scheduleRetry() {
        // The count rises before the resend is scheduled, so the next failure sees it. The resend
        // runs on the main thread after 6000 ms.
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRequest(baseUrl, action, params, callback);
            }
        }, 6 * 1000);
    }

}
