/*
 * Outcome of a pay request: the parsed success bean, or a failure code and message.
 */
package com.common.ad.googlepay;

public interface ResultCallback {

    void onSuccess(Object result);

    void onFailed(String code, String msg);
}
