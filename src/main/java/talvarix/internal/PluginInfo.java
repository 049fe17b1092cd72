/*
 * Value object for one plugin version: download URL, expected MD5, package name and version code.
 * toJson writes the four fields under url, md5, packageName and versionCode, and fromJson reads
 * exactly those keys back through the constructor, so toJson output parses back to the same field
 * values.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {
    String url;
    String md5;
    String packageName;
    int versionCode;

    PluginInfo(final String url, final String md5, final String packageName, final int versionCode) {
        this.url = (String) Preconditions.checkNotNull((Object) url);
        this.md5 = (String) Preconditions.checkNotNull((Object) md5);
        this.packageName = (String) Preconditions.checkNotNull((Object) packageName);
        this.versionCode = versionCode;
    }

    static String toJson(final PluginInfo info) throws JSONException {
        Preconditions.checkNotNull(info);
        final JSONObject json = new JSONObject();
        json.put("url", info.url);
        json.put("md5", info.md5);
        json.put("packageName", info.packageName);
        json.put("versionCode", info.versionCode);

        return json.toString();
    }

    static PluginInfo fromJson(final String str) throws JSONException {
        final JSONObject json = new JSONObject((String) Preconditions.checkNotNull((Object) str));
        // These keys differ from the server list's downloadUrl and versionId, so this reads toJson
        // output, not a raw list entry; a missing key or non-numeric versionCode throws
        // JSONException.
        final String url = json.getString("url");
        final String md5 = json.getString("md5");
        final String packageName = json.getString("packageName");
        final int versionCode = json.getInt("versionCode");
        return new PluginInfo(url, md5, packageName, versionCode);
    }
}
