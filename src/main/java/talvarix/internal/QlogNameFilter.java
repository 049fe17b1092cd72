/*
 * Accepts names LogFileManager treats as qlog files, except the device properties file.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.file.LogFileManager;

import java.io.File;
import java.io.FilenameFilter;

public final class QlogNameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return LogFileManager.isQlogFile(name) && !LogFileManager.isDevicePropertiesFile(name);
    }
}
