/*
 * Registers PlatformInfoFallback as the default route for PlatformInfoProvider on the default
 * RouteManager.
 */
package app.providers;

import app.router.RouteManager;

import com.jh.utils.PlatformInfoProvider;

/**
 * 注册默认平台信息提供器（保底实现）
 */
public final class PlatformInfoRegistrar {

    public void register() {
        RouteManager.getDefault().addDefaultRoute(
                PlatformInfoProvider.class,
                new PlatformInfoFallback()
        );
    }
}
