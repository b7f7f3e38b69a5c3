/*
 * Gives no-op defaults to each extra login step and to the GameCallback methods it overrides, so
 * an implementer writes only the callbacks it needs.
 */
package app.callback;

import callback.LoginResultListener;

import listener.GameCallback;

/**
 * The game callback of the version-1 login calls: the same callback, with the steps that version 1
 * does not report left empty.
 */
public interface LoginCallback extends GameCallback {
    default void onVersionTooLow() {
    }

    default void onSupportedLoginTypes(LoginTypeInfo loginType) {
    }

    default void onNeedBindPlatform() {
    }

    /**
     * By default the account restore is declined.
     */
    default boolean onNeedRestoreAccount() {
        return false;
    }

    default void onLoginErrorCode(int errCode) {
    }

    default void onCheckLinkPlatform(boolean checkLinkPlat) {
    }

    /**
     * Returns itself without storing the flag, so chained calls still work.
     */
    default LoginCallback setGoogleLogin(boolean isGLogin) {
        return this;
    }

    @Override
    default void onLogout() {
    }

    @Override
    default void onAccountCancelled(int result) {
    }

    @Override
    default void notifyGameCallback() {
    }

    /**
     * By default the callback never reports a visitor, and setVisitor ignores its argument.
     */
    @Override
    default boolean isVisitor() {
        return false;
    }

    @Override
    default GameCallback setVisitor(boolean visitor) {
        return this;
    }

    @Override
    default void addResultListener(LoginResultListener listener) {
    }

    @Override
    default void dispatchResult(boolean success) {
    }
}
