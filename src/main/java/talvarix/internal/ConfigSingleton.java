/*
 * Lazily created process-wide singleton with no state. It uses double-checked locking on a
 * volatile field.
 */
package talvarix.internal;

public class ConfigSingleton {
    private static volatile ConfigSingleton instance;

    private ConfigSingleton() {
    }

    public static ConfigSingleton getInstance() {
        if (instance == null) {
            synchronized (ConfigSingleton.class) {
                if (instance == null) {
                    instance = new ConfigSingleton();
                }
            }
        }
        return instance;
    }
}
