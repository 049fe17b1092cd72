/*
 * Immutable pair of an MVP's uid and level, with a toString that shows both for logs.
 */
package com.tencent.now.od.logic.game.meleegame;

/**
 * 激情团战的mvp：用户uid和mvp等级，uid 0 表示没有mvp。
 */
public class MeleeMvp {

    public final long uid;
    public final int level;

    public MeleeMvp(long uid, int level) {
        this.uid = uid;
        this.level = level;
    }

    @Override
    public String toString() {
        return "MeleeMvp{uid=" + uid + ", level=" + level + '}';
    }
}
