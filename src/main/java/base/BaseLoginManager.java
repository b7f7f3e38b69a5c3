package base;

import app.account.login.LoginProcessor;

import com.common.account.utils.LoginUtils;

/**
 * Base of the game's login managers: the login processor they hand the game's calls to, and the
 * account log.
 */
public abstract class BaseLoginManager {
    protected final LoginProcessor loginProxy = LoginProcessor.getInstance();

    protected void log(String msg) {
        LoginUtils.logAccount(getClass().getSimpleName() + " ---" + msg);
    }
}
