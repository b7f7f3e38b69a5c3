package com.common.pay;

/**
 * The pay server's answer: its code ("0" or "0000" for success) and message. Every answer bean
 * extends it.
 */
public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
