/*
 * Receives login outcomes and forwards them to GameSdk, with the visitor flag choosing between the
 * result-callback channel and the no-UI channel for each event. The codes sent are 1 for success,
 * 2 for failure and 0 for cancel. It also queues UserInfoCallback listeners and runs them on
 * notifyCallbacks; the bindAccount flag is only stored and read back.
 */
package game.login;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

import java.util.Iterator;
import java.util.LinkedList;

import callback.GameCallback;
import callback.UserInfoCallback;

/**
 * 游戏登录回调
 */
public class LoginGameCallback implements GameCallback {

    private boolean visitor;
    /**
     * Raw list of UserInfoCallback; addFirst makes notifyCallbacks run them newest first.
     */
    private final LinkedList callbacks = new LinkedList();
    private boolean bindAccount;

    public LoginGameCallback(boolean visitor) {
        this.visitor = visitor;
    }

    @Override
    public void onLogout() {
        // Sent regardless of the visitor flag.
        GameSdk.serverLoginUserCenterCloseCallBack();
    }

    @Override
    public void onLoginFail(String code, String msg) {
        logCallback("通知游戏登录失败 code:" + code + " msg:" + msg);
        if (visitor) {
            GameSdk.serverLoginResultCallBack(2, code);
        } else {
            String result = String.valueOf(2);
            // Example: code "-3" sends ("-3", "-3"), while code "500" sends ("2", "500"); only -2
            // and -3 pass through as the result.
            if ("-2".equals(code) || "-3".equals(code)) {
                result = code;
            }
            GameSdk.serverNoUiLoginCallBack(result, code);
        }
    }

    @Override
    public boolean isVisitor() {
        return visitor;
    }

    @Override
    public void onLoginSuccess() {
        logCallback("通知游戏登录成功");
        if (visitor) {
            GameSdk.serverLoginResultCallBack(1);
        } else {
            GameSdk.serverNoUiLoginCallBack(String.valueOf(1));
        }
    }

    @Override
    public boolean isBindAccount() {
        return bindAccount;
    }

    @Override
    public LoginGameCallback setBindAccount(boolean bindAccount) {
        this.bindAccount = bindAccount;
        return this;
    }

    protected void logCallback(String message) {
        LoginUtils.logAccount("V3GameCallback ---" + message);
    }

    @Override
    public void onDisconnect() {
        logCallback("通知游戏登录失败掉线");
        if (visitor) {
            GameSdk.serverLoginStateInvalidCallBack();
        } else {
            GameSdk.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public void onExitLogin() {
        logCallback("通知游戏退出登录");
        if (visitor) {
            GameSdk.serverLoginStateExitCallBack();
        } else {
            GameSdk.serverNoUiLoginAccountExitCallBack();
        }
    }

    @Override
    public void onCancelLogin() {
        logCallback("通知游戏取消登录");
        if (visitor) {
            GameSdk.serverLoginResultCallBack(0);
        } else {
            GameSdk.serverNoUiLoginCallBack(String.valueOf(0));
        }
    }

    @Override
    public void onUnregister(int status) {
        logCallback("通知游戏注销：" + status);
        // Statuses other than 1 are logged but not forwarded to the game.
        if (status == 1) {
            GameSdk.serverLoginUserOverCallBack();
        }
    }

    @Override
    public LoginGameCallback setVisitor(boolean visitor) {
        this.visitor = visitor;
        return this;
    }

    @Override
    public void addCallback(UserInfoCallback callback) {
        callbacks.addFirst(callback);
    }

    @Override
    public void notifyCallbacks(boolean success) {
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            ((UserInfoCallback) iterator.next()).onResult(success);
        }
        // Clearing after the loop means each registered callback runs at most once; if one throws,
        // the later ones and the clear are skipped.
        callbacks.clear();
    }
}
