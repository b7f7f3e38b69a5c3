package app.providers;

import app.login.LoginViewImpl;
import app.router.RouteManager;

import com.common.account.view.LoginViewUi;

public final class AccountViewRegistrar {

    /**
     * Creates a new LoginViewImpl per call and binds it to LoginViewUi.
     */
    public void register() {
        RouteManager.getDefault().addSingleRoute(
                LoginViewUi.class,
                new LoginViewImpl()
        );
    }
}
