/*
 * Supplies fixed server settings to the networking layer: product id, app id, the public key, and
 * host and URL lists. Each list method picks between two sets of entries by environment, where env
 * 1 selects the test entries and any other value the production ones. The remote switch is read
 * from the config store.
 */
package talvarix.internal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public final class WangkaServerConfig extends ServerConfig {
    /**
     * Always null, so getAppTag returns null.
     */
    public static final String appTag = null;

    /**
     * Only 1 counts as the test environment; 0, which getEnvironment returns, and every other
     * value select production.
     */
    private static boolean isTestEnv(int env) {
        if (env == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final int getProductId() {
        return 1;
    }

    @Override
    public final String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public final List<String> getIpv4HttpUrls(int env) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            list.add("https://test-http4.example");
        } else {
            list.add("https://http4.example");
        }
        return list;
    }

    /**
     * Index 0 and 1 pick their own entry, and any other index, including negative ones, picks the
     * third. Each call returns a new one-element list.
     */
    @Override
    public final List<String> getBackupIps(int env, int index) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            switch (index) {
                case 0:
                    list.add("203.0.113.1:8001");
                    break;
                case 1:
                    list.add("203.0.113.2:8001");
                    break;
                default:
                    list.add("203.0.113.3:8001");
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    list.add("203.0.113.4:8002");
                    break;
                case 1:
                    list.add("203.0.113.5:8002");
                    break;
                default:
                    list.add("203.0.113.6:8002");
                    break;
            }
        }
        return list;
    }

    /**
     * In the test environment every index yields the same entry.
     */
    @Override
    public final List<String> getIpv6BackupIps(int env, int index) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            switch (index) {
                case 0:
                    list.add("203.0.113.7:8080");
                    break;
                case 1:
                    list.add("203.0.113.7:8080");
                    break;
                default:
                    list.add("203.0.113.7:8080");
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    list.add("203.0.113.7:8001");
                    break;
                case 1:
                    list.add("203.0.113.8:8001");
                    break;
                default:
                    list.add("203.0.113.9:8001");
                    break;
            }
        }
        return list;
    }

    @Override
    public final List<String> getIpv6Hosts(int env) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            list.add("test-gateway6.example:8080");
        } else {
            list.add("gateway6.example:8001");
        }
        return list;
    }

    @Override
    public final int getEnvironment() {
        return 0;
    }

    @Override
    public final String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEZeuYKttVR5bUvyZKLnTt5eEdln2FoqdpDG9/VYOC2jnXD5MSYPXH9vgGGaUjb/rEDScBdhTdCzVeoXaWbq0vOgg0sTk+fABQGVNvbEusyNkAx5GeFlcJRiQCe7ya5YcFe9u7Ojy7fzgG85C55vTRrRT+fX3Oh6vsHzKnwQ9mjwIDAQAB";
    }

    /**
     * Defaults to true when the store has no value. Returns false only when no store is available
     * or the lookup throws.
     */
    @Override
    public final boolean isRemoteSwitchOn() {
        try {
            ConfigStore configStore = ServiceLocator.get(ConfigStore.class);
            if (configStore != null) {
                return configStore.getBoolean(ConfigKeys.Flags.REMOTE_SWITCH, true);
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        return false;
    }

    @Override
    public final List<String> getBackupHttpUrls(int env) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            list.add("https://test-http.example");
        } else {
            list.add("https://http.example");
        }
        return list;
    }

    @Override
    public final List<String> getHttpUrls(int env) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            list.add("https://test-http.example");
        } else {
            list.add("https://http.example");
        }
        return list;
    }

    /**
     * Like the other list getters, this returns a new list on each call, so callers may change it
     * without affecting later calls.
     */
    @Override
    public final List<String> getDefaultHosts(int env) {
        List<String> list = new ArrayList<>();
        if (isTestEnv(env)) {
            list.add("test-gateway.example:8001");
        } else {
            list.add("gateway.example:8002");
        }
        return list;
    }

    @Override
    public final String getAppTag() {
        return appTag;
    }
}
