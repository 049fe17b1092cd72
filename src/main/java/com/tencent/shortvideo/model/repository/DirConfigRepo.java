/*
 * Resolves the short-video directories on this device and creates them on demand, through one
 * lazily made shared instance: native libraries go under the app's private files directory, their
 * data under the manager's default cache directory.
 */
package com.tencent.shortvideo.model.repository;

import com.tencent.shortvideo.SvManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** Where the short-video libraries (so) and their data (filters) are kept on this device. */
public class DirConfigRepo extends RepositoryBase {
    private static final AtomicReference<DirConfigRepo> REF = new AtomicReference<>(null);
    private static final String SO_DIR = "sv_so";
    private static final String DATA_DIR = "sv_data";

    /**
     * Racing callers may each build an instance, but compareAndSet keeps only the first, and every
     * caller returns that one.
     */
    public static DirConfigRepo getInstance() {
        DirConfigRepo cur = REF.get();
        if (cur == null) {
            REF.compareAndSet(null, new DirConfigRepo());
            cur = REF.get();
        }
        return cur;
    }

    @Override
    public void init() {
    }

    @Override
    public void term() {
    }

    /**
     * Returns the absolute path of files/sv_so/subDir after creating it and any missing parents;
     * subDir "x" gives .../files/sv_so/x.
     */
    public String getSoRootDir(String subDir) {
        File dir = new File(SvManager.getInstance().getApplicationContext().getFilesDir(), SO_DIR + File.separator + subDir);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getDataRootDir() {
        File dir = new File(SvManager.getInstance().getDefaultCacheDir(), DATA_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
