// Stand-in for the QT framework's directory layout base (com.tencent.qt.framework.fs.DirectroyContext,
// the maker's library, not served by any registry): the root path and the directories under it.
package com.tencent.qt.framework.fs;

import java.util.Collection;

public abstract class DirectroyContext {

    private String rootPath;

    public void initContext(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public abstract Collection<Directory> initDirectories();
}
