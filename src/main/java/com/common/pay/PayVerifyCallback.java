/*
 * Receives an order verification's result or its failure code and message.
 */
package com.common.pay;

public interface PayVerifyCallback<T> {
    void onSuccess(T data);

    void onFailed(String code, String msg);
}
