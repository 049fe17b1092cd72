/*
 * Parsed plugin-list payload: each top-level key of the JSON object names a plugin, and its value
 * is an object parsed into a PluginEntry.
 */
package talvarix.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PluginListData {
    final JSONObject json;
    Map plugins;

    PluginListData(final JSONObject json) {
        this.json = json;
    }

    PluginListData parseEntries() throws JSONException {
        final Iterator<String> it = this.json.keys();
        String key;
        JSONObject o;
        PluginEntry entry;
        // Entries fill a local map that is assigned to plugins only after all of them parse, so a
        // JSONException on any entry leaves plugins unset.
        final Map plugins = new HashMap<String, PluginEntry>();

        while (it.hasNext()) {
            key = it.next();
            o = this.json.getJSONObject(key);
            entry = new PluginEntry(o).parse();
            plugins.put(key, entry);
        }

        this.plugins = plugins;
        return this;
    }
}
