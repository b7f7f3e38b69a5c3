/*
 * Singleton entry point through which the game starts logins and saves or fetches user data by
 * key. Each login call builds a fresh GameLoginCallback and picks a route from type and account.
 * Type "0" uses the TU login type, account 1 uses autoLogin, account 0 uses manualLogin, and the
 * codes 107, 108 and 111 use a specific provider. Any other code fails. User-data calls go to
 * GameDocProcessor with the shared GameDocCallback, which reports back to GameSdk.
 */
package game.login2;

import android.text.TextUtils;

import app.account.login.AccountManager;
import app.account.login.GameDocProcessor;

import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUpgradeManager;
import com.common.common.UserApp;

import gamecallback.GameCallback;

import accountbase.BaseManager;

public class GameLoginManager extends BaseManager {

    public static GameLoginManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final GameLoginManager INSTANCE = new GameLoginManager();
    }

    private GameLoginManager() {
    }

    /**
     * Maps the code to a login type: 107 to FB, 108 to GOOGLE and 111 to GOOGLE_GAME_SERVICE. Any
     * other code leaves loginClass empty, which fails the callback with an empty error code.
     */
    private void loginByType(int account, GameCallback gameCallback) {
        log("调用指定登录 specify = " + account);
        String loginClass = "";
        if (account == 107) {
            loginClass = LoginFormat.FB.getLoginType();
        } else if (account == 108) {
            loginClass = LoginFormat.GOOGLE.getLoginType();
        } else if (account == 111) {
            loginClass = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }
        if (TextUtils.isEmpty(loginClass)) {
            log("不支持的登录类型");
            gameCallback.onLoginFailed("", "不支持的登录类型");
        } else {
            // When AccountManager reports login state 1, the provider goes through bindLogin.
            // Every other state does a plain login.
            if (AccountManager.getInstance().getLoginState() == 1) {
                loginManager.bindLogin(loginClass, gameCallback);
            } else {
                loginManager.login(loginClass, gameCallback);
            }
        }
    }

    public String getUserInfo(){
        // Rebuilt from the current login on each call rather than cached, and turned into a string
        // using the current app object.
        return LoginUpgradeManager.getInstance().buildUserInfoFromLogin().toString(UserApp.curApp());
    }


    public void uploadUserData(String key, String content) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + content);
        GameDocProcessor.getInstance().uploadGameInfo(key, content, GameDocCallback.getInstance());
    }

    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        GameDocProcessor.getInstance().fetchGameInfo(key, GameDocCallback.getInstance());
    }

    public void login(int account, String type) {
        GameCallback gameCallback = new GameLoginCallback();
        // Type "0" wins over account, so login(1, "0") runs the TU login with relogin off and
        // never reaches autoLogin.
        if(TextUtils.equals("0", type)) {
            gameCallback.setRelogin(false);
            loginManager.login(LoginFormat.TU.getLoginType(), gameCallback);
        }else {
            if (account == 1) {
                gameCallback.setRelogin(true);
                loginManager.autoLogin(gameCallback);
            } else if (account == 0) {
                gameCallback.setRelogin(true);
                loginManager.manualLogin(gameCallback);
            } else {
                // For example, account 108 with type "1" reaches loginByType with relogin off and
                // logs in through GOOGLE.
                gameCallback.setRelogin(false);
                loginByType(account, gameCallback);
            }
        }
    }
}
