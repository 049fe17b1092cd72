package talvarix.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's services by type. get returns null for a type nobody registered.
 */
public final class ServiceLocator {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
