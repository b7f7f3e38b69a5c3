/*
 * Serves as the game's entry point for login and user data. loginWithType creates a new
 * GameLoginCallback for each call and sets its UI mode first, then starts the matching login
 * through the inherited loginProxy. Specified logins turn a numeric code into a LoginFormat type
 * and choose the proxy call from the GDPR state. Downloads and uploads of user data go to
 * GameDocProcessor, with the shared GameDocCallback handling their results.
 */
package app.game;

import app.callback.LoginCallback;
import app.account.login.GameDocProcessor;

import base.BaseLoginManager;

import router.ServiceLocator;

import android.text.TextUtils;

import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUpgradeManager;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.route.privacy.GDPRProvider;

/**
 * 游戏接口类
 */
public class GameLoginManager extends BaseLoginManager {

    public static GameLoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    public void loginWithType(int specify, String fbLoginMobile) {
        LoginCallback callBack = new GameLoginCallback();
        // The "0" check comes before specify. For example, specify 107 with fbLoginMobile "0"
        // still runs a TU login in no-UI mode. A null fbLoginMobile does not match and falls
        // through to the specify checks.
        if (TextUtils.equals("0", fbLoginMobile)) {
            callBack.setUiMode(false);
            loginProxy.loginByType(LoginFormat.TU.getLoginType(), callBack);
        } else if (specify == 1) {
            callBack.setUiMode(true);
            loginProxy.retryLogin(callBack);
        } else if (specify == 0) {
            callBack.setUiMode(true);
            loginProxy.loginWithUi(callBack);
        } else { // 指定登陆
            callBack.setUiMode(false);
            loginSpecified(specify, callBack);
        }
    }

    private void loginSpecified(int specify, LoginCallback callBack) {
        log("调用指定登录 specify = " + specify);
        // The type stays empty for any code other than 107, 108 or 111. For example, 5 fails at
        // once with an empty error code.
        String type = "";
        if (specify == 107) {
            type = LoginFormat.FB.getLoginType();
        } else if (specify == 108) {
            type = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) {
            type = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }
        if (TextUtils.isEmpty(type)) {
            log("不支持的登录类型");
            callBack.onLoginFailed("","不支持的登录类型");
        } else {
            GDPRProvider gdpr = ServiceLocator.getInstance().getProvider(GDPRProvider.class);
            // When no GDPRProvider is registered the state counts as 0. Only state 1 uses
            // loginWithType; every other value uses loginByType.
            int intCurrGDPR = gdpr != null ? gdpr.getGDPRStateCode(UserApp.curApp()) : 0;
            if (intCurrGDPR == 1) {
                loginProxy.loginWithType(type, callBack);
            } else {
                loginProxy.loginByType(type, callBack);
            }
        }
    }

    /**
     * 获取userInfo信息
     */

    public String getUserInfoJson() {
        // GameLoginCallback treats an empty result here as a failed login; logged out, it is empty.
        UserInfo userInfo = LoginUpgradeManager.getInstance().buildUserInfoFromLogin();
        return userInfo == null ? "" : userInfo.toString(UserApp.curApp());

    }

    /**
     * 游戏接口，用于下载用户数据
     */

    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        // The outcome reaches the game through the GameDocCallback success or failure methods, not
        // through a return value.
        GameDocProcessor.getInstance().fetchGameInfo(key, GameDocCallback.getInstance());
    }



    /**
     * 游戏接口，用于上传用户数据
     */
    public void uploadUserData(String key, String value) {
        // Both the key and the full value are written to the account log.
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        GameDocProcessor.getInstance().uploadGameInfo(key, value, GameDocCallback.getInstance());
    }
    // ================================InstanceHolder====================================

    /**
     * 静态内部类实现单例模式
     */
    private static class LoginManagerHolder {
        /**
         * Built once, the first time getInstance is called.
         */
        private static final GameLoginManager INSTANCE = new GameLoginManager();
    }

    private GameLoginManager() {
    }
}
