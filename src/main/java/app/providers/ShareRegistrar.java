/*
 * Binds a new ShareService to ShareProvider as a single route on the default RouteManager.
 */
package app.providers;

import app.router.RouteManager;
import sensitive.share.ShareService;

import com.common.route.share.ShareProvider;

/**
 * 注册 ShareProvider
 */
public final class ShareRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                ShareProvider.class,
                new ShareService()
        );
    }
}
