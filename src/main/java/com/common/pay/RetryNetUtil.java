/*
 * Posts a request through NetUtil.postPlain and, on failure, repeats it a minute later until the
 * allowed retry count runs out. Each failure with retries left packs the request into a Message on
 * a RetryHandler. When that message fires, the handler calls postDelay again with the count
 * reduced by one. The caller's callback sees only the first success or the last failure.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class RetryNetUtil {

    private static final RetryNetUtil instance = new RetryNetUtil();
    /**
     * Created on the first postDelay call, so it binds to that thread's Looper; that first call
     * must come from a thread that has one.
     */
    private RetryHandler handler;

    private RetryNetUtil() {}

    public static RetryNetUtil getInstance() {
        return RetryNetUtil.instance;
    }

    /**
     * 延时请求
     */
    public void postDelay(final Object bean, final String baseUrl, final String action, final Type type, final int delayTimes, final PayCallback callback) {
        LogUtil.logInfo(NetUtil.TAG, "COMRetryNetUtil---handler:" + handler);
        if (handler == null) {
            handler = new RetryHandler(instance);
        }
        LogUtil.logInfo(NetUtil.TAG, "COMRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        // delayTimes counts retries, not attempts: with 2, a request that keeps failing is sent
        // three times, 60 s apart, and only the third failure reaches callback.onFailed.
        NetUtil.postPlain(bean, baseUrl, action, type, new PayCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean data) {
                LogUtil.logInfo(NetUtil.TAG, "COMRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.logInfo(NetUtil.TAG, "COMRetryNetUtil---postDelay---onFailed---code:" + code + ",errorMsg:" + errorMsg + ",delayTimes:" + delayTimes);
                if (delayTimes > 0) {
                    Message message = Message.obtain();
                    message.what = 0xABC;
                    // Type and callback aren't Bundle values, so they travel in obj while the rest
                    // goes into the Bundle.
                    message.obj = new Object[]{type, callback};
                    Bundle data = new Bundle();
                    // bean must implement Serializable, or this cast throws when the first failure
                    // arrives.
                    data.putSerializable("bean",(Serializable) bean);
                    data.putString("baseUrl", baseUrl);
                    data.putString("action", action);
                    data.putInt("delayTimes", delayTimes - 1);
                    message.setData(data);
                    // Fixed 60 s delay between attempts, with no backoff.
                    handler.sendMessageDelayed(message, 60 * 1000);
                } else {
                    if (callback != null) {
                        callback.onFailed(code, errorMsg);
                    }
                }
            }
        });
    }

    private static class RetryHandler extends Handler {

        private WeakReference ref;

        public RetryHandler(RetryNetUtil retryNetUtil) {
            ref = new WeakReference(retryNetUtil);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with the retry code are handled, and the unpacking below mirrors what
            // postDelay packed.
            if (msg.what == 0xABC) {
                Type type = (Type) ((Object[]) msg.obj)[0];
                PayCallback callback = (PayCallback) ((Object[]) msg.obj)[1];
                Bundle data = msg.getData();
                Serializable bean = data.getSerializable("bean");
                String baseUrl = data.getString("baseUrl");
                String action = data.getString("action");
                int delayTimes = data.getInt("delayTimes");
                // If the referenced instance is gone, the retry is dropped and the callback is
                // never called.
                RetryNetUtil instance = (RetryNetUtil) ref.get();
                if (instance == null) {
                    LogUtil.logInfo("COM-Net", "COMRetryNetUtil---instance is null");
                    return;
                }
                instance.postDelay(bean, baseUrl, action, type, delayTimes, callback);
            }
        }
    }

}
