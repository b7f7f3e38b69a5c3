/*
 * Drives the account dialogs by asking the shared LoginViewManager to show, refresh or close views
 * identified by string tags. The public methods post their view changes to the main thread with
 * LoginUtils.runOnMainThread, whatever thread calls them, while the package-level showEmailLogin,
 * showPhoneLogin and showCancellationDialog act on the calling thread. Each dialog gets a listener
 * that holds this view and the caller's GameCallback and calls back into the package-level methods
 * here. Outcomes of login, logout and account deletion come back through listeners added with
 * gameCallback.addResultListener, which close the loading view or refresh the user center.
 */
package app.login;

import app.account.login.AccountManager;
import app.account.login.LoginProcessor;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginStatistics;
import com.common.account.utils.LoginUtils;
import com.common.account.view.LoginViewManager;
import com.common.account.view.LoginViewUi;

import login.LoginView;

import listener.CheckListener;
import callback.DismissListener;
import listener.GameCallback;
import listener.NoUiMissHandler;

public class LoginViewImpl implements LoginViewUi {
    /**
     * Shared singletons, package-private so the dialog callback classes can reach the view manager
     * and login processor through this object.
     */
    final LoginViewManager dialogManager = LoginViewManager.getInstance();
    final LoginProcessor loginManager = LoginProcessor.getInstance();

    private void showBindExistDialog(GameCallback gameCallback) {
        dialogManager.showWithCallback("bind_fail_exist_account", "", new BindExistCallback(this, gameCallback));
    }

    private void showLoginStatus(String message, DismissListener dismissListener) {
        dialogManager.showWithCallback("login_status_tag", message, dismissListener);
    }

    /**
     * Ties the email adapter from LoginAdapterManager to the caller's GameCallback before handing
     * it to the newly shown email page.
     */
    final void showEmailLogin(GameCallback gameCallback) {
        log(" 显示邮箱登录页面");
        LoginView view = dialogManager.showWithMessage("email_login_tag", "0");
        AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
        adapter.setGameCallback(gameCallback);
        view.setLoginAdapter(adapter);
    }

    private void hideViews(String[] strArr) {
        dialogManager.finishViews(strArr);
    }

    /**
     * Same steps as showEmailLogin, with the phone tag and phone adapter.
     */
    final void showPhoneLogin(GameCallback gameCallback) {
        log(" 显示手机号登录页面");
        LoginView view = dialogManager.showWithMessage("phone_login_tag", "0");
        AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
        adapter.setGameCallback(gameCallback);
        view.setLoginAdapter(adapter);
    }

    /**
     * Used as a login result listener: success closes both the main dialog and the loading view,
     * while failure closes nothing and leaves the login dialog up.
     */
    private void hideLoading(boolean isSuccess) {
        if (isSuccess) {
            dialogManager.finishViews("loading_main_tag", "loading_login_tag");
        }
    }

    /**
     * Registers hideLoadingOnResult before the confirmation shows. Confirming shows loading, adds
     * onCancellationResult and only then starts unregister, and dismissing closes this dialog and
     * reopens the user center.
     */
    final void showCancellationDialog(GameCallback gameCallback) {
        log(" 显示注销页面");
        gameCallback.addResultListener(this::hideLoadingOnResult);
        dialogManager.showWithCallback("Cancellation_out_tag", "", new CheckListener() {
            @Override
            public void onConfirm() {
                log(" 用户确认注销");
                showLoading(true);
                gameCallback.addResultListener(this::onCancellationResult);
                loginManager.unregister(gameCallback);
            }

            @Override
            public void onDisMiss() {
                log(" 用户取消注销");
                dialogManager.finishViews("Cancellation_out_tag");
                showUserCenter(gameCallback);
            }

            @Override
            public void onNoUiMiss() {
                NoUiMissHandler.handle(this);
            }

            // Loading is hidden either way; success closes the check, confirmation and user center
            // views and shows the success view, and failure leaves them open.
            private void onCancellationResult(boolean success) {
                showLoading(false);
                if (success) {
                    dialogManager.finishViews("Cancellation_Check_tag", "Cancellation_out_tag", "user_security_tag");
                    dialogManager.show("cancellation_success_tag");
                }
            }
        });
    }

