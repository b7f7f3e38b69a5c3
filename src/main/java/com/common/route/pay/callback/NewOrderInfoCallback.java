package com.common.route.pay.callback;

/**
 * A purchase from the game: the order made, its failure, or the platform's success.
 */
public interface NewOrderInfoCallback {
    void startNewOrderCallback(String orderId);

    void payFailedCallback(String orderId, int errorCode, String msg);

    void platSucceedCallback(String orderId, String orderJson);
}
