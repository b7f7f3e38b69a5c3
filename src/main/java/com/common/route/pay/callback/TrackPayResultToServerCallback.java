package com.common.route.pay.callback;

/**
 * The order's result as the pay server has it.
 */
public interface TrackPayResultToServerCallback {
    void trackPayResultToServer(String orderId, String orderStatus, String msg, long finishDate);
}
