/*
 * Binds a new GdprProviderImpl to GDPRProvider as a single route on the default RouteManager.
 */
package app.providers;

import app.gdpr.GdprProviderImpl;
import app.router.RouteManager;

import com.common.route.privacy.GDPRProvider;

/**
 * 注册 GDPRProvider
 */
public final class GdprRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                GDPRProvider.class,
                new GdprProviderImpl()
        );
    }
}
