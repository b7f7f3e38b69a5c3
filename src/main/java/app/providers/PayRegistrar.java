/*
 * Binds a new PayProviderImpl to PayProvider as a single route on the default RouteManager.
 */
package app.providers;

import app.pay.PayProviderImpl;
import app.router.RouteManager;

import com.common.route.pay.PayProvider;

/**
 * 注册 PayProvider
 */
public final class PayRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                PayProvider.class,
                new PayProviderImpl()
        );
    }
}
