/*
 * Counts admob load failures with error code 0. Once a count reaches a limit from online config,
 * it asks for the remote ad config to be fetched again, at most once per instance. init reads four
 * limits from "admob_request_error_msg_count" and zeroes the counters; reportErrorMsg increments
 * them, reportAdSuccess zeroes them, and getErrorMsgJson returns them as JSON. Until init runs
 * with a valid value, configErrorMsgMap stays empty and neither report method counts anything.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.utils.StringCodec;
import com.google.gson.Gson;
import com.jh.configmanager.NetConfigManager;
import com.jh.sdk.AdsSdkFacade;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsgManager {
    private static final String TAG = "DAU-" + ErrorMsgManager.class.getSimpleName();
    private static volatile ErrorMsgManager mInstance;

    public static ErrorMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (ErrorMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new ErrorMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Running counters under the same four keys as configErrorMsgMap. init fills both maps
     * together, which shouldRequestAdConfig relies on when it unboxes errorMsgMap.get for each
     * configured key.
     */
    public HashMap<String, Integer> errorMsgMap = new HashMap<>();

    //线上配置
    public HashMap<String, Integer> configErrorMsgMap = new HashMap<>();

    private final static String key_errorCode0 = "errorCode0";
    private final static String key_net_error = "net_error";
    private final static String key_connect_error = "connect_error";
    private final static String key_fail_load = "fail_load";

    /**
     * Messages are compared by exact string equality, so any other text counts only towards
     * errorCode0.
     */
    private final static String value_net_error = "net error 网络错误";
    private final static String value_connect_error = "Error while connecting to ad server: Unable to resolve host \"googleads.g.doubleclick.net\": No address associated with hostname";
    private final static String value_fail_load = "FailedToLoad = 0";

    /**
     * Set once the refetch has been triggered; after that both report methods return at once, so
     * this instance asks for the refetch only once.
     */
    private boolean hasRequested = false;
    /**
     * Created at the start of getOnlineParamErrorCount. Within this class the counters are filled
     * only after that point, so getErrorMsgJson reaches gson only after it exists.
     */
    private Gson gson = null;

    private void getOnlineParamErrorCount() {
        gson = new Gson();
        String value = AdUtils.getOnlineParamsFormLaunch("admob_request_error_msg_count");
        value = StringCodec.getString(value, "");

        configErrorMsgMap.clear();

        //errorCode0,netError,connectError,reportFailed
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Needs exactly four comma-separated values in the order errorCode0, net_error,
        // connect_error, fail_load, e.g. "5,0,3,0". Any other count leaves configErrorMsgMap empty
        // after the clear above, which disables counting.
        String[] counts = value.split(",");
        if (counts.length != 4) {
            return;
        }

        // A part that is not a number becomes 0, which disables that counter's limit.
        int errorCode0Count = StringCodec.getInt(counts[0], 0);
        int netErrorCount = StringCodec.getInt(counts[1], 0);
        int connectErrorCount = StringCodec.getInt(counts[2], 0);
        int reportFailedCount = StringCodec.getInt(counts[3], 0);

        configErrorMsgMap.put(key_errorCode0, errorCode0Count);//errorCode 为 0 数量
        configErrorMsgMap.put(key_net_error, netErrorCount);
        configErrorMsgMap.put(key_connect_error, connectErrorCount);
        configErrorMsgMap.put(key_fail_load, reportFailedCount);

        // Counters restart from zero each time init runs with a valid value.
        errorMsgMap.put(key_errorCode0, 0);//errorCode 为 0 数量
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);

    }


    public String getErrorMsgJson() {
        String result = "";
        try {
            if (errorMsgMap != null && errorMsgMap.size() > 0) {
                result = gson.toJson(errorMsgMap);
            }

        } catch (Exception e) {
        }
        return result;
    }

    public void init() {
        getOnlineParamErrorCount();
    }

    /**
     * 如果有成功,就清零
     */
    public void reportAdSuccess() {
        // Zeroes all counters, so only failures since the last success count towards the limits.
        if (hasRequested)
            return;
        if (configErrorMsgMap.size() == 0) {
            return;
        }

        errorMsgMap.put(key_errorCode0, 0);//errorCode 为 0 数量
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }


    public void reportErrorMsg(final ErrorInfo errorInfo) {
        //只统计 errorCode 为 0 的错误
        if (errorInfo.getCode() != 0) {
            return;
        }
        if (hasRequested)
            return;

        if (configErrorMsgMap.size() == 0) {
            return;
        }

        // errorCode0 is incremented before the message is examined. A null message throws in the
        // switch and is swallowed by the catch, after errorCode0 has already been counted.
        try {
            //自增 errorCode0
            if (errorMsgMap.containsKey(key_errorCode0)) {
                int value = errorMsgMap.get(key_errorCode0);
                errorMsgMap.put(key_errorCode0, value + 1);
            } else
                errorMsgMap.put(key_errorCode0, 1);

            String msg = errorInfo.getMessage();

            switch (msg) {
                case value_net_error:
                    //自增 net_error
                    if (errorMsgMap.containsKey(key_net_error)) {
                        int value = errorMsgMap.get(key_net_error);
                        errorMsgMap.put(key_net_error, value + 1);
                    } else
                        errorMsgMap.put(key_net_error, 1);
                    break;
                case value_connect_error:
                    if (errorMsgMap.containsKey(key_connect_error)) {
                        int value = errorMsgMap.get(key_connect_error);
                        errorMsgMap.put(key_connect_error, value + 1);
                    } else
                        errorMsgMap.put(key_connect_error, 1);
                    break;
                case value_fail_load:
                    if (errorMsgMap.containsKey(key_fail_load)) {
                        int value = errorMsgMap.get(key_fail_load);
                        errorMsgMap.put(key_fail_load, value + 1);
                    } else
                        errorMsgMap.put(key_fail_load, 1);
                    break;
            }
        } catch (Exception e) {

        }

        // Checked after every counted failure. hasRequested is set before the request, so later
        // failures return early and never trigger it again.
        if (!shouldRequestAdConfig())
            return;

        hasRequested = true;
        // 达到阈值,重新拉取广告配置
        NetConfigManager remoteConfig = AdsSdkFacade.getInstance().getDAUNetConfig();
        if (remoteConfig != null) {
            remoteConfig.startReqCfg();
        }

    }


    //判断达到重试要求
    private boolean shouldRequestAdConfig() {
        // A limit of 0 disables its counter, and any single counter at or above its non-zero limit
        // is enough. With "5,0,3,0", the fifth code-0 failure or the third connect error triggers
        // the refetch.
        boolean result = false;
        if (configErrorMsgMap.size() == 0)
            return result;

        for (Map.Entry<String, Integer> entry : configErrorMsgMap.entrySet()) {
            String key = entry.getKey();
            int configValue = entry.getValue();

            if (configValue != 0) {
                if (errorMsgMap.get(key) >= configValue) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Only code and message are read, by reportErrorMsg, which ignores every code other than 0.
     */
    public static class ErrorInfo {
        int code;
        String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
