/*
 * Steps of plugin installation: downloadPlugin fetches a package and checks its MD5, copyPlugin
 * moves a checked package between storages, installSo extracts native libraries for the device
 * ABI, and installDex loads the plugin's entry class with a PrefixDexClassLoader and registers it.
 * The download, copy and .so steps skip work when their output already exists, so repeating them
 * is cheap. Failures surface as ClientException with a numeric code, or as
 * IllegalArgumentException for bad arguments.
 */
package talvarix.internal;

import android.content.Context;

import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.plugin.Plugin;
import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.util.FileUtils2;

import java.io.File;
import java.io.IOException;

class PluginShipper {
    private static final String LOG_TAG = "LOGSDK_PluginShipper";

    /**
     * 将远程地址的压缩文件下载到本地文件
     *
     * @param downloadUrl 远程下载地址
     * @param dstDirPath  本地的下载目录
     * @param dstFileName 下载到本地的文件名
     * @param md5         远程文件的MD5，在下载完毕后会执行一次校验
     * @throws ClientException 下载、校验失败时
     */
    static void downloadPlugin(final String downloadUrl, final String dstDirPath, final String dstFileName, final String md5) throws ClientException {
        LogFacade.debug(LOG_TAG, "download +++\n\tdownloadUrl: " + downloadUrl + "\n\tdstDirPath: " + dstDirPath + "\n\tdstFileName: " + dstFileName);

        // URL and MD5 are checked before any file access, with codes 2001 and 2012.
        if (CodeValidator.isBlank(downloadUrl)) {
            throw new ClientException(2001, "ERROR_DOWNLOAD_URL_INVALID");
        }

        if (CodeValidator.isBlank(md5)) {
            throw new ClientException(2012, "ERROR_PLUGIN_MD5_INVALID");
        }

        final File file = new File(dstDirPath, dstFileName);
        // An existing file is reused only if its MD5 matches; on a mismatch code 2013 is thrown
        // and the file is not deleted here.
        if (file.exists()) {
            LogFacade.debug(LOG_TAG, "download, dstFile already exist");
            if (!PluginFileUtil.checkMd5(file, md5)) {
                throw new ClientException(2013, "ERROR_PLUGIN_MD5_MISMATCHED");
            }
        } else {
            try {
                // 文件最多可以下载到512K
                PluginFileUtil.downloadFile(downloadUrl, file.getAbsolutePath(), 512 * 1024);
            } catch (IOException e) {
                // Download I/O errors become code 2000 with the IOException message. Since
                // downloadFile stops silently at the size cap, an oversized package shows up below
                // as an MD5 mismatch rather than a download error.
                throw new ClientException(2000, e.getMessage());
            }

            if (!PluginFileUtil.checkMd5(file, md5)) {
                throw new ClientException(2013, "ERROR_PLUGIN_MD5_MISMATCHED");
            }
        }
        LogFacade.debug(LOG_TAG, "download ---");
    }

    /**
     * 将apk包里的so文件解压到安装目录
     *
     * @param fromPath      apk文件路径（不可为空）
     * @param toPath        apk包里的so文件待解压到的目的路径（不可为空）
     * @throws ClientException 安装失败时
     */
    static void installSo(final String fromPath, final String toPath) throws ClientException {
        LogFacade.debug(LOG_TAG, "installSo +++\n\tapkFilePath: " + fromPath + "\n\tsoInstallPath: " + toPath);
        // Blank paths throw IllegalArgumentException rather than ClientException.
        if (CodeValidator.isBlank(fromPath) || CodeValidator.isBlank(toPath)) {
            throw new IllegalArgumentException("ERROR_INSTALL_SO");
        }

        // A single .so file already in toPath is taken as a finished install, and nothing is
        // extracted.
        if (hasSoFiles(new File(toPath))) {
            LogFacade.debug(LOG_TAG, "installSo, soDir already exist: " + toPath);
        } else {
            try {
                final Context context = AppContext.getContext();
                // 安装so库
                String supportedAbi = EnvUtil.isRuntime64Bit(context) ? "arm64-v8a" : "armeabi";
                if (!PluginFileUtil.extractMatchingEntries(fromPath, toPath, supportedAbi, ".so")) {
                    // 尝试在32位的包内找同名so，直接使用
                    if (!PluginFileUtil.extractMatchingEntries(fromPath, toPath, "armeabi", ".so")) {
                        // Finding no .so at all is only logged; the method still returns normally.
                        LogFacade.error(LOG_TAG, "maybe this plugin has no so file?");
                    }
                }

            } catch (final IOException e) {
                // An IOException from either extraction becomes code 2006; files extracted before
                // the failure stay in toPath.
                throw new ClientException(2006, e.getMessage());
            }
            LogFacade.debug(LOG_TAG, "installSo ---");
        }
    }

