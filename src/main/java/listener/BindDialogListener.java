package listener;

import callback.DismissListener;

/**
 * The "account already exists" notice of a bind: log into that account, or bind another one.
 */
public interface BindDialogListener extends DismissListener {
    void onDirectLogin();

    void onBindOther();
}
