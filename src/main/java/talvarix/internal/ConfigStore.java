/*
 * Holds process-wide settings in a concurrent map, storing long, int and boolean values under
 * string keys but reading back only booleans.
 */
package talvarix.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings by key (ConfigKeys), kept for the process.
 */
public final class ConfigStore {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public void put(String key, long value) {
        values.put(key, value);
    }

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        // A missing key, or one stored by the int or long put, is not a Boolean and yields def.
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