    /**
     * Registered while the user center is shown; only a true result reloads its view.
     */
    private void refreshUserCenter(boolean result) {
        if (result) {
            log(" 更新用户中心数据");
            dialogManager.refreshViews("user_security_tag");
        }
    }

    /**
     * The varargs array is captured by the lambda and passed to finishViews on the main thread.
     */
    private void hideViewsOnUi(final String... viewTags) {
        LoginUtils.runOnMainThread(() -> hideViews(viewTags));
    }

    /**
     * Switches the callback to UI mode and registers hideLoading before showing the main dialog,
     * so a login result can close it.
     */
    private void showLoginDialog(GameCallback gameCallback) {
        gameCallback.setUiMode(true);
        gameCallback.addResultListener(this::hideLoading);
        dialogManager.showWithCallback("loading_main_tag", null, new LoginDialogCallback(this, gameCallback));
        log(" 统计打点 ：展示登录页面");
        LoginStatistics.reportEvent("dbt_jh_login_dlg_show");
    }

    private void hideLoadingOnResult(boolean ret) {
        showLoading(false);
    }

    final void showExitDialog(GameCallback gameCallback) {
        log(" 显示退出弹框");
        LoginUtils.runOnMainThread(() -> showLogoutDialog(gameCallback));
    }

    /**
     * Showing adds the loading view with no listener; hiding closes it together with any login
     * status message.
     */
    private void setLoadingVisible(boolean show) {
        if (show) {
            dialogManager.showWithCallback("loading_login_tag", "", null);
        } else {
            dialogManager.finishViews("loading_login_tag", "login_status_tag");
        }
    }

    final void log(String message) {
        LoginUtils.logAccount("LoginViewProviderImpl" + message);
    }

    private void showLogoutDialog(GameCallback gameCallback) {
        dialogManager.showWithCallback("login_out_tag", "", new LogoutDialogCallback(this, gameCallback));
    }

    private void showOffsiteLoginDialog(GameCallback gameCallback) {
        dialogManager.showWithCallback("login_offsite_tag", "", new RelogCallback(this, gameCallback));
    }

    private void showUserCenterView(GameCallback gameCallback) {
        gameCallback.addResultListener(this::refreshUserCenter);
        dialogManager.showWithCallback("user_security_tag", "", new UserCenterCallback(this, gameCallback));
    }

    @Override
    public void dismissLoginView() {
        hideViewsOnUi("loading_main_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void showOfflineDialog(GameCallback gameCallback) {
        log(" 显示Token过期弹框");
        LoginUtils.runOnMainThread(() -> showOffsiteLoginDialog(gameCallback));
    }

    @Override
    public void showRequesting() {
        hideViewsOnUi("email_login_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void hideRequesting() {
        hideViewsOnUi("phone_login_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void showLoginChoice(GameCallback gameCallback) {
        LoginUtils.runOnMainThread(() -> showLoginDialog(gameCallback));
    }

    @Override
    public void showUserCenter(GameCallback gameCallback) {
        // The user center opens only when AccountManager reports state 1; in any other state the
        // call only logs and nothing is shown.
        if (AccountManager.getInstance().getLoginState() == 1) {
            LoginUtils.runOnMainThread(() -> showUserCenterView(gameCallback));
        } else {
            log(" 显示用户中心，用户未登录！");
        }
    }

    @Override
    public void showLoading(boolean show) {
        LoginUtils.runOnMainThread(() -> setLoadingVisible(show));
    }

    @Override
    public void showLoginState(String message, DismissListener dismissListener) {
        LoginUtils.runOnMainThread(() -> showLoginStatus(message, dismissListener));
    }

    @Override
    public void showLoginView(final GameCallback gameCallback) {
        log(" 显示绑定账号已存在弹框");
        // Posted to the main thread, before the bind dialog is posted to the main thread.
        hideViewsOnUi("user_security_tag");
        LoginUtils.runOnMainThread(() -> showBindExistDialog(gameCallback));
    }
}
