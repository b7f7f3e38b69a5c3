/*
 * Binds a new RedeemProviderImpl to RedeemProvider as a single route on the default RouteManager.
 */
package app.providers;

import redeem.RedeemProviderImpl;
import app.router.RouteManager;

import com.common.route.redeem.RedeemProvider;

/**
 * 注册 RedeemProvider
 */
public final class RedeemRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                RedeemProvider.class,
                new RedeemProviderImpl()
        );
    }
}
