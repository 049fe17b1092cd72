/*
 * Converts one parsed plugin-list entry into a PluginInfo and stores it in the owning config's
 * pluginMap under the entry's key, replacing any earlier value for that key.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.EntryConsumer;

import java.util.Map;

class PluginConfigEntryConsumer implements EntryConsumer {
    final RemotePluginConfig config;

    PluginConfigEntryConsumer(RemotePluginConfig config) {
        this.config = config;
    }

    @Override
    public void accept(final Map.Entry entry) {
        final String type = (String) entry.getKey();
        final PluginEntry obj = (PluginEntry) entry.getValue();
        final PluginInfo info = new PluginInfo(obj.downloadUrl, obj.md5, obj.packageName, obj.versionId);

        // pluginMap must already be non-null here; handleFetchResult creates it before iterating
        // the entries.
        this.config.pluginMap.put(type, info);
    }
}
