package com.common.route.redeem;

/**
 * A redeem code request's answer.
 */
public interface RedeemCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}
