/*
 * Binds a new AgeProviderImpl to AgeProvider as a single route on the default RouteManager.
 */
package app.providers;

import app.prompt.AgeProviderImpl;
import app.router.RouteManager;

import com.common.route.age.AgeProvider;

/**
 * 注册 AgeProvider
 */
public final class AgeRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                AgeProvider.class,
                new AgeProviderImpl()
        );
    }
}
