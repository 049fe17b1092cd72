/*
 * Keeps plugins under the app's internal files directory, with only one version retained there.
 * installPlugin looks up the current version in PluginRepository and resolves the downloaded
 * plugin file plus per-version libs and dex directories, creating the directories if needed. It
 * hands these to PluginShipper, installing native libraries first and then the dex with that libs
 * path.
 */
package talvarix.internal;

import android.content.Context;

import com.tencent.mtt.log.util.FileUtils2;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.plugin.Plugin;
import com.tencent.mtt.log.internal.plugin.PluginRepository;

import java.io.File;

public class FilesPluginStorage extends AbstractPluginStorage {
    public FilesPluginStorage(Plugin plugin_) {
        super(plugin_);
    }

    @Override
    File getBaseDir(Context ctx) {
        return ctx.getFilesDir();
    }

    /**
     * Because purgeExpiredFiles sorts the repository's current version first, a limit of 1 keeps
     * that folder and deletes every other child.
     */
    @Override
    int getMaxVersionsToKeep() {
        // files目录下仅保存最新版本文件
        return 1;
    }

    private String getLibsDir(int versionCode) throws ClientException {
        // The libs and dex folders sit beside the download folder inside the same "v_<code>"
        // directory.
        return FileUtils2.getOrCreateDir(getPluginDir(), versionDirName(versionCode) + "/libs").getAbsolutePath();
    }

    private String getDexDir(int versionCode) throws ClientException {
        return FileUtils2.getOrCreateDir(getPluginDir(), versionDirName(versionCode) + "/dex").getAbsolutePath();
    }

    public void installPlugin() throws ClientException {
        PluginInfo pluginInfo = PluginRepository.INSTANCE.findPlugin(this.plugin);

        if (pluginInfo == null) {
            throw new ClientException(2015, "ERROR_PLUGIN_INFO_NOT_FOUND");
        } else if (plugin.getVersionCode() != 1) {
            throw new RuntimeException("plugin type is invalid");
        }
        int versionCode = pluginInfo.versionCode;

        // This is the same file getVersionFile would name: the download dir plus the plugin file
        // name. Its existence is not checked before it is handed to PluginShipper.
        String pluginFilePath = this.getVersionDownloadDir(versionCode) + "/" + getPluginFileName();
        String libsPath = getLibsDir(versionCode);
        String dexPath = getDexDir(versionCode);

        PluginShipper.installSo(pluginFilePath, libsPath);
        PluginShipper.installDex(pluginFilePath, dexPath, libsPath, this.getClass().getClassLoader(), plugin);
    }
}
