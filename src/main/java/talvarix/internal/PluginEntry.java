/*
 * Holds one plugin's JSON object and, once parse is called, the package name, version id, download
 * URL and md5 read from it.
 */
package talvarix.internal;

import org.json.JSONException;
import org.json.JSONObject;

class PluginEntry {
    final JSONObject json;
    String packageName;
    int versionId;
    String downloadUrl;
    String md5;

    PluginEntry(final JSONObject json) {
        this.json = json;
    }

    /**
     * A missing key, or a versionId that is not a number, makes org.json throw JSONException,
     * leaving the fields read before it set.
     */
    PluginEntry parse() throws JSONException {
        this.packageName = json.getString("packageName");
        this.versionId = json.getInt("versionId");
        this.downloadUrl = json.getString("downloadUrl");
        this.md5 = json.getString("md5");
        return this;
    }
}
