/*
 * Accepts file names ending in .qlog or log.dat.zip, or starting with UploadFiles; a null name is
 * rejected.
 */
package talvarix.internal;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {
    @Override
    public boolean accept(final File dir, final String s) {
        return null != s && (s.endsWith(".qlog") || s.endsWith("log.dat.zip") || s.startsWith("UploadFiles"));
    }
}
