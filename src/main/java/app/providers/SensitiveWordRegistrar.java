/*
 * Binds a new SensitiveWordService to SensitiveWordProvider as a single route.
 * ComplianceProviderRegistrar adds a stub for the same interface as a default route.
 */
package app.providers;

import app.router.RouteManager;
import sensitive.share.SensitiveWordService;

import com.common.route.sensitiveword.SensitiveWordProvider;

/**
 * 注册 SensitiveWordProvider
 */
public final class SensitiveWordRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                SensitiveWordProvider.class,
                new SensitiveWordService()
        );
    }
}
