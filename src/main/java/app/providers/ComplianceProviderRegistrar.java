/*
 * Registers the three do-nothing stubs in this package as default routes for BanhaoProvider,
 * FeedBackProvider and SensitiveWordProvider. FeedBackRegistrar and SensitiveWordRegistrar bind
 * real implementations of two of these as single routes.
 */
package app.providers;

import app.router.RouteManager;

import com.common.route.banhao.BanhaoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;

public final class ComplianceProviderRegistrar {

    public void register() {
        RouteManager.getDefault().addDefaultRoute(BanhaoProvider.class, new BanhaoProviderStub());
        RouteManager.getDefault().addDefaultRoute(FeedBackProvider.class, new FeedBackProviderStub());
        RouteManager.getDefault().addDefaultRoute(SensitiveWordProvider.class, new SensitiveWordProviderStub());
    }
}
