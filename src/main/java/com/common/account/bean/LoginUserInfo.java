package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * The logged-in user as the login server describes it. userType: "1" WeChat, "2" QQ, "3" Facebook,
 * "5" Line, "7" Google, "8" Google Play Games, anything else the SDK's own account.
 */
@Keep
public class LoginUserInfo {
    private String userName;
    private String icon;
    private String openId;
    private String userType;
    private boolean visitorFlag;
    private String deviceId;

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{userName='" + userName + "', userType='" + userType + "', visitorFlag=" + visitorFlag + "}";
    }
}
