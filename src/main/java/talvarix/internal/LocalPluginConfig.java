/*
 * Persists the plugin list in CommandStore under "key_sdk_plugin_list" as a set of JSON strings,
 * one per PluginInfo. readPluginList parses each stored string into a map keyed by package name.
 * writePluginList sends the given map through CollectionUtils2.forEach to a PluginListWriter,
 * which adds one string per PluginInfo to a fresh set, and then stores that set in place of the
 * old one.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.util.Consumer2;
import com.tencent.mtt.log.internal.store.CommandStore;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LocalPluginConfig {
    public LocalPluginConfig() {
        super();
    }

    /** 读取plugin list. */
    public Map readPluginList() {
        String logTag = "LOGSDK_LocalPluginConfig";
        LogFacade.warn(logTag, "readPluginListSync");

        Map map = null;

        CommandStore config = CommandStore.getInstance();
        Set value = (Set) config.getSettingStringSet("key_sdk_plugin_list", null);
        // Returns null rather than an empty map when nothing is stored, so callers must handle
        // null separately from an empty list.
        if (value == null) {
            map = null;
        } else {
            map = new HashMap();
            for (Iterator iter = value.iterator(); iter.hasNext();) {
                String str = (String) iter.next();
                try {
                    PluginInfo pluginInfo = PluginInfo.fromJson(str);
                    // If two strings share a package name, the one met later in the set's
                    // iteration order replaces the earlier one.
                    map.put(pluginInfo.packageName, pluginInfo);
                } catch (Exception ex) {
                    LogFacade.logThrowable(logTag, "readPluginListSync, ", ex);
                    LogFacade.verbose(logTag, "readPluginListSync, raw string: " + str);
                } catch (OutOfMemoryError ex) {
                    LogFacade.logThrowable(logTag, "readPluginListSync, oom: ", ex);
                }
            }
        }

        return map;
    }

    /** save plugin list. */
    public void writePluginList(Map plugins) {
        String logTag = "LOGSDK_LocalPluginConfig";
        LogFacade.warn(logTag, "writePluginListSync");

        // A new set is built on every write, so the stored list holds exactly what this call
        // serialized. Plugins that fail to serialize disappear from storage.
        Set pluginStrings = new HashSet();
        Consumer2 i2c = new PluginListWriter(this, pluginStrings);
        CollectionUtils2.forEach(plugins, i2c);

        CommandStore config = CommandStore.getInstance();
        config.setSettingStringSet("key_sdk_plugin_list", pluginStrings);
    }
}
