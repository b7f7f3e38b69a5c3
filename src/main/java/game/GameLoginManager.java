/*
 * Gives the game one entry point for account actions, such as login in UI and no-UI modes, logout,
 * unregister, user center, visitor binding and user-data transfer. Each login or logout action
 * builds a new GameLoginCallback and hands it to the inherited loginProxy. uiMode is true for
 * screen-based flows and false for no-UI flows, so the result reaches the matching GameSdk
 * notifier. Logout, unregister, visitor binding and getUserInfo act only when AccountManager
 * reports login state 1, and otherwise just log and return. showUserCenter checks for a non-empty
 * user id instead. User-data uploads and downloads go through GameDocProcessor and share the
 * single GameDocCallback, so their results reach the game as status 1 or 0 callbacks.
 * getSupportedLoginTypes and getUserInfo return strings directly instead of calling back.
 */
package game;

import base.BaseLoginManager;

import listener.GameCallback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginUpgradeManager;
import com.common.account.view.LoginViewHelper;
import com.google.gson.Gson;

import java.util.List;

import app.account.login.AccountManager;
import app.account.login.GameDocProcessor;

/**
 * 游戏登录管理器
 * 负责处理游戏与账号SDK之间的登录相关操作
 */
public class GameLoginManager extends BaseLoginManager {

    /**
     * 内部静态类实现单例模式
     * 延迟加载，在首次使用时才初始化实例
     */
    private static class LoginManagerHolder {
        /**
         * Holder idiom: the instance is created when getInstance is first called, not when the
         * outer class loads.
         */
        private static final GameLoginManager INSTANCE = new GameLoginManager();
    }

    /**
     * 获取单例实例
     * @return GameLoginManager单例对象
     */
    public static GameLoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    /**
     * 展示用户中心界面
     */
    public void showUserCenter() {
        log("游戏调用显示用户中心");

        // 检查用户是否已登录
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
            log("未登录,不显示用户中心");
            return;
        }

        LoginViewHelper.showUserCenter(new GameLoginCallback(true));
    }

    /**
     * 注销账号
     * 仅当用户已登录时执行注销操作
     */
    public void logoutIfLoggedIn() {
        int loginStatus = AccountManager.getInstance().getLoginState();
        log("游戏调用退出登录,当前登录状态: " + loginStatus);

        // Unregistering uses a no-UI callback, so its results go to the no-UI notifiers.
        if (loginStatus == 1) {
            GameLoginCallback gameLoginCallback = new GameLoginCallback(false);
            loginProxy.unregister(gameLoginCallback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    /**
     * 使用指定凭证登录
     */
    public void loginWithCredentials(String username, String password) {
        GameLoginCallback callback = new GameLoginCallback(false);
        // A no-UI callback, so the outcome arrives through serverNoUiLoginCallBack.
        loginProxy.requestVerifyCode(username, password, callback);
    }

    /**
     * 无UI界面登录
     * @param loginType 登录类型
     */
    public void loginNoUiByType(int loginType) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + loginType);
        GameLoginCallback callback = new GameLoginCallback(false);
        // The numeric type is sent as text; for example, 3 becomes "3".
        loginProxy.loginByType(String.valueOf(loginType), callback);
    }

    public void clearLoginInfo() {
        AccountManager.getInstance().clearLoginInfo();
    }

    /**
     * 下载用户数据
     * @param key 数据键
     */
    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        GameDocProcessor.getInstance().fetchGameInfo(key, GameDocCallback.getInstance());
    }

    /**
     * 获取当前登录状态
     * @return 登录状态码
     */
    public int getLoginStatus() {
        int status = AccountManager.getInstance().getLoginState();
        log("游戏调用： 获取登录状态: " + status);
        return status;
    }

    /**
     * 获取游戏内支持的登录项
     * @return 登录项JSON字符串
     */
    public String getSupportedLoginTypes() {
        List<LoginSupportItemInfo> loginTypes = LoginAdapterManager.getInstance().getAppSupportLoginType();
        // Gson serialises the list as a JSON array, so an empty list gives "[]".
        String jsonStr = new Gson().toJson(loginTypes);
        log("游戏获取当前支持的登录类型："+jsonStr);
        return jsonStr;
    }

    /**
     * 上传用户数据
     * @param key 数据键
     * @param value 数据值
     */
    public void uploadUserData(String key, String value) {
        // The value is written to the log in full.
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        GameDocProcessor.getInstance().uploadGameInfo(key, value, GameDocCallback.getInstance());
    }

    /**
     * 显示登录界面
     */
    public void loginWithUi() {
        GameLoginCallback gameLoginCallback = new GameLoginCallback(true);
        loginProxy.loginWithUi(gameLoginCallback);
    }

    /**
     * 无UI界面登录（指定类型和参数）
     */
    public void loginNoUiWithOpenId(String loginTypeItem, String subToken, String openid) {
        // Only the type and subToken appear in the log, while openid is not written.
        log("游戏调用无Ui登录： serverLoginAppNoUi type:" + loginTypeItem + " openId:" + subToken + " unionPassword:***");
        GameLoginCallback gameLoginCallback = new GameLoginCallback(false);
        loginProxy.loginWithParams(loginTypeItem, subToken, openid, gameLoginCallback);
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        int loginStatus = AccountManager.getInstance().getLoginState();
        log("游戏调用退出登录,当前登录状态: " + loginStatus);

        if (loginStatus == 1) {
            // UI mode when the login screens are there, so the logout reports through the UI
            // notifiers.
            GameLoginCallback gameLoginCallback = new GameLoginCallback(LoginViewHelper.isViewReady());
            loginProxy.logout(gameLoginCallback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * Activity结果回调处理
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化账号工具类
     * @param context 应用上下文
     */
    public void initAccountUtils(Context context) {
        // Only the upgrade check runs here.
        LoginUpgradeManager.getInstance().checkFirstUpgrade();
    }

    /**
     * 初始化登录适配器
     * @param application 应用实例
     */
    public void initLoginAdapter(Application application) {
        LoginAdapterManager.getInstance().init(application);
    }

    /**
     * 游客登录后绑定三方账号
     * 仅当用户当前是游客账号登录时执行
     */
    public void bindVisitorAccount() {
        log("游客账号绑定三方账号登录");
        // The callback is created before the checks, so the failure path below can report through
        // it in UI mode as serverLoginResultCallBack(2, "").
        GameCallback visitorBindLoginCallback = new GameLoginCallback(true);

        if (AccountManager.getInstance().getLoginState() == 1) {
            LoginDateBean loginData = AccountManager.getInstance().getUserInfoBean();
            // Each level is checked for null, so a missing bean or user info falls through to the
            // failure report.
            if (loginData != null && loginData.getUserInfo() != null && loginData.getUserInfo().isVisitorFlag()) {
                visitorBindLoginCallback.setVisitor(true);// 标记为游客绑定登录流程
                // The visitor flag rides on the callback so the retried login can tell a binding
                // flow from a normal login.
                loginProxy.retryLogin(visitorBindLoginCallback);
                return;
            }
        }
        log("游客账号绑定三方账号登录失败，登录状态或登录账号异常");
        visitorBindLoginCallback.onLoginFailed("", "登录状态或登录账号异常");
    }

    /**
     * 获取用户信息
     * @return 用户信息字符串
     */
    public String getUserInfo() {
        int loginStatus = AccountManager.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态："+loginStatus);
        if(loginStatus == 1){
            return AccountManager.getInstance().getUserInfo();
        }
        // Any state other than 1 returns the empty string, not null.
        return "";
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private GameLoginManager() {
    }

}
