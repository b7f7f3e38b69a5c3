/*
 * Binds a new PrivacyProviderImpl to PrivacyBaseProvider as a single route on the default
 * RouteManager.
 */
package app.providers;

import privacy.PrivacyProviderImpl;
import app.router.RouteManager;

import com.common.route.privacy.PrivacyBaseProvider;

/**
 * 注册 PrivacyBaseProvider
 */
public final class PrivacyRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                PrivacyBaseProvider.class,
                new PrivacyProviderImpl()
        );
    }
}
