package testsupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import router.ServiceLocator;

/**
 * The provider registry for tests while the app's registry (RouteManager and its registrars) is
 * out of the build: a test registers the providers that the registrars would register. Use with
 * {@code @Config(shadows = ShadowServiceLocator.class, instrumentedPackages = "router")}.
 */
@Implements(ServiceLocator.class)
public class ShadowServiceLocator {
    private static final Map<Class<?>, Object> PROVIDERS = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T provider) {
        PROVIDERS.put(type, provider);
    }

    @Implementation
    protected <T> T getProvider(Class<T> clazz) {
        return clazz.cast(PROVIDERS.get(clazz));
    }
}
