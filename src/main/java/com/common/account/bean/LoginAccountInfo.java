package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * One login bound to the account, as the login server lists it (type and subType as in
 * LoginFormat).
 */
@Keep
public class LoginAccountInfo {
    private int type;
    private int subType;
    private String openId;
    private String unionId;
    private String name;

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "LoginAccountInfo{type=" + type + ", subType=" + subType + ", name='" + name + "'}";
    }
}
