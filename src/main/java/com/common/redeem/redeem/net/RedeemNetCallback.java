/*
 * Receives the outcome of one redeem request: either the parsed response object, or an error code
 * and message.
 */
package com.common.redeem.redeem.net;

public interface RedeemNetCallback {
    void onSuccess(Object out);
    void onFailed(String errorCode, String errorMsg);
}
