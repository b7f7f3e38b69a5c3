package router;

import java.util.Collections;
import java.util.List;

/**
 * Hands out the providers that are registered for an interface. The provider registry
 * (app.router.RouteManager and its registrars) is not in the build yet, so no provider is
 * registered: each lookup answers "none", and every caller takes its no-provider path.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getService() {
        return INSTANCE;
    }

    /** The provider of the interface; null when none is registered. */
    public <T> T getProvider(Class<T> clazz) {
        return null;
    }

    public <T> T getService(Class<T> clazz) {
        return getProvider(clazz);
    }

    public Object get(Class<?> clazz) {
        return getProvider(clazz);
    }

    /** Every provider of the interface, in registration order; empty when none is registered. */
    public <T> List<T> getServices(Class<T> clazz) {
        return Collections.emptyList();
    }
}
