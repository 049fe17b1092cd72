// Stand-in for the QT framework's directory manager (com.tencent.qt.framework.fs.DirectoryManager, the
// maker's library, not served by any registry): buildAndClean creates the context's directories under
// its root and deletes files older than a cache directory's expiry; paths are answered by type id.
// Type 0 is the root itself.
package com.tencent.qt.framework.fs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DirectoryManager {

    private final DirectroyContext context;
    private final Map<Integer, String> paths = new HashMap<Integer, String>();

    public DirectoryManager(DirectroyContext context) {
        this.context = context;
    }

    /** False when a directory cannot be created. */
    public boolean buildAndClean() {
        paths.put(0, context.getRootPath());
        boolean ok = true;
        for (Directory dir : context.initDirectories()) {
            ok &= build(context.getRootPath(), dir);
        }
        return ok;
    }

    private boolean build(String parentPath, Directory dir) {
        File file = new File(parentPath, dir.getName());
        boolean ok = file.isDirectory() || file.mkdirs();
        paths.put(dir.getType(), file.getAbsolutePath());
        if (dir.isForCache() && dir.getExpiredTime() > 0) {
            File[] files = file.listFiles();
            long oldest = System.currentTimeMillis() - dir.getExpiredTime();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.lastModified() < oldest) {
                        f.delete();
                    }
                }
            }
        }
        for (Directory child : dir.getChildren()) {
            ok &= build(file.getAbsolutePath(), child);
        }
        return ok;
    }

    /** The directory's path, without a trailing separator; null for an unknown type. */
    public String getDirPath(int type) {
        return paths.get(type);
    }
}
