/*
 * Static entry point for the login screens. Each call looks up a LoginViewUi service lazily and
 * forwards to it. When none is registered, each call has its own fallback: it fails the callback,
 * only logs, sends the saved login directly, or tells the dismiss listener through onNoUiMiss.
 */
package com.common.account.view;

import app.account.login.LoginProcessor;

import callback.DismissListener;
import listener.GameCallback;

import router.ServiceLocator;

import com.common.account.utils.LoginUtils;

/**
 * 登录的默认view帮助类
 *
 */
public abstract class LoginViewHelper {

    /**
     * The UI is cached after the first lookup that finds one; a null result is looked up again on
     * every call.
     */
    private static LoginViewUi loginView;

    public static boolean isViewReady() {
        initView();
        return loginView != null;
    }

    public static void showLoginChoice( GameCallback register) {
        if (isViewReady()) {
            loginView.showLoginChoice(register);
        } else {
            register.onLoginFailed("","登录选择 不支持无UI调用");
        }
    }

    public static void showLoginView( GameCallback register) {
        if (isViewReady()) {
            loginView.showLoginView(register);
        } else {
            logMessage("账号已存在,无UI,调用直接登录");
            // With no UI the saved login is sent again at once (cancelLogin does the direct login).
            LoginProcessor.getInstance().cancelLogin();
        }
    }

    public static void showRequesting() {
        if (isViewReady()) {
            loginView.showRequesting();
        }
    }

    public static void hideRequesting() {
        if (isViewReady()) {
            loginView.hideRequesting();
        }
    }

    /**
     * Only the show case is forwarded; passing false does nothing here.
     */
    public static void setLoading(boolean show, boolean now) {
        if (show && isViewReady()) {
            loginView.showLoading(now);
        }
    }

    public static void showUserCenter( GameCallback listener) {
        if (isViewReady()) {
            loginView.showUserCenter(listener);
        } else {
            listener.onLoginFailed("","用户中心 不支持无UI调用");
        }
    }

    public static void dismissLoginView() {
        if (isViewReady()) {
            loginView.dismissLoginView();
        }
    }

    public static void showOfflineDialog( GameCallback register) {
        // Both UI mode on the callback and a registered UI are needed; otherwise only a log line
        // is written.
        if (register.isUiMode() && isViewReady()) {
            loginView.showOfflineDialog(register);
        } else {
            logMessage("Token失败，无UI下不显示离线弹框");
        }
    }


    public static void notifyLoginState(boolean show, String title,DismissListener dismissListener) {
        if (show && isViewReady()) {
            loginView.showLoginState(title,dismissListener);
        } else {
            // When no state window is shown, the listener still hears back, through onNoUiMiss; a
            // null listener is skipped.
            if (dismissListener != null) {
                dismissListener.onNoUiMiss();
            }
        }
    }

    private static void initView() {
        if (loginView == null) {
            loginView = (LoginViewUi) ServiceLocator.getInstance().getService(LoginViewUi.class);
        }
    }

    private static void logMessage(String message) {
        LoginUtils.logAccount("LoginViewHelper ---" + message);
    }
}
