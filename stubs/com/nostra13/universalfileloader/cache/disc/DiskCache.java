// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): the disk cache of loaded files, keyed by URI.
package com.nostra13.universalfileloader.cache.disc;

import com.nostra13.universalfileloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {

    /** The cache directory. */
    File a();

    /** The cached file of uri (it may not exist). */
    File get(String uri);

    /** Same as {@link #get(String)}. */
    File a(String uri);

    /** Saves the stream as uri's file; false when the listener stopped the copy. */
    boolean save(String uri, InputStream is, IoUtils.CopyListener listener) throws IOException;

    /** Saves a copy of file as uri's file. */
    boolean save(String uri, File file) throws IOException;

    /** Same as {@link #save(String, File)}. */
    boolean a(String uri, File file) throws IOException;

    void clear();
}
