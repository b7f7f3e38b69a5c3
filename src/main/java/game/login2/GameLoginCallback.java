/*
 * Callback for one login attempt that reports the result to GameSdk and passes other events to
 * GameLoginBridge, with itself as the argument. A successful login reports status 1 with the
 * user-info string from GameLoginManager, but is turned into a failure if that string is empty.
 * Failures and cancellations report status 0 with a message. The relogin flag, set before the
 * login starts, picks which GameSdk callback handles a disconnect.
 */
package game.login2;

import android.text.TextUtils;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

import gamecallback.GameCallback;
import gamecallback.GameLoginBridge;
import gamecallback.UserInfoCallback;

public class GameLoginCallback implements GameCallback {
    /**
     * Defaults to false. GameLoginManager.login sets it to true only for auto and manual login.
     */
    private boolean relogin;

    @Override
    public void onLoginRequested() {
        GameLoginBridge.onLoginRequested(this);
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        logMessage("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u5931\u8d25, code:" + code + " msg:" + msg);
        reportLoginResult(0, msg);
    }

    @Override
    public boolean isRelogin() {
        return this.relogin;
    }

    @Override
    public void onLoginSuccess() {
        String content = GameLoginManager.getInstance().getUserInfo();
        // TextUtils.isEmpty treats both null and "" as empty, so either one reports failure with
        // status 0 instead of success.
        if (!TextUtils.isEmpty(content)) {
            logMessage("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u6210\u529f:" + content);
            reportLoginResult(1, content);
            return;
        }
        logMessage("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u5931\u8d25:userInfo = null");
        reportLoginResult(0, "userInfo is null");
    }

    @Override
    public boolean isLoggedIn() {
        return GameLoginBridge.isLoggedIn(this);
    }

    @Override
    public GameLoginCallback setRelogin(boolean relogin) {
        this.relogin = relogin;
        // Returns this so the setter can be chained in the same expression that starts the login.
        return this;
    }

    @Override
    public GameCallback setLoginFlag(boolean flag) {
        return GameLoginBridge.setLoginFlag(this, flag);
    }

    protected void logMessage(String msg) {
        LoginUtils.logAccount("V1GameCallBack ---" + msg);
    }

    @Override
    public void onDisconnect() {
        logMessage("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u5931\u8d25\u6389\u7ebf");
        // A relogin-style session reports serverLoginStateInvalidCallBack, and any other session
        // reports serverNoUiLoginTokenInvalidCallBack.
        if (this.relogin) {
            GameSdk.serverLoginStateInvalidCallBack();
        } else {
            GameSdk.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public void onLogout() {
        GameLoginBridge.onLogout(this);
    }

    @Override
    public void onLoginCancel() {
        logMessage("\u901a\u77e5\u6e38\u620f\u53d6\u6d88\u767b\u5f55");
        reportLoginResult(0, "\u53d6\u6d88\u767b\u5f55");
    }

    @Override
    public void onErrorCode(int code) {
        GameLoginBridge.onErrorCode(this, code);
    }

    @Override
    public void onAccountResult(UserInfoCallback callback) {
        GameLoginBridge.onAccountResult(this, callback);
    }

    @Override
    public void onSwitchAccount(boolean isDel) {
        GameLoginBridge.onSwitchAccount(this, isDel);
    }

    /**
     * Every login result goes through here; across this class 1 always means success and 0 means
     * failure, cancel or empty user info.
     */
    private void reportLoginResult(int code, String result) {
        GameSdk.loginCallback(code, result);
    }
}
