package com.tencent.litelive.app.qqnotify;

/**
 * One QQ friend who was told about the user's last live.
 */
public class QQNotiyUinEntry {

    private final long uin;

    public QQNotiyUinEntry(long uin) {
        this.uin = uin;
    }

    public long getUin() {
        return uin;
    }
}
