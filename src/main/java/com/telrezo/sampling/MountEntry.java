package com.telrezo.sampling;

/**
 * A running process as read from /proc: pid, parent pid, name (path) and uid (type).
 */
public final class MountEntry {
    public final int pid;
    public final int ppid;
    public final String path;
    public final int type;
    public final String extra;

    public MountEntry(int pid, int ppid, String path, int type, String extra) {
        this.pid = pid;
        this.ppid = ppid;
        this.path = path;
        this.type = type;
        this.extra = extra;
    }
}
