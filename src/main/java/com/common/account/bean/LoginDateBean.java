/*
 * A Gson-serializable holder for login response fields, mostly plain getters and setters.
 * getLoginBeanJson serializes the whole object lazily and caches the result. @Keep stops code
 * shrinking from removing or renaming the class, which Gson accesses by reflection.
 */
package com.common.account.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.account.utils.LoginUtils;
import com.google.gson.Gson;

import java.util.List;

@Keep
public class LoginDateBean {

    private String status;
    private String leaveDay;
    private String token;
    private String userId;
    private String dbtUnionid;
    private String gameDataDate;
    private String gameDataVer;
    private List<LoginAccountInfo> accountInfo;
    /**
     * Defaults to an empty instance, so getUserInfo returns null only after setUserInfo(null).
     */
    private LoginUserInfo userInfo = new LoginUserInfo();

    /**
     * Cache for getLoginBeanJson; it stays empty until that method first succeeds.
     */
    private String loginBeanJson;

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public String getDbtUnionid() {
        return dbtUnionid;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getLoginBeanJson() {
        // Serialization runs only while the cache is empty. After a success, later setter changes
        // are not reflected in the returned string. On an exception it logs, leaves the cache
        // empty and retries on the next call.
        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(this);
            } catch (Exception e) {
                LoginUtils.logAccount("LoginDateBean Exception : " + e);
            }
        }
        return loginBeanJson;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setDbtUnionid(String dbtUnionid) {
        this.dbtUnionid = dbtUnionid;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Omits the cached JSON but includes the token in plain text.
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", dbtUnionid='" + dbtUnionid + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
