// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): processes a loaded file before it is cached or shown.
package com.nostra13.universalfileloader.core.process;

import java.io.File;

public interface FileProcessor {

    File process(File file);
}
