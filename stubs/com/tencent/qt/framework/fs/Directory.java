// Stand-in for the QT framework's directory description (com.tencent.qt.framework.fs.Directory, the
// maker's library, not served by any registry): a named directory, its type id and its children.
package com.tencent.qt.framework.fs;

import java.util.ArrayList;
import java.util.List;

public class Directory {

    private final String name;
    private Directory parent;
    private int type;
    private boolean forCache;
    private long expiredTime;
    private final List<Directory> children = new ArrayList<Directory>();

    public Directory(String name, Directory parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public Directory getParent() {
        return parent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isForCache() {
        return forCache;
    }

    public void setForCache(boolean forCache) {
        this.forCache = forCache;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void addChild(Directory child) {
        child.parent = this;
        children.add(child);
    }

    public List<Directory> getChildren() {
        return children;
    }
}
