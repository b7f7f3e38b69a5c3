/*
 * Relays login outcomes to GameSdk, choosing between the UI notifiers and the no-UI notifiers from
 * the uiMode flag. uiMode is set at construction and can be switched later through the fluent
 * setUiMode. setVisitor marks a flow as a visitor binding. Listeners are queued by
 * addResultListener and each receives one onResult call from dispatchResult, after which the queue
 * is emptied.
 */
package game;

import listener.GameCallback;
import callback.LoginResultListener;

import com.common.game.GameSdk;

import java.util.LinkedList;

public class GameLoginCallback implements GameCallback {

    /**
     * Defaults to false and is set only through setVisitor.
     */
    private boolean visitor;//是否游客绑定登录
    /**
     * true-指定界面登录 false-无界面登录
     */
    private boolean uiMode;

    private final LinkedList<LoginResultListener> pendingCallbacks = new LinkedList<>();

    public GameLoginCallback(boolean uiMode) {
        this.uiMode = uiMode;
    }

    @Override
    public void onLoginOffline() {
        String msg = "通知游戏登录失败掉线";
        logMessage(msg);
        if (uiMode) {
            GameSdk.serverLoginStateInvalidCallBack();
        } else {
            GameSdk.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public boolean isUiMode() {
        return uiMode;
    }

    @Override
    public void onLoginSuccess() {
        String msg = "通知游戏登录成功";
        logMessage(msg);
        if (uiMode) {
            GameSdk.serverLoginResultCallBack(1);
        } else {
            GameSdk.serverNoUiLoginCallBack(String.valueOf(1));
        }
    }

    @Override
    public boolean isVisitor() {
        return visitor;
    }

    @Override
    public void onLoginCancel() {
        String msg = "通知游戏取消登录";
        logMessage(msg);
        if (uiMode) {
            GameSdk.serverLoginResultCallBack(0);
        } else {
            GameSdk.serverNoUiLoginCallBack(String.valueOf(0));
        }
    }

    @Override
    public void onLoginFailed(String errorCode, String msg) {
        String logMsg = "通知游戏登录失败 code:" + errorCode + " msg:" + msg;
        logMessage(logMsg);
        if (uiMode) {
            GameSdk.serverLoginResultCallBack(2, errorCode);
        } else {
            // No-UI failures report the tag "2", except for error codes "-2" and "-3", which are
            // passed as the tag themselves; for example, "-3" gives tag "-3", and "500" gives tag
            // "2".
            String localTag = "-2";
            String realTag = "-3";

            String loginTag = String.valueOf(2);

            if (localTag.equals(errorCode) || realTag.equals(errorCode)) {
                loginTag=errorCode;
            }
            GameSdk.serverNoUiLoginCallBack(loginTag, errorCode);
        }
    }

    @Override
    public GameLoginCallback setUiMode(boolean uiMode) {
        this.uiMode = uiMode;
        return this;
    }

    @Override
    public void addResultListener(LoginResultListener callback) {
        // Adding at the head makes dispatchResult notify the newest listener first.
        pendingCallbacks.addFirst(callback);
    }

    @Override
    public void notifyGameCallback() {
        GameSdk.serverLoginUserCenterCloseCallBack();
    }


    /**
     * 登录日志信息打印
     */
    protected void logMessage(String msg) {
        com.common.account.utils.LoginUtils.logAccount("V3GameCallback ---" + msg);
    }

    @Override
    public void dispatchResult(boolean isExit) {
        for (LoginResultListener i : pendingCallbacks) {
            i.onResult(isExit);
        }
        // Clearing after the loop keeps a listener from getting a second result on a later
        // dispatch.
        pendingCallbacks.clear();
    }

    @Override
    public void onAccountCancelled(int forceLogin) {
        String msg = "通知游戏注销：" + forceLogin;
        this.logMessage(msg);
        // Only a forceLogin value of 1 reaches the game; any other value is just logged.
        if (forceLogin == 1) {
            GameSdk.serverLoginUserOverCallBack();

        }
    }

    @Override
    public void onLogout() {
        String msg = "通知游戏退出登录";
        logMessage(msg);
        if (uiMode) {
            GameSdk.serverLoginStateExitCallBack();
        } else {
            GameSdk.serverNoUiLoginAccountExitCallBack();
        }
    }

    @Override
    public GameLoginCallback setVisitor(boolean visitor) {
        this.visitor = visitor;
        return this;
    }
}
