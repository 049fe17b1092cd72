package com.tencent.hy.common.utils;

/**
 * The app's directories; the name is the folder's name, value() the id DirectoryManager knows it
 * by (0 is the root).
 */
public enum DirType {
    root(0), log(1), cache(2), image(3), search(4), skin(5), crash(6), user(7), history(8), account(9);

    private final int value;

    DirType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
