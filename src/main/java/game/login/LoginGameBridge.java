/*
 * Facade the game calls for login, account and saved-data actions, delegating to AccountManager,
 * GameDocProcessor, LoginViewHelper and the loginManager inherited from BaseManager. Each
 * login-related action builds a fresh LoginGameCallback whose flag routes results to GameSdk's UI
 * callbacks (true) or no-UI callbacks (false); logout takes the flag from
 * LoginViewHelper.isViewReady. Login state 1 is the only state treated here as logged in: logout,
 * account logout, user info and visitor binding do nothing or fail otherwise. Data calls pass the
 * shared GameDocCallback instance.
 */
package game.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.account.login.AccountManager;
import app.account.login.GameDocProcessor;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginUpgradeManager;
import com.common.account.view.LoginViewHelper;
import com.google.gson.Gson;

import java.util.List;

import callback.GameCallback;
import manager.BaseManager;

/**
 * 游戏登录桥接
 */
public class LoginGameBridge extends BaseManager {

    private LoginGameBridge() {}

    /**
     * 获取单例
     */
    public static LoginGameBridge getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 上传用户数据
     */
    public void uploadUserData(String key, String value) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        GameDocProcessor.getInstance().uploadGameInfo(key, value, GameDocCallback.getInstance());
    }

    /**
     * 下载用户数据
     */
    public void uploadUserDataKey(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        // Fetches the stored value for key; the result reaches the game through GameDocCallback's
        // download callbacks.
        GameDocProcessor.getInstance().fetchGameInfo(key, GameDocCallback.getInstance());
    }

    /**
     * 显示用户中心
     */
    public void showUserCenter() {
        log("游戏调用显示用户中心");
        List accountList = AccountManager.getInstance().getAccountList();
        // An empty account list is treated as not logged in, and the game gets no callback in that
        // case.
        if (accountList.isEmpty()) {
            log("未登录,不显示用户中心");
            return;
        }
        LoginViewHelper.showUserCenter(new LoginGameCallback(true));
    }

    /**
     * 游客绑定三方账号
     */
    public void bindVisitorAccount() {
        log("游客账号绑定三方账号登录");
        GameCallback cb = new LoginGameCallback(true);
        // Binding proceeds only when logged in (state 1) and the current user info carries the
        // visitor flag; a missing bean or missing user info falls through to the failure path.
        if (AccountManager.getInstance().getLoginState() == 1) {
            LoginDateBean bean = AccountManager.getInstance().getUserInfoBean();
            if (bean != null && bean.getUserInfo() != null && bean.getUserInfo().isVisitorFlag()) {
                cb.setBindAccount(true);
                loginManager.bindVisitor(cb);
                return;
            }
        }
        log("游客账号绑定三方账号登录失败，登录状态或登录账号异常");
        // Because cb was built with true, this reaches GameSdk.serverLoginResultCallBack(2, "")
        // with an empty code.
        cb.onLoginFail("", "登录状态或登录账号异常");
    }

    /**
     * 三方登录
     */
    public void loginWithThirdParty(String account, String loginType) {
        LoginGameCallback cb = new LoginGameCallback(false);
        loginManager.loginWithThirdParty(account, loginType, cb);
    }

    /**
     * 初始化登录
     */
    public void initLogin(Application app) {
        LoginAdapterManager.getInstance().init(app);
    }

    /**
     * 无 UI 登录
     */
    public void loginNoUi(int method) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + method);
        LoginGameCallback cb = new LoginGameCallback(false);
        // The numeric method is passed to loginManager as its decimal string, so 3 becomes "3".
        loginManager.loginNoUiByType(String.valueOf(method), cb);
    }

    /**
     * 获取登录状态
     */
    public int getLoginState() {
        int state = AccountManager.getInstance().getLoginState();
        log("游戏调用： 获取登录状态: " + state);
        return state;
    }

    /**
     * 退出登录
     */
    public void logoutLogin() {
        int state = AccountManager.getInstance().getLoginState();
        log("游戏调用退出登录,当前登录状态: " + state);
        if (state == 1) {
            // The callback mode follows whether the login view is ready, so results go to the UI
            // callbacks only when it is.
            boolean ready = LoginViewHelper.isViewReady();
            LoginGameCallback cb = new LoginGameCallback(ready);
            loginManager.logout(cb);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * 无 UI 登录（带 openId 与密码）
     */
    public void loginNoUiWithPassword(String method, String openId, String password) {
        // the password itself is not written to the log
        log("游戏调用无Ui登录： serverLoginAppNoUi type:" + method + " openId:" + openId + " unionPassword:***");
        LoginGameCallback cb = new LoginGameCallback(false);
        loginManager.loginWithPassword(method, openId, password, cb);
    }

    /**
     * 获取支持的登录类型
     */
    public String getSupportLoginTypes() {
        List<LoginSupportItemInfo> supportList = LoginAdapterManager.getInstance().getAppSupportLoginType();
        Gson gson = new Gson();
        // An empty support list serializes to "[]".
        String json = gson.toJson(supportList);
        log("游戏获取当前支持的登录类型：" + json);
        return json;
    }

    public void openLoginPage(Context ctx) {
        // Only runs LoginUpgradeManager's first-upgrade check.
        LoginUpgradeManager.getInstance().checkFirstUpgrade();
    }

    /**
     * 清除登录信息
     */
    public void releaseLogin() {
        // Clears stored login info directly; no LoginGameCallback is created.
        AccountManager.getInstance().clearLoginInfo();
    }

    /**
     * 注销登录
     */
    public void unregisterLogin() {
        LoginGameCallback cb = new LoginGameCallback(true);
        loginManager.unregister(cb);
    }

    /**
     * 获取用户信息
     */
    public String getUserInfo() {
        int state = AccountManager.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态：" + state);
        if (state == 1) {
            return AccountManager.getInstance().getUserInfo();
        }
        // When not logged in, this yields an empty string rather than null.
        return "";
    }

    /**
     * 处理 Activity 回调
     */
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        loginManager.onActivityResult(reqCode, resCode, data);
    }

    /**
     * 注销账号
     */
    public void logoutCallback() {
        int state = AccountManager.getInstance().getLoginState();
        log("游戏调用退出登录,当前登录状态: " + state);
        if (state == 1) {
            // Unlike logoutLogin, results always go to the no-UI callbacks here.
            LoginGameCallback cb = new LoginGameCallback(false);
            loginManager.logoutAccount(cb);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    private static abstract class InstanceHolder {
        private static final LoginGameBridge INSTANCE = new LoginGameBridge();
    }
}
