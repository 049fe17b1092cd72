/*
 * Accepts only names that LogFileManager recognizes as device properties files; the directory
 * argument is ignored.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.file.LogFileManager;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileNameFilter implements FilenameFilter {
  @Override
  public boolean accept(File dir, String filename) {
    return LogFileManager.isDevicePropertiesFile(filename);
  }
}
