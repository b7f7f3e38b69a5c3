package listener;

import callback.DismissListener;

/**
 * The "logged in elsewhere" notice: the user asks to log in again.
 */
public interface ReLoginCallback extends DismissListener {
    void onReLogin();
}
