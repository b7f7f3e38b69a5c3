/*
 * Turns login outcomes into GameSdk.loginCallback calls: code 1 carries the user-info JSON that
 * GameLoginManager builds, and code 0 carries an error text. The specified flag is set through
 * setUiMode before a login starts and read back by isUiMode. It also decides which of two GameSdk
 * callbacks an offline event triggers. Most of the remaining overrides pass straight through to
 * the LoginCallback default methods.
 */
package app.game;

import app.callback.LoginCallback;
import app.callback.LoginTypeInfo;

import android.text.TextUtils;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

/**
 * 游戏登录回调
 */
public class GameLoginCallback implements LoginCallback {

    /**
     * Defaults to false until setUiMode is called. GameLoginManager sets it on every path before
     * it starts a login.
     */
    private boolean specified;

    /**
     * 需要指定登录
     */
    @Override
    public boolean isUiMode() {
        return specified;
    }

    /***
     * 登录成功
     */
    @Override
    public void onLoginSuccess() {
        String json = GameLoginManager.getInstance().getUserInfoJson();
        // GameLoginManager returns an empty string when no UserInfo can be built. That case is
        // reported as code 0 with a fixed message, so code 1 is never sent without user data.
        if (!TextUtils.isEmpty(json)) {
            log("通知游戏登录成功:" + json);
            notifyGame(1, json);
        } else {
            log("通知游戏登录失败:userInfo = null");
            notifyGame(0, "userInfo is null");
        }
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        log("通知游戏登录失败, code:" + errorCode + " msg:" + errorMsg);
        // Only errorMsg reaches the game; errorCode appears only in the log.
        notifyGame(0, errorMsg);
    }

    /*** 登录取消 */
    @Override
    public void onLoginCancel() {
        log("通知游戏取消登录");
        notifyGame(0, "取消登录");
    }

    @Override
    public void onVersionTooLow() {
        LoginCallback.super.onVersionTooLow();
    }

    /** 登录失败掉线 */
    @Override
    public void onLoginOffline() {
        log("通知游戏登录失败掉线");
        // A UI-mode login reports an invalid login state, while a no-UI login reports an invalid
        // token.
        if (specified) {
            GameSdk.serverLoginStateInvalidCallBack();
        } else {
            GameSdk.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    /** 设置为指定用户登录 */
    @Override
    public GameLoginCallback setUiMode(boolean specified) {
        this.specified = specified;
        // Returns this, so the call can be chained.
        return this;
    }

    @Override
    public void onSupportedLoginTypes(LoginTypeInfo loginType) {
        LoginCallback.super.onSupportedLoginTypes(loginType);
    }

    @Override
    public void onNeedBindPlatform() {
        LoginCallback.super.onNeedBindPlatform();
    }

    @Override
    public void onLoginErrorCode(int errCode) {
        LoginCallback.super.onLoginErrorCode(errCode);
    }

    @Override
    public boolean onNeedRestoreAccount() {
        return LoginCallback.super.onNeedRestoreAccount();
    }


    public void onCheckLinkPlatform(boolean checkLinkPlat) {
        LoginCallback.super.onCheckLinkPlatform(checkLinkPlat);
    }

    public LoginCallback setGoogleLogin(boolean isGLogin) {
        return LoginCallback.super.setGoogleLogin(isGLogin);
    }

    // ------------------------------------------------------------------
    // Method
    // ------------------------------------------------------------------

    /**
     * 通知游戏
     */
    private void notifyGame(int code, String msg) {
        GameSdk.loginCallback(code, msg);
    }

    // ------------------------------------------------------------------
    // Log
    // ------------------------------------------------------------------

    protected void log(String msg) {
        LoginUtils.logAccount("V1GameCallBack ---" + msg);
    }

}
