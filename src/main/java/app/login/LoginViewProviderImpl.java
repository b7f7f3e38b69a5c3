/*
 * Drives the account login screens. Public entry points post their work to the UI thread through
 * LoginUtils.runOnUiThread, and views are shown or removed in LoginViewManager by string tag.
 * Dialog callbacks send each choice either to LoginService (login by type, relogin, logout, cancel
 * account) or to another page. The GameLoginCallback passed in is shared state: a flow sets a
 * result listener on it with setResultListener, then starts a service call. That listener later
 * hides loading, closes pages or refreshes the user center, so each flow sets up its own listener
 * before its call.
 */
package app.login;

import callback.BindExistAccountCallback;
import callback.ConfirmCallback;
import callback.GameLoginCallback;
import callback.LoginPageCallback;
import callback.LoginStateCallback;
import callback.ReloginCallback;
import app.login.UserCenterCallback;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUtils;
import com.common.account.utils.StatisticsUtils;
import com.common.account.view.LoginViewManager;
import com.common.account.view.LoginViewProvider;

import loginview.LoginFormView;
import service.LoginService;
import service.LoginStateManager;

public class LoginViewProviderImpl implements LoginViewProvider {

    /**
     * Both singletons are read once, when the object is built, and reused by every method.
     */
    final LoginViewManager loginViewManager = LoginViewManager.getInstance();
    final LoginService loginService = LoginService.getInstance();


