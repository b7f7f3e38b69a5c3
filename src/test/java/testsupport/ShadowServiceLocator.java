package testsupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import router.ServiceLocator;

/**
 * Fresh providers for a test whose cases each start from a first launch: the registry's instances
 * keep the answers of an earlier case (the age given, the consent asked), so a test registers new
 * ones of the classes that the registrars register. Use with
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
