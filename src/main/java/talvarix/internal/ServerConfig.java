package talvarix.internal;

import java.util.List;

/**
 * The King Card SDK's server settings: product and app ids, endpoints per environment, backup
 * addresses, public key and the remote switch.
 */
public abstract class ServerConfig {
    public abstract int getProductId();

    public abstract String getAppId();

    public abstract List<String> getIpv4HttpUrls(int env);

    public abstract List<String> getBackupIps(int env, int index);

    public abstract List<String> getIpv6BackupIps(int env, int index);

    public abstract List<String> getIpv6Hosts(int env);

    public abstract int getEnvironment();

    public abstract String getPublicKey();

    public abstract boolean isRemoteSwitchOn();

    public abstract List<String> getBackupHttpUrls(int env);

    public abstract List<String> getHttpUrls(int env);

    public abstract List<String> getDefaultHosts(int env);

    public abstract String getAppTag();
}
