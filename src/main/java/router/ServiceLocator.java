package router;

import java.util.Collections;
import java.util.List;

import app.router.RouteManager;

/**
 * Hands out the providers that are registered for an interface: a lookup over the provider
 * registry (app.router.RouteManager), which its first use builds. A class that is no provider
 * interface has no provider.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getService() {
        return INSTANCE;
    }

    private static boolean isProvider(Class<?> clazz) {
        return clazz.isInterface() && LoginBaseType.class.isAssignableFrom(clazz);
    }

    /** The provider of the interface; null when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T getProvider(Class<T> clazz) {
        if (!isProvider(clazz)) {
            return null;
        }
        return (T) RouteManager.getDefault().findRoute((Class) clazz);
    }

    public <T> T getService(Class<T> clazz) {
        return getProvider(clazz);
    }

    public Object get(Class<?> clazz) {
        return getProvider(clazz);
    }

    /** Every provider of the interface, in registration order; empty when none is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> List<T> getServices(Class<T> clazz) {
        if (!isProvider(clazz)) {
            return Collections.emptyList();
        }
        return (List<T>) RouteManager.getDefault().getMultiRoutes((Class) clazz);
    }
}
