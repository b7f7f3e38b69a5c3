/*
 * Binds a new PermissionRequestProviderImp to PermissionRequestProvider as a single route on the
 * default RouteManager.
 */
package app.providers;

import app.router.RouteManager;

import com.common.common.permission.PermissionRequestProviderImp;
import com.common.route.permission.PermissionRequestProvider;

/**
 * 注册 PermissionRequestProvider
 */
public final class PermissionRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                PermissionRequestProvider.class,
                new PermissionRequestProviderImp()
        );
    }
}
