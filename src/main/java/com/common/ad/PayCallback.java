package com.common.ad;

import java.util.Map;

/**
 * What the Google Play purchase code hands on: a paid purchase for the pay server (onServerOk runs
 * once the server accepts it), the purchase's report, and a failed order.
 */
public interface PayCallback {
    void doServerResult(boolean success, Map data, Runnable onServerOk);

    void doEvent(Map data);

    void onFail(String orderNo, int errorCode, String errorMsg, String info);
}
