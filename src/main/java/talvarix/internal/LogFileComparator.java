/*
 * Gives the sort order for log files using LogFileManager's version and timestamp lookups, so a
 * sorted list begins with the newest file.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.file.LogFileManager;

import java.io.File;
import java.util.Comparator;

public final class LogFileComparator implements Comparator {
  @Override
  public int compare(Object lhs, Object rhs) {
    return compareFiles((File) lhs, (File)rhs);
  }

  // Orders by descending version, then by descending timestamp
  public int compareFiles(File file1, File file2) {
    int version1 = LogFileManager.getLogFileVersion(file1);
    int version2 = LogFileManager.getLogFileVersion(file2);
    if (version1 == version2) {
      long timestamp1 = LogFileManager.getLogFileTimestamp(file1);
      long timestamp2 = LogFileManager.getLogFileTimestamp(file2);
      // For example, equal versions with timestamps 100 and 200 return 1, which puts the second
      // file first; with 200 and 100 the code falls through to -1.
      if (timestamp1 <= timestamp2) {
        return timestamp1 == timestamp2 ? 0 : 1;
      }
    } else if (version1 <= version2) {
      return 1;
    }
    return -1;
  }
}
