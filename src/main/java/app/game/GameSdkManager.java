/*
 * Singleton that starts the game's login through the inherited login proxy. When the account
 * manager reports login state 1, it takes the retry (switch account) path; any other state opens
 * the UI login.
 */
package app.game;

import app.account.login.AccountManager;

import base.BaseLoginManager;

public class GameSdkManager extends BaseLoginManager {

    public static GameSdkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is first loaded on the first getInstance call, so the single instance is
     * built lazily and the JVM creates it only once.
     */
    private abstract static class InstanceHolder {
        private static final GameSdkManager instance = new GameSdkManager();
    }

    private GameSdkManager() {
    }

    public void startLogin() {
        GameLoginCallback iCallback = new GameLoginCallback();
        if (AccountManager.getInstance().getLoginState() == 1) {
            log("游戏调用：切换账号");
            loginProxy.retryLogin(iCallback);
        } else {
            log("游戏调用：执行登录逻辑");
            loginProxy.loginWithUi(iCallback);
        }
    }

}
