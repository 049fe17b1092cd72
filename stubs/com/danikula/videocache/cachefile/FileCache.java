// Stand-in for the video cache library (com.danikula.videocache; the served videocache artifact has other
// packages and clashes with the first commit's own classes): one URL's cache file. While incomplete it is "<name>.temp"; completing renames it to "<name><ext>"
// (".download" for a finished prefetch, ".mp4" for a whole video).
package com.danikula.videocache.cachefile;

import com.danikula.videocache.util.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileCache {

    private static final String TEMP = ".temp";

    /** The current cache file. */
    public File a;

    private final File base;
    private final DiskUsage diskUsage;
    private RandomAccessFile dataFile;
    private FileSaveCompleteListener listener;

    public FileCache(File base, DiskUsage diskUsage) throws ProxyCacheException {
        this.base = base;
        this.diskUsage = diskUsage;
        File mp4 = new File(base.getPath() + ".mp4");
        File download = new File(base.getPath() + ".download");
        a = mp4.exists() ? mp4 : download.exists() ? download : new File(base.getPath() + TEMP);
        try {
            base.getParentFile().mkdirs();
            dataFile = new RandomAccessFile(a, "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + a + " as disc cache", e);
        }
    }

    /** Bytes cached. */
    public synchronized long a() throws ProxyCacheException {
        try {
            return dataFile.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of file " + a, e);
        }
    }

    /** Whether the file was completed (renamed with an extension). */
    public synchronized boolean b() {
        return !a.getName().endsWith(TEMP);
    }

    /** The current cache file. */
    public synchronized File c() {
        return a;
    }

    /** Reads up to length bytes at offset; -1 at the end of the cached data. */
    public synchronized int a(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            dataFile.seek(offset);
            return dataFile.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + length + " bytes at " + offset + " from " + a, e);
        }
    }

    /** Writes length bytes at offset, unless the file was already completed as ext. */
    public synchronized void a(byte[] data, long offset, int length, String ext) throws ProxyCacheException {
        if (a.getName().endsWith(ext)) {
            return;
        }
        try {
            dataFile.seek(offset);
            dataFile.write(data, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + length + " bytes at " + offset + " to " + a, e);
        }
    }

    /** Appends length bytes, unless the file was already completed as ext. */
    public synchronized void a(byte[] data, int length, String ext) throws ProxyCacheException {
        a(data, a(), length, ext);
    }

    public void a(FileSaveCompleteListener listener) {
        this.listener = listener;
    }

    /** Completes the file: renames it to "<name><ext>" and tells the listener. */
    public synchronized void a(String ext) throws ProxyCacheException {
        if (a.getName().endsWith(ext)) {
            return;
        }
        File completed = new File(base.getPath() + ext);
        try {
            dataFile.close();
            if (!a.renameTo(completed)) {
                throw new ProxyCacheException("Error renaming file " + a + " to " + completed);
            }
            a = completed;
            dataFile = new RandomAccessFile(a, "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error completing file " + a, e);
        }
        diskUsage.touch(a);
        if (listener != null) {
            listener.a(a);
        }
    }

    public synchronized void close() throws ProxyCacheException {
        try {
            dataFile.close();
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file " + a, e);
        }
    }

    public interface FileSaveCompleteListener {
        void a(File file);
    }
}
