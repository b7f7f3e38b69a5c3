package app.providers;

import app.login.LoginViewProviderImpl;
import app.router.RouteManager;

import com.common.account.view.LoginViewProvider;

public final class AccountViewRegistrar {

    /**
     * Creates a new LoginViewProviderImpl per call and binds it to LoginViewProvider.
     */
    public void register() {
        RouteManager.getDefault().addSingleRoute(
                LoginViewProvider.class,
                new LoginViewProviderImpl()
        );
    }
}
