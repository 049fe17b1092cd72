// Stand-in for the video cache library (com.danikula.videocache; the served videocache artifact has other
// packages and clashes with the first commit's own classes): keeps the cache directory under a total size, dropping the least recently used files.
package com.danikula.videocache.cachefile;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class DiskUsage {

    private final long maxSize;

    public DiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    /** Marks file as just used and trims its directory to the size limit. */
    public synchronized void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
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
            if (!files[i].equals(file)) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }
}
