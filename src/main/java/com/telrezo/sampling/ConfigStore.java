package com.telrezo.sampling;

import com.qq.antibot.sdk.DeviceChecker;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the risk SDK: the report server and the accessibility services (upper-case MD5 of
 * the service id) that are not reported.
 */
public final class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();
    private final Set whitelist = new HashSet();
    private volatile String serverUrl;

    public static ConfigStore getInstance() {
        return instance;
    }

    public Set getWhitelist() {
        return whitelist;
    }

    /**
     * The server the SDK posts to; by default the address the SDK carries.
     */
    public String getServerUrl() {
        if (serverUrl == null) {
            try {
                serverUrl = new String(DeviceChecker.getServerUrlBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                serverUrl = "";
            }
        }
        return serverUrl;
    }

    public void setServerUrl(String url) {
        serverUrl = url;
    }
}