    /**
     * 安装Dex文件
     *
     * @param fromPath      apk文件路径（不可为空）
     * @param toPath        dex文件缓存路径（不可为空）
     * @param soInstallPath so的安装路径（不可为空）
     * @param parentLoader  父类加载器（不可为空）
     * @param plugin        插件管理类（不可为空）
     * @throws ClientException 安装失败时
     */
    static void installDex(final String fromPath, final String toPath, final String soInstallPath,
                           final ClassLoader parentLoader, final Plugin plugin) throws ClientException {
        LogFacade.debug(LOG_TAG, "installDex +++\n\tapkPath: " + fromPath + "\n\tdexInstallPath: " + toPath + "\n\tsoInstallPath: " + soInstallPath);
        // All five arguments must be present, or IllegalArgumentException is thrown before any
        // class loading.
        if (null != parentLoader && null != plugin && !CodeValidator.isBlank(fromPath) && !CodeValidator.isBlank(toPath) && !CodeValidator.isBlank(soInstallPath)) {
            try {
                // The loader gets the package path, the dex path, the native library path, the
                // parent loader and the plugin's permissions.
                final PrefixDexClassLoader pathClassLoader = new PrefixDexClassLoader(fromPath, toPath,
                        soInstallPath, parentLoader, plugin.getPermissions());

                final Class<?> entryClass = pathClassLoader.loadClass(plugin.getEntryClass());

                plugin.registerClass(entryClass);
            } catch (final ClassNotFoundException e) {
                // Only ClassNotFoundException becomes code 2007; other errors from loading or
                // registering propagate unchanged.
                throw new ClientException(2007, e.getMessage());
            }
            LogFacade.debug(LOG_TAG, "installDex ---");
        } else {
            throw new IllegalArgumentException("ERROR_INSTALL_DEX");
        }
    }

    /**
     * 将已经下载好（且通过检查）的插件文件从stage目录拷贝到final目录
     *
     * @param fromFile  已经下载好的插件文件
     * @param toFile    目标位置
     * @param expectMd5 插件的md5值
     */
    static void copyPlugin(final File fromFile, final File toFile, final String expectMd5) throws ClientException {
        LogFacade.debug(LOG_TAG, "copy +++");

        // A null or missing source, or a null destination, throws IllegalArgumentException rather
        // than ClientException.
        if (null == fromFile || !fromFile.exists() || null == toFile) {
            throw new IllegalArgumentException("ERROR_COPY_FAILED");
        } else if (toFile.exists()) {
            // An existing destination is kept only if it matches expectMd5 (code 2013 otherwise);
            // the source is not read in that case.
            if (!PluginFileUtil.checkMd5(toFile, expectMd5)) {
                throw new ClientException(2013, "ERROR_PLUGIN_MD5_MISMATCHED");
            }
            LogFacade.debug(LOG_TAG, "copy, dstFile already exist");
        } else {
            try {
                // expectMd5 is only checked against a destination that already exists; a fresh
                // copy is not checked here.
                FileUtils2.copyFile(fromFile, toFile);
            } catch (final IOException e) {
                // Copy I/O errors become code 2005.
                throw new ClientException(2005, e.getMessage());
            }
        }

        LogFacade.debug(LOG_TAG, "copy ---");
    }

    /**
     * True only when dir exists and lists at least one file whose name ends in .so.
     */
    private static boolean hasSoFiles(final File dir) {
        if (null == dir || !dir.exists() || CollectionUtils2.isEmpty(dir.listFiles(new SoFileFilter()))) {
            return false;
        } else {
            return true;
        }
    }
}
