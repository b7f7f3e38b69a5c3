package com.common.account.adapter;

import android.content.Intent;
import android.net.NetworkInfo;

import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginStatistics;
import com.common.account.utils.LoginUtils;
import com.common.account.view.LoginViewHelper;
import com.common.base.NetworkUtil;
import com.common.common.UserAppHelper;

import app.account.login.AccountManager;
import callback.LoginResultListener;
import listener.GameCallback;
import p.LoginCallback;

/**
 * One login platform. A login ends through loginServerResultTip, which saves the account, shows
 * the result, tells the game and ends the processor's login (the done callback).
 */
public abstract class AbstractLoginAdapter implements AccountLoginAdapterProvider {

    /** The server's code for a bind whose login already belongs to another account. */
    public static final String CODE_ACCOUNT_EXISTS = "-98";
    /** The code of a login that could not start because there is no network. */
    public static final String CODE_NO_NETWORK = "-2";

    private GameCallback gameCallback;
    private LoginResultListener loginDoneCallback;

    public final LoginCallback loginServerResultTip = new LoginCallback() {
        @Override
        public void onSuccess(LoginResultBean result) {
            log("登录成功");
            AccountManager.getInstance().updateUserInfo(result);
            LoginStatistics.reportLoginSuccess(getLoginFormat().getLoginName(), result);
            LoginViewHelper.dismissLoginView();
            LoginViewHelper.notifyLoginState(isUiMode(), "1", null);
            if (gameCallback != null) {
                gameCallback.onLoginSuccess();
                gameCallback.dispatchResult(true);
            }
            done(true);
        }

        @Override
        public void onFail(String msg, String code) {
            log("登录失败 code:" + code + " msg:" + msg);
            LoginStatistics.reportLoginFailed(getLoginFormat().getLoginName(), msg);
            showLoading(false);
            done(false);
            if (CODE_ACCOUNT_EXISTS.equals(code) && gameCallback != null && gameCallback.isVisitor()) {
                // the login to bind already has an account: offer to log into it
                LoginViewHelper.showLoginView(gameCallback);
                return;
            }
            LoginViewHelper.notifyLoginState(isUiMode(), "2", null);
            if (gameCallback != null) {
                gameCallback.onLoginFailed(code, msg);
                gameCallback.dispatchResult(false);
            }
        }

        @Override
        public void offLine() {
            log("登录token失效");
            showLoading(false);
            done(false);
        }
    };

    public abstract LoginIconBean getIconBean();

    public abstract LoginFormat getLoginFormat();

    /** Starts a login; p1 and p2 are the platform's parameters (an openId, a password, a token). */
    public void login(String p1, String p2) {
        log("开始登录");
        LoginStatistics.reportLoginStart(getLoginFormat().getLoginName());
    }

    public int getType() {
        return getLoginFormat().getType();
    }

    public int getSubType() {
        return getLoginFormat().getSubType();
    }

    public void setGameCallback(GameCallback gameCallback) {
        this.gameCallback = gameCallback;
    }

    public GameCallback getGameCallback() {
        return gameCallback;
    }

    public void setLoginDoneCallback(LoginResultListener loginDoneCallback) {
        this.loginDoneCallback = loginDoneCallback;
    }

    /** The result of a screen that this adapter started for a result. */
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Asks for a verification code (phone and email logins). */
    public void getVerifyCode(String param) {
    }

    /** Without a network the login fails at once through tip. */
    protected boolean hasNetWork(LoginCallback tip) {
        NetworkInfo network = NetworkUtil.getConnectivityManager(UserAppHelper.getApplication()).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        tip.onFail("network unavailable", CODE_NO_NETWORK);
        return false;
    }

    /** The spinner over the login screens, in UI mode. */
    protected void showLoading(boolean visible) {
        LoginViewHelper.setLoading(isUiMode(), visible);
    }

    /** The user backed out of the platform's sign-in. */
    protected void onLoginCancelled(String reason) {
        log("取消登录 " + reason);
        LoginStatistics.reportLoginCancel(getLoginFormat().getLoginName(), reason);
        showLoading(false);
        done(false);
        if (gameCallback != null) {
            gameCallback.onLoginCancel();
            gameCallback.dispatchResult(false);
        }
    }

    private boolean isUiMode() {
        return gameCallback != null && gameCallback.isUiMode();
    }

    private void done(boolean success) {
        if (loginDoneCallback != null) {
            loginDoneCallback.onResult(success);
        }
    }

    protected void log(String msg) {
        LoginUtils.logAccount(getClass().getSimpleName() + " ---" + msg);
    }
}
