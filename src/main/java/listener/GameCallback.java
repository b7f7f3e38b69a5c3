package listener;

import callback.LoginResultListener;

/**
 * Tells the game how a login call ended. In UI mode the results go to the game's login-screen
 * notices, otherwise to the no-UI ones. Result listeners wait for the end of the current step and
 * are each told once.
 */
public interface GameCallback {
    void onLoginSuccess();

    void onLoginFailed(String errorCode, String msg);

    void onLoginCancel();

    /** The account was logged in elsewhere or its token expired. */
    void onLoginOffline();

    /** The user logged out. */
    void onLogout();

    /** The account deletion ended: 1 deleted, 0 not. */
    void onAccountCancelled(int result);

    /** The user center closed. */
    void notifyGameCallback();

    boolean isUiMode();

    GameCallback setUiMode(boolean uiMode);

    /** Whether this login binds a tourist account. */
    boolean isVisitor();

    GameCallback setVisitor(boolean visitor);

    void addResultListener(LoginResultListener listener);

    void dispatchResult(boolean success);
}
