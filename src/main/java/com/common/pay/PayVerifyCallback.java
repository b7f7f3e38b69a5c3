package com.common.pay;

public interface PayVerifyCallback {
    void onSuccess(Object data);

    void onFailed(String code, String msg);
}
