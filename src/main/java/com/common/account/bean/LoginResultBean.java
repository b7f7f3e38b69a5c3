package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * The login server's reply to a login: code, message and the account's data.
 */
@Keep
public class LoginResultBean {
    private String code;
    private String msg;
    private LoginDateBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LoginDateBean getData() {
        return data;
    }
}
