/*
 * Plugin storage rooted at the app directory that keeps up to two versions and can copy a staged
 * version into another storage. installPlugin looks up the plugin's published info and resolves
 * that version number to a file in this storage and in the destination. It then hands both files,
 * with the expected MD5, to PluginShipper.copyPlugin.
 */
package talvarix.internal;

import android.content.Context;

import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.plugin.PluginRepository;
import com.tencent.mtt.log.internal.plugin.Plugin;
import com.tencent.mtt.log.util.FileUtils2;

import java.io.File;

public class AppPluginStorage extends AbstractPluginStorage {
    public AppPluginStorage(final Plugin config) {
        super(config);
    }

    @Override
    File getBaseDir(final Context context) {
        return FileUtils2.getAppDir(context, null);
    }

    @Override
    int getMaxVersionsToKeep() {
        return 2;
    }

    public void installPlugin(final PluginStorage toStorage) throws ClientException {
        final PluginInfo info = PluginRepository.INSTANCE.findPlugin(this.plugin);
        if (null == info) {
            // Code 2015 is thrown before any file is touched; a destination that is not an
            // AbstractPluginStorage gets an unchecked RuntimeException instead.
            throw new ClientException(2015, "ERROR_PLUGIN_INFO_NOT_FOUND");
        } else if (toStorage instanceof AbstractPluginStorage) {
            final int cmpVersion = info.versionCode;
            final String mdStr = info.md5;
            final File stageFile = getVersionFile(cmpVersion);
            final File finalFile = ((AbstractPluginStorage) toStorage).getVersionFile(cmpVersion);
            PluginShipper.copyPlugin(stageFile, finalFile, mdStr);
        } else {
            throw new RuntimeException("dstStorage is invalid");
        }
    }
}
