package com.common.route.pay.callback;

/**
 * The order's result and the platform's receipt as the pay server has it.
 */
public interface TrackPlatPayResultToServerCallback {
    void trackPlatPayResultToServer(String orderId, String orderStatus, String msg, String platOrderId, long finishDate, String receipt);
}
