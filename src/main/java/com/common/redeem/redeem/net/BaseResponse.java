package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

/**
 * A server's answer: its code ("0000" is success) and message; subclasses add the data.
 */
@Keep
public class BaseResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
