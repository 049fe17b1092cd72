package talvarix.internal;

import android.content.Context;

import com.tencent.mtt.log.util.FileUtils2;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.plugin.Plugin;
import com.tencent.mtt.log.internal.plugin.PluginRepository;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 抽象的，下载插件的本地存储逻辑类，用于继承. <br/>
 * 存储规则：{@link #getBaseDir(Context)}/pangolin/plugin/{@link Plugin#getPackageName()}
 * /v_{@link PluginInfo#versionCode}/{@link #download_DirName}
 * /{@link #getPluginFileName()} <br/>
 */
public abstract class AbstractPluginStorage implements PluginStorage {
    /** 当前plugin. */
    final Plugin plugin;

    /** 缓存的插件目录. */
    private File cachedDir = null;

    /**
     * 抽象的，下载插件的本地存储逻辑类. <br/>
     * 
     * @param plugin_ 插件
     */
    AbstractPluginStorage(Plugin plugin_) {
        super();
        this.plugin = plugin_;
    }

    /**
     * Parses plugin dir name's version. <br/>
     * 
     * @param versionDirName version dir name, usually in format v_888888
     * @return -1 when versionDirName is null
     */
    static int parseVersion(String versionDirName) {
        // Removes every "v_" in the name and parses the rest, so "v_12" gives 12. A non-numeric
        // rest such as "tmp" throws NumberFormatException, which VersionDirComparator catches.
        return (versionDirName == null) ? -1 : Integer.parseInt(versionDirName.replace(DIR_NAME_PREFIX, ""));
    }

    /**
     * 对插件文件夹按照版本号排序.
     * 
     * @param sortDirs 待排序版本文件夹
     * @param preferredVersion 首选版本号,该版本号文件夹排在最前
     */
    private static void sortPluginDirs(File[] sortDirs, final int preferredVersion) {
        // Sorts in place, so the caller's array is reordered and deletePluginDirs then works on
        // that order.
        Comparator comparator = new VersionDirComparator(preferredVersion);
        Arrays.sort(sortDirs, comparator);
    }

    /**
     * 删除指定的版本号文件夹,只留下前maximumNumberOfVersionsToKeep个.
     * 
     * @param sortedDirs
     *            已排好序的版本号文件夹数组
     * @param maximumNumberOfVersionsToKeep
     *            最多保留几个版本的文件
     */
    private static void deletePluginDirs(File[] sortedDirs, int maximumNumberOfVersionsToKeep) {
        String logTag = "LOGSDK_AbstractLocalPluginStorage";
        LogFacade.debug(logTag, "deletePluginDirs, maximumNumberOfVersionsToKeep: "
                + maximumNumberOfVersionsToKeep);

        // Entries at index keep or above are removed. For example, 3 sorted dirs with keep 1
        // delete indexes 1 and 2. With keep 0, every entry is deleted.
        for (int i = 0; i < sortedDirs.length; i++) {
            if (i >= maximumNumberOfVersionsToKeep) {
                // 删除多出来的文件夹,留下优先级最高的前maximumNumberOfVersionsToKeep个
                if (sortedDirs[i] != null) {
                    // The path is read before deletion so the log line can still name it.
                    String path = sortedDirs[i].getAbsolutePath();
                    FileUtils2.deleteDir(sortedDirs[i]);
                    LogFacade.warn(logTag, "deletePluginDirs, delete dir: " + path);
                }
            }
        }
    }

    /**
     * 文件夹版本号前缀.
     */
    private static final String DIR_NAME_PREFIX = "v_";

    /**
     * 版本号文件夹名称.
     * 
     * @param version 版本号
     */
    static String versionDirName(int version) {
        // This is the inverse of parseVersion: versionDirName(5) gives "v_5", and
        // parseVersion("v_5") gives 5.
        return DIR_NAME_PREFIX + version;
    }

    /**
     * 插件根目录存放位置，供派生存储使用. <br/>
     * 
     * @param ctx 上下文
     * @return 插件根目录存放位置
     */
    abstract File getBaseDir(Context ctx);

    /**
     * download子目录名称.
     */
    private static final String download_DirName = "download";

    /**
     * 插件文件名字.
     */
    String getPluginFileName() {
        // The file name depends only on the plugin's version name, so each version dir uses the
        // same file name and only the "v_<code>" part tells versions apart.
        return this.plugin.getVersionName();
    }

    /**
     * 获得当前版本的下载文件夹路径.
     */
    String getVersionDownloadDir(int versionCode) throws ClientException {
        // The relative path "v_<code>/download" is resolved under the plugin dir; any
        // ClientException from getPluginDir propagates unchanged.
        return FileUtils2.getOrCreateDir(getPluginDir(), AbstractPluginStorage.versionDirName(versionCode) + "/" + AbstractPluginStorage.download_DirName)
                .getAbsolutePath();
    }

    /**
     * 获取版本文件的存放最大数量，供派生类使用.
     * 
     * @return 最多保留的版本数量
     */
    abstract int getMaxVersionsToKeep();

    /**
     * @param versionCode 版本信息
     * @return 获得`版本号文件夹`指定版本下文件持有句柄. 内部实现保证了获取到文件夹必定存在. <br/>
     * 注意：不保证版本号文件夹下对应的版本号文件存在. 通常应检查{@link File#exists()}是否有效<br/>
     * @throws ClientException 当存储发生错误时
     */
    File getVersionFile(int versionCode) throws ClientException {
        String dirName = getVersionDownloadDir(versionCode);
        String fName = getPluginFileName();

        // Only a File handle is built here; the plugin file itself is neither created nor checked.
        File versionFile = new File(dirName, fName);
        return versionFile;
    }

    /**
     * 插件所在文件夹.
     * 
     * @return 插件文件夹
     * @throws ClientException 错误
     */
    File getPluginDir() throws ClientException {
        // After the first success, later calls return the same File without reading the context or
        // calling getBaseDir again. A failed call leaves the cache null, so the next call retries.
        if (cachedDir != null) {
            return cachedDir;
        }

        Context ctx = AppContext.getContext();
        if (ctx == null) {
            // Without an application context no base dir can be resolved, so this fails with code
            // 2002 before any file access.
            throw new ClientException(2002, "ERROR_CONTEXT_NULL");
        }

        try {
            // Any exception from getBaseDir or from creating the directories is rethrown as
            // ClientException 2003, carrying the original message.
            this.cachedDir = FileUtils2.getOrCreateDir(getBaseDir(ctx), "pangolin/plugin/" + plugin.getPackageName());
        } catch (Exception e) {
            throw new ClientException(2003, e.getMessage());
        }

        return cachedDir;
    }

    /**
     * 删除指定Plugin及其所有版本的文件. <br/>
     * 
     * @throws ClientException 当操作文件发生错误
     */
    public final void removeAllVersions() throws ClientException {
        // 首先获取到该插件目录,并检查是否存在
        File pluginDir = getPluginDir();

        // 实施删除指定的plugin文件
        if (pluginDir != null && pluginDir.exists()) {
            // Keep count 0 deletes every entry listed in the plugin dir, whatever its name; the
            // plugin dir itself stays.
            deletePluginDirs(pluginDir.listFiles(), 0);
        } else {
            // A missing plugin dir is reported as error 2014 rather than treated as nothing to
            // delete.
            throw new ClientException(2014, "ERROR_PLUGIN_DIR_NOT_FOUND");
        }
    }

    /**
     * 检查版本文件夹是否超出限制，若超出则删除优先级较小的版本文件夹，否则什么都不做。
     * 
     * @throws ClientException 当操作文件发生错误
     */
    public final void purgeExpiredFiles() throws ClientException {
        String logTag = "LOGSDK_AbstractLocalPluginStorage";
        LogFacade.warn(logTag, "purgeExpiredFiles +++");

        // 首先获取插件信息
        PluginInfo pluginInfo = PluginRepository.INSTANCE.findPlugin(this.plugin);
        // The plugin's info supplies the version that must survive the purge, so without it
        // nothing is sorted or deleted.
        if (pluginInfo == null) {
            throw new ClientException(2015,
                    "ERROR_PLUGIN_INFO_NOT_FOUND");
        }

        // 获取到该插件目录,并检查是否存在
        File pluginDir = getPluginDir();

        // 插件目录不存在
        if (pluginDir == null || !pluginDir.exists()) {
            throw new ClientException(2014, "ERROR_PLUGIN_DIR_NOT_FOUND");
        }

        File[] versionDirs = pluginDir.listFiles();

        int MAXIMUM_NUMBER_OF_VERSIONS_TO_KEEP = getMaxVersionsToKeep();

        // The count covers every child of the plugin dir, not only "v_" folders. For example, with
        // keep 1 and children v_3 and v_5 where 3 is current, sorting gives [v_3, v_5] and v_5 is
        // deleted.
        if (versionDirs.length <= MAXIMUM_NUMBER_OF_VERSIONS_TO_KEEP) {
            // 保存的版本数量未超标，不需要清理
            LogFacade.warn(logTag, "purgeExpiredFiles, version dir count not exceeded, no need to delete");
        } else {
            // 排序并清除多余文件夹
            sortPluginDirs(versionDirs, pluginInfo.versionCode);
            deletePluginDirs(versionDirs, MAXIMUM_NUMBER_OF_VERSIONS_TO_KEEP);
        }

        LogFacade.warn(logTag, "purgeExpiredFiles ---");
    }
}
