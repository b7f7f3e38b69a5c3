/*
 * Reports the status as an int and the expiry date as a string, per product and order.
 */
package com.common.route.pay.callback;

/**
 * A subscription's state.
 */
public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String orderId, int status, String expiresDate);
}
