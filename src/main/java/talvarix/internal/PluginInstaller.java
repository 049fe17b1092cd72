/*
 * Downloads a plugin's published package into a destination storage's per-version download
 * directory and checks it against the published MD5. installPlugin looks up the plugin's info in
 * PluginRepository, then passes URL, directory, the storage's plugin file name and MD5 to
 * PluginShipper.downloadPlugin, which reuses a matching file that is already there.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.plugin.Plugin;
import com.tencent.mtt.log.internal.plugin.PluginRepository;
import com.tencent.mtt.log.util.Preconditions;

public class PluginInstaller implements PluginStorage {
    private final Plugin pluginSource;

    public PluginInstaller(final Plugin source) {
        this.pluginSource = Preconditions.checkNotNull(source);
    }

    public void installPlugin(final PluginStorage dstStorage) throws ClientException {
        final PluginInfo info = PluginRepository.INSTANCE.findPlugin(this.pluginSource);
        if (null != info) {
            if (dstStorage instanceof AbstractPluginStorage) {
                final String mdStr = info.md5;
                final String downUrl = info.url;
                // The destination must be an AppPluginStorage for this cast to succeed.
                final AppPluginStorage dstAppStorage = (AppPluginStorage) dstStorage;
                final int cmpVersion = info.versionCode;
                final String dstDirPath = dstAppStorage.getVersionDownloadDir(cmpVersion);
                PluginShipper.downloadPlugin(downUrl, dstDirPath, dstAppStorage.getPluginFileName(), mdStr);
            } else {
                throw new RuntimeException("dstStorage is invalid");
            }
        } else {
            // Code 2015 means the repository has no info for this plugin; a destination that is
            // not an AbstractPluginStorage gets an unchecked RuntimeException instead.
            throw new ClientException(2015, "ERROR_PLUGIN_INFO_NOT_FOUND");
        }
    }
}
