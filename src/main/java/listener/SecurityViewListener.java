package listener;

import callback.DismissListener;

/**
 * The user center's buttons: bind the tourist account, log out, delete the account.
 */
public interface SecurityViewListener extends DismissListener {
    void onBindClick();

    void onLogout();

    void onDeleteAccount();
}
