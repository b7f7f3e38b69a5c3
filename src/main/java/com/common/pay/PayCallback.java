/*
 * Receives a pay request's parsed result or its failure code and message.
 */
package com.common.pay;

public interface PayCallback<T> {
    void onSuccess(T data);
    void onFailed(String code, String msg);
}
