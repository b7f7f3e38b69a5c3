/*
 * Puts a new AccountLoginProviderImpl on the default RouteManager as the single route for
 * AccountLoginProvider. It also adds LoginTokenAdapter under AccountLoginAdapterProvider as a
 * multi-route entry.
 */
package app.providers;

import app.login.AccountLoginProviderImpl;
import app.router.RouteManager;

import com.common.account.adapter.AccountLoginAdapterProvider;
import com.common.account.adapter.LoginTokenAdapter;
import com.common.route.account.AccountLoginProvider;

public final class AccountLoginRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                AccountLoginProvider.class,
                new AccountLoginProviderImpl()
        );

        // The key string is the adapter's fully qualified class name.
        RouteManager.getDefault().addMultiRoute(
                AccountLoginAdapterProvider.class,
                "com.common.account.adapter.LoginTokenAdapter",
                new LoginTokenAdapter()
        );
    }
}
