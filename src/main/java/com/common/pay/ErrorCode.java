package com.common.pay;

/**
 * The app's own failures of a pay server request, reported like a server's code and message.
 */
public enum ErrorCode {
    NET_ERR("-1001", "network error"),
    SERVER_ERR("-1002", "server error"),
    PARAM_ERR("-1003", "param error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