    @Override
    public void closeLoginPage() {
        // Drops the main login page together with the loading and status overlays that may sit on
        // top of it.
        removeViewsAsync("loading_main_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void showTokenExpired(GameLoginCallback callback) {
        logDebug(" 显示Token过期弹框");
        // The log line is written on the calling thread; only the dialog is moved to the UI
        // thread.
        LoginUtils.runOnUiThread(() -> showTokenExpiredDialog(callback));
    }

    @Override
    public void openLoginPage(GameLoginCallback callback) {
        LoginUtils.runOnUiThread(() -> showLoginPage(callback));
    }

    @Override
    public void closeEmailLogin() {
        removeViewsAsync("email_login_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void closePhoneLogin() {
        removeViewsAsync("phone_login_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void showLoading(boolean isShow) {
        LoginUtils.runOnUiThread(() -> setLoadingState(isShow));
    }

    @Override
    public void showLoginState(String msg, LoginStateCallback dismissCallback) {
        LoginUtils.runOnUiThread(() -> showLoginStatus(msg, dismissCallback));
    }

    @Override
    public void openUserCenter(GameLoginCallback callback) {

        // The user center opens only when the login state is exactly 1; any other value just logs,
        // so the cancel buttons of the logout and cancellation dialogs return nowhere for such a
        // user.
        if (LoginStateManager.getInstance().getLoginState() == 1) {
            LoginUtils.runOnUiThread(() -> showUserCenter(callback));
        } else {
            logDebug(" 显示用户中心，用户未登录！");
        }
    }

    @Override
    public void showBindAccountExist(GameLoginCallback callback) {
        logDebug(" 显示绑定账号已存在弹框");
        //移除用户信息
        removeViewsAsync("user_security_tag");
        LoginUtils.runOnUiThread(() -> showBindExistAccountDialog(callback));
    }

    private void setLoadingState(boolean isShow) {
        if (isShow) {
            loginViewManager.show("loading_login_tag", "", null);
        } else {
            // Hiding also removes the status view, so a status message does not outlive the
            // loading it went with.
            loginViewManager.remove("loading_login_tag", "login_status_tag");
        }
    }

    /**
     * Set up as the result listener by showLoginPage: success closes the main page and the loading
     * view, and failure leaves the page open.
     */
    private void setLoginLoading(boolean isSuccess) {
        if (isSuccess) {
            loginViewManager.remove("loading_main_tag", "loading_login_tag");
        }
    }

    private void showLoginPage(GameLoginCallback callback) {
        // Flag and listener are set before the page is shown, so a result arriving while the page
        // is open reaches setLoginLoading.
        callback.setLoginPageShowing(true);
        callback.setResultListener(this::setLoginLoading);
        loginViewManager.show("loading_main_tag", null, new LoginPageCallback() {
            @Override
            public void onLoginClick(Context context, String loginType) {
                logDebug("点击登录" + loginType);
                // The constant is on the left of equals, so a null loginType falls through to
                // loginByType. Phone and email open their own form pages; every other type logs in
                // at once.
                if (LoginFormat.PHONE.getLoginType().equals(loginType)) {
                    showPhoneLoginPage(callback);
                } else if (LoginFormat.EMAIL.getLoginType().equals(loginType)) {
                    showEmailLoginPage(callback);
                } else {
                    LoginService.getInstance().loginByType(loginType, callback);
                }
            }

            @Override
            public void onDisMiss() {
                // Dismissing removes the page, records the cancel event and then tells the
                // callback the login was cancelled.
                logDebug(" 统计打点 ：取消登录框");
                loginViewManager.remove("loading_main_tag");
                StatisticsUtils.onEvent("dbt_jh_login_dlg_cancle");
                callback.onLoginCancel();
            }
        });
        logDebug(" 统计打点 ：展示登录页面");
        StatisticsUtils.onEvent("dbt_jh_login_dlg_show");
    }

    /**
     * 展示用户中心-注销button
     */
    final void showCancellationPage(GameLoginCallback callback) {
        logDebug(" 显示注销页面");
        // This first listener only hides loading; onConfirm replaces it with one that also closes
        // pages on success.
        callback.setResultListener(this::onCancellationClosed);
        loginViewManager.show("Cancellation_out_tag", "", new ConfirmCallback() {
            @Override
            public void onDisMiss() {
                logDebug(" 用户取消注销");
                loginViewManager.remove("Cancellation_out_tag");
                // Cancelling goes back to the user center, which openUserCenter shows only while
                // the login state is still 1.
                openUserCenter(callback);
            }

            @Override
            public void onConfirm() {
                logDebug(" 用户确认注销");
                showLoading(true);
                // Set before cancelAccount so its result lands here. Success closes the check,
                // cancel and user center pages and shows a tip; failure only hides loading,
                // leaving the dialog up.
                callback.setResultListener(isSuccess -> {
                    showLoading(false);
                    if (isSuccess) {
                        //移除账号安全页面
                        loginViewManager.remove("Cancellation_Check_tag", "Cancellation_out_tag", "user_security_tag");
                        loginViewManager.showTip("cancellation_success_tag");
                    }
                });
                loginService.cancelAccount(callback);
            }
        });
    }

    private void onCancellationClosed(boolean isSuccess) {
        showLoading(false);
    }

    private void showTokenExpiredDialog(GameLoginCallback callback) {
        // Relogin reuses the same callback; onDisMiss only logs, neither removing the view nor
        // notifying the callback.
        loginViewManager.show("login_offsite_tag", "", new ReloginCallback() {
            @Override
            public void onRelogin() {
                logDebug(" 重新登录---");
                loginService.relogin(callback);
            }

            @Override
            public void onDisMiss() {
                logDebug(" 关闭---");
            }
        });
    }

    private void showLoginStatus(String msg, LoginStateCallback dismissCallback) {
        loginViewManager.show("login_status_tag", msg, dismissCallback);
    }

    private void showBindExistAccountDialog(GameLoginCallback callback) {
        loginViewManager.show("bind_fail_exist_account", "", new BindExistAccountCallback() {
            @Override
            public void onLoginExistingAccount() {
                // Unlike logout and cancellation, no result listener is set here, and
                // loginExistingAccount is given no callback.
                showLoading(true);
                loginService.loginExistingAccount();
            }

            @Override
            public void onChooseOtherLogin() {
                // Choosing another login sets the switch-account flag before reopening the login
                // page; dismissing reopens it without the flag.
                callback.setSwitchAccount(true);
                openLoginPage(callback);
            }

            @Override
            public void onDisMiss() {
                openLoginPage(callback);
            }
        });
    }

    //展示账号登录页面
    final void showPhoneLoginPage(GameLoginCallback callback) {
        logDebug(" 显示手机号登录页面");
        // The adapter gets the game callback before it is attached to the form view; the form tag
        // and "0" are passed as given.
        LoginFormView v = loginViewManager.showLoginView("phone_login_tag", "0");
        AbstractLoginAdapter phoneAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
        phoneAdapter.setGameCallback(callback);
        v.setLoginAdapter(phoneAdapter);
    }

    //展示账号登录页面
    final void showEmailLoginPage(GameLoginCallback callback) {
        logDebug(" 显示邮箱登录页面");
        LoginFormView v = loginViewManager.showLoginView("email_login_tag", "0");
        AbstractLoginAdapter emailAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
        emailAdapter.setGameCallback(callback);
        v.setLoginAdapter(emailAdapter);

    }

    /**
     * Runs on the current thread; callers go through removeViewsAsync to reach the UI thread.
     */
    private void removeViews(String... loginPageTag) {
        loginViewManager.remove(loginPageTag);
    }

    /**
     * 展示用户中心
     */
    private void showUserCenter(GameLoginCallback callback) {
        // While this listener is set, every successful result refreshes the user center; a failure
        // leaves it as it is.
        callback.setResultListener(this::refreshUserCenterData);
        loginViewManager.show("user_security_tag", "", new UserCenterCallback() {
            @Override
            public void onDisMiss() {
                logDebug(" 关闭用户中心");
                callback.onUserCenterClosed();
            }

            @Override
            public void onSwitchAccountClick() {
                // Same pattern as the bind dialog: mark the switch, then reuse the login page flow
                // with this callback.
                callback.setSwitchAccount(true);
                openLoginPage(callback);
            }

            @Override
            public void onLogoutClick() {
                logDebug(" 点击退出登录");
                showLogoutConfirm(callback);
            }

            @Override
            public void onCancellationClick() {
                logDebug(" 点击注销页面");
                showCancellationPage(callback);

            }
        });
    }

    private void refreshUserCenterData(boolean isSuccess) {
        if (isSuccess) {
            logDebug(" 更新用户中心数据");
            //更新用户信息数据
            loginViewManager.refresh("user_security_tag");
        }
    }

    /**
     * 显示退出弹框
     */
    final void showLogoutConfirm(GameLoginCallback callback) {
        logDebug(" 显示退出弹框");
        // Posted to the UI thread even though it is usually reached from a user center click.
        LoginUtils.runOnUiThread(() -> showLogoutDialog(callback));
    }

    private void showLogoutDialog(GameLoginCallback callback) {
        loginViewManager.show("login_out_tag", "", new ConfirmCallback() {
            @Override
            public void onDisMiss() {
                logDebug("onCancel");
                // Cancelling reopens the user center through openUserCenter, so the login-state
                // check runs again.
                openUserCenter(callback);
            }

            @Override
            public void onConfirm() {
                logDebug("onConfirm");
                showLoading(true);
                // Set before logout so its result arrives here. Success removes the logout dialog
                // and the user center; failure only hides loading.
                callback.setResultListener(isSuccess -> {
                    showLoading(false);
                    if (isSuccess) {
                        //移除账号安全页面
                        loginViewManager.remove("login_out_tag", "user_security_tag");
                    }
                });
                loginService.logout(callback);
            }
        });
    }

    /**
     * 在UI线程移除指定页面
     */
    private void removeViewsAsync(String... loginPageTag) {
        // The varargs array is captured by the lambda and handed whole to removeViews when the UI
        // thread runs it.
        LoginUtils.runOnUiThread(() -> {
            removeViews(loginPageTag);
        });
    }

    /**
     * 自定义的日志信息
     */
    final void logDebug(String log) {
        // The messages passed in start with a space, so joined to the class name they read as the
        // class name, a space, then the message.
        LoginUtils.log("LoginViewProviderImpl" + log);
    }
}
