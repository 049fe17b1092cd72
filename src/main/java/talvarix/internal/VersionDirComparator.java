package talvarix.internal;

import java.io.File;
import java.util.Comparator;

import com.tencent.mtt.log.internal.logger.LogFacade;

/**
 * Orders plugin version folders for purgeExpiredFiles so that the folders to keep come first. Both
 * names are parsed with AbstractPluginStorage.parseVersion. The preferred version ranks ahead of
 * all others, then higher versions come before lower ones, and equal versions compare as 0.
 */
final class VersionDirComparator implements Comparator {
    /**
     * 首选版本号，该版本号文件拥有最高优先级.
     */
    final int preferredVersion;

    VersionDirComparator(int preferredVersion_) {
        super();
        this.preferredVersion = preferredVersion_;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object obj1, Object obj2) {
        return compareVersionDirs((File) obj1, (File) obj2);
    }

    public int compareVersionDirs(File dir1, File dir2) {
        String logTag = "LOGSDK_AbstractLocalPluginStorage";
        int version1;
        int version2;

        try {
            version1 = AbstractPluginStorage.parseVersion(dir1.getName());
        } catch (NumberFormatException ex) {
            LogFacade.logThrowable(logTag, "sortPluginDirs, compare, ", ex);
            // An unparseable first name returns 1, placing it after the other entry; the second
            // name is then not parsed at all.
            return 1;
        }

        try {
            version2 = AbstractPluginStorage.parseVersion(dir2.getName());
        } catch (NumberFormatException ex) {
            LogFacade.logThrowable(logTag, "sortPluginDirs, compare, ", ex);
            // An unparseable second name returns -1, keeping the parsed first entry ahead of it.
            return -1;
        }

        int ret = 0;

        // For example, with preferredVersion 3: v_3 against v_9 gives -1, and v_5 against v_9
        // gives 1 because 5 < 9. So [v_5, v_9, v_3] sorts to [v_3, v_9, v_5].
        if (version1 != version2) {
            // 规则如下：
            // 1、 版本1为preferredVersion，版本1优先度高
            // 2、 版本2为preferredVersion，版本2优先度高
            // 3、 否则，版本号较大者优先度高.
            if (version1 == preferredVersion) {
                ret = -1;
            } else if (version2 == preferredVersion) {
                ret = 1;
            } else if (version1 < version2) {
                ret = 1;
            } else {
                ret = -1;
            }
        }

        LogFacade.debug(logTag, "sortPluginDirs, compare: ret: " + ret + ",\tversion1: " + version1 + ",\tversion2: "
                + version2);

        return ret;
    }
}
