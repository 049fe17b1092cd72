/*
 * Accepts any non-null file whose name ends in .so, directories included.
 */
package talvarix.internal;

import java.io.File;
import java.io.FileFilter;

final class SoFileFilter implements FileFilter {

    @Override
    public boolean accept(final File pathname) {
        return null != pathname && pathname.getName().endsWith(".so");
    }
}
