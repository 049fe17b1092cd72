package talvarix.internal;

import java.io.File;
import java.io.FileFilter;

/**
 * The files of the old log folder (files/pangolin) that move to the new log home: every plain file.
 */
public class LegacyLogFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
