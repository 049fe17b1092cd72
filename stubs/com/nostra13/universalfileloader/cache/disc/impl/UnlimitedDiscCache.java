// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): a disk cache with no size limit: one file per URI in the cache directory.
package com.nostra13.universalfileloader.cache.disc.impl;

import com.nostra13.universalfileloader.cache.disc.DiskCache;
import com.nostra13.universalfileloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalfileloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnlimitedDiscCache implements DiskCache {

    protected final File cacheDir;
    protected final File reserveCacheDir;
    protected final FileNameGenerator fileNameGenerator;

    public UnlimitedDiscCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File a() {
        return cacheDir;
    }

    @Override
    public File get(String uri) {
        File dir = cacheDir;
        if (!dir.exists() && !dir.mkdirs() && reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
            dir = reserveCacheDir;
        }
        return new File(dir, fileNameGenerator.generate(uri));
    }

    @Override
    public File a(String uri) {
        return get(uri);
    }

    @Override
    public boolean save(String uri, InputStream is, IoUtils.CopyListener listener) throws IOException {
        File file = get(uri);
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        boolean loaded = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), 32 * 1024);
            try {
                loaded = IoUtils.copyStream(is, os, listener);
            } finally {
                os.close();
            }
        } finally {
            is.close();
            if (loaded && !tmp.renameTo(file)) {
                loaded = false;
            }
            if (!loaded) {
                tmp.delete();
            }
        }
        if (loaded) {
            onSaved(file);
        }
        return loaded;
    }

    @Override
    public boolean save(String uri, File file) throws IOException {
        if (file.getAbsoluteFile().equals(get(uri).getAbsoluteFile())) {
            return true;
        }
        return save(uri, new FileInputStream(file), null);
    }

    @Override
    public boolean a(String uri, File file) throws IOException {
        return save(uri, file);
    }

    @Override
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Called after a file was saved into the cache. */
    protected void onSaved(File file) {
    }
}
