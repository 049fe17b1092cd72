/*
 * Keeps an in-memory map of plugin info, looked up by package name. It is filled once from the
 * remote config, or from the locally stored list when the remote map is null. A map fetched from
 * the remote config is also written to local storage.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.HashMap;
import java.util.Map;

import talvarix.internal.PluginInfo;
import talvarix.internal.LocalPluginConfig;
import talvarix.internal.RemotePluginConfig;

public enum PluginRepository {
    INSTANCE;

    private final Map mPlugins = new HashMap();

    private static boolean isNotNull(Map map) {
        return map != null;
    }

    /**
     * A blank package name throws code 2011; an unknown name returns null.
     */
    public PluginInfo findPlugin(Plugin plugin) throws ClientException {
        String pkgName = plugin.getPackageName();
        if (CodeValidator.isBlank(pkgName)) {
            throw new ClientException(2011, "ERROR_PLUGIN_PACKAGE_NAME_INVALID");
        }
        return (PluginInfo) mPlugins.get(pkgName);
    }

    void updatePluginList() throws ClientException {
        LogFacade.debug("LOGSDK_PluginRepo", "updatePluginList +++");
        // 如果内存中有直接使用，不然要重新获取
        if (!mPlugins.isEmpty()) {
            LogFacade.debug("LOGSDK_PluginRepo", "updatePluginList, mPluginList is not empty, use it directly");
        } else {
            LogFacade.debug("LOGSDK_PluginRepo", "updatePluginList, mPluginList is empty, need update now");
            RemotePluginConfig remoteConfig = new RemotePluginConfig();
            LocalPluginConfig storage = new LocalPluginConfig();
            remoteConfig.fetchPluginListSync();
            Map newPluginMap = remoteConfig.getPluginMap();
            // A non-null remote map is used even if it is empty, which leaves mPlugins empty and
            // makes the next call fetch again.
            if (isNotNull(newPluginMap)) {
                mPlugins.putAll(newPluginMap);
                storage.writePluginList(newPluginMap);
            } else {
                Map cacheMap = storage.readPluginList();
                if (isNotNull(cacheMap)) {
                    mPlugins.putAll(cacheMap);
                } else {
                    // remote and local all failed. throw exception
                    throw new ClientException(8300, "ERROR_PLUGIN_LIST_INVALID");
                }
            }
        }
        LogFacade.debug("LOGSDK_PluginRepo", "updatePluginList ---");
    }
}
