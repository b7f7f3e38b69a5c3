/*
 * Binds a new ForceUpdateChecker to ForceUpdateProvider as a single route on the default
 * RouteManager.
 */
package app.providers;

import app.prompt.ForceUpdateChecker;
import app.router.RouteManager;

import com.common.route.upgrade.ForceUpdateProvider;

/**
 * 注册 ForceUpdateProvider
 */
public final class ForceUpdateRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                ForceUpdateProvider.class,
                new ForceUpdateChecker()
        );
    }
}
