/*
 * Sends an order-verify request through NetRequest and, on network errors, resends it after 6
 * seconds by posting a Message to a Handler, counting the remaining retries down in delayTimes.
 * The singleton creates its RetryHandler on the first call. Each retry message carries the type
 * and callback in its obj, and the bean, URLs and remaining count in its Bundle. handleMessage
 * then calls sendWithRetry again with them. Offline, retries continue while delayTimes is above 0;
 * online, only while it is above 7.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.base.NetworkUtil;
import com.common.common.UserAppHelper;
import com.common.common.utils.ErrorReporter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * 发送消息延时机制：<br/>
 * 网络错误时每次间隔6秒重发；
 */
public class VerifyRetryRequest {


    /**
     * Created on the first sendWithRetry and bound to that thread's Looper; PayUtilV2 makes that
     * call on the UI thread.
     */
    private RetryHandler handler;
    /**
     * Shared by the singleton and replaced by each new request; pending retries of an earlier one
     * keep the callback of their own request.
     */
    private PayVerifyCallback callback;

    private static final VerifyRetryRequest instance = new VerifyRetryRequest();

    private VerifyRetryRequest() {
    }

    public static VerifyRetryRequest getInstance() {
        return instance;
    }

    /**
     * 发送请求，网络错误时延迟6秒重试
     */
    public void sendWithRetry(final Object bean, final String baseUrl, final String action, final Type type,
                              final int delayTimes, final PayVerifyCallback callback) {
        if (handler == null) {
            handler = new RetryHandler(instance);
        }
        LogUtil.logInfo(NetUtil.TAG, "COMVerifyRetryNetUtil---postDelay---" + "baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        this.callback = callback;
        NetRequest.request(bean, baseUrl, action, type, new PayCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse result) {
                LogUtil.logInfo(NetUtil.TAG, "COMVerifyRetryNetUtil---postDelay---success---" + "baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtil.logInfo(NetUtil.TAG, "COMVerifyRetryNetUtil---postDelay---onFailed---" + "baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes
                        + ",code:" + code + ",errorMsg:" + msg);
                // Only NET_ERR triggers a retry; other codes go straight to onFailed.
                if (ErrorCode.NET_ERR.code.equals(code)) {
                    if (!NetworkUtil.isNetworkAvailable(UserAppHelper.getApplication())) {
                        ErrorReporter.getInstance().showError(UserAppHelper.getCurrentActivity(), UserAppHelper.getApplication().getString(R.string.base_pay_network_error), true);
                        // Offline, the error is shown and a retry is scheduled while delayTimes is
                        // above 0, so a first call with 10 allows 10 retries before onFailed.
                        if (delayTimes > 0) {
                            Message m = Message.obtain();
                            m.what = 0xabc;
                            // obj holds the Type at index 0 and the callback at index 1, the order
                            // in which handleMessage reads them.
                            m.obj = new Object[]{type, callback};
                            Bundle bundle = new Bundle();
                            // bean must implement Serializable, or this cast throws
                            // ClassCastException when the retry is built.
                            bundle.putSerializable("bean", (Serializable) bean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            m.setData(bundle);
                            handler.sendMessageDelayed(m, 6 * 1000);
                        } else {
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }
                        }
                    } else {
                        // Online, retries run only while delayTimes is above 7. A first call with
                        // 10 resends with 9, 8 and 7, and the failure at 7 reaches onFailed. A
                        // start of 7 or less gets no online retry.
                        if (delayTimes > 7) {
                            Message m = Message.obtain();
                            m.what = 0xabc;
                            m.obj = new Object[]{type, callback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", (Serializable) bean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            m.setData(bundle);
                            handler.sendMessageDelayed(m, 6 * 1000);
                        } else {
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Turns retry messages back into sendWithRetry calls. It reaches the singleton through a
     * WeakReference, and the static final field keeps that singleton reachable.
     */
    private static class RetryHandler extends Handler {

        private WeakReference ownerRef;

        public RetryHandler(VerifyRetryRequest instance) {
            ownerRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with the tag set in sendWithRetry are acted on; any other message gets
            // only the base handling.
            if (msg.what == 0xabc) {
                Object[] objs = (Object[]) msg.obj;
                Type errorType = (Type) objs[0];
                PayVerifyCallback retryCallback = (PayVerifyCallback) objs[1];
                Bundle bundle = msg.getData();
                Object bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                // This is the count already decremented when the retry was scheduled, so each pass
                // moves one step closer to the limit.
                int delayTimes = bundle.getInt("delayTimes");
                VerifyRetryRequest instance = (VerifyRetryRequest) ownerRef.get();
                if (instance == null) {
                    LogUtil.logInfo(NetUtil.TAG, "COMVerifyRetryNetUtil---instance is null");
                    return;
                }
                // Uses the callback from the original call carried in the message.
                instance.sendWithRetry(bean, baseUrl, action, errorType, delayTimes, retryCallback);
            }
        }
    }

}
