package listener;

import android.content.Context;

import callback.DismissListener;

/**
 * The login choice: the user picked a login type (a LoginFormat code).
 */
public interface LoginActionListener extends DismissListener {
    void startLogin(Context context, String loginType);
}
