/*
 * Each constant pairs a numeric string code with a message for callbacks. NetRequestHelper uses
 * NET_ERR for transport errors and SERVER_ERR for unreadable replies.
 */
package com.common.redeem.redeem.net;

public enum ErrorCode {
    SERVER_ERR("-101", "服务器错误"),
    NET_ERR("-102", "网络错误"),
    PAY_CANCEL("-201", "取消支付"),
    PAY_SDK_ERR("-202", "支付SDK出错"),
    PAY_SDK_NOT_SUPPORT_ERR("-204", "当前服务地不支持"),
    SIGN_ERR("-203", "支付校验签名异常"),
    PAY_SDK_NOT_SUPPORT_SUB("-205", "不支持订阅"),
    PAY_REPEATE("-206", "重复购买");

    ErrorCode(String c, String s) {
        code = c;
        msg = s;
    }

    public String code;
    public String msg;

    public int getInt() {
        // Parses the string code, so SERVER_ERR gives -101.
        return Integer.valueOf(code);
    }
}
