// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): a disk cache that drops the least recently used files past its size limit.
package com.nostra13.universalfileloader.cache.disc.impl.ext;

import com.nostra13.universalfileloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalfileloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class LruDiscCache extends UnlimitedDiscCache {

    private final long maxSize;

    public LruDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, long maxSize) throws IOException {
        super(cacheDir, null, fileNameGenerator);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create cache dir " + cacheDir);
        }
        this.maxSize = maxSize;
    }

    @Override
    public File get(String uri) {
        File file = super.get(uri);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    @Override
    protected void onSaved(File saved) {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].equals(saved)) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }
}
