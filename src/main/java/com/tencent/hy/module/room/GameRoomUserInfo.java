/*
 * Holds a user uin and an anchor uin with getters; flag has no setter here, so isFlag returns
 * false.
 */
package com.tencent.hy.module.room;

public class GameRoomUserInfo {

    private boolean flag;
    /**
     * 用户的uin
     */
    public long uin;
    /**
     * 主播uin
     */
    public long anchorUin;


    /**
     * 构造函数
     */
    public GameRoomUserInfo() {

    }


    public boolean isFlag() {
        return flag;
    }

    public long getUin() {
        return uin;
    }

    public long getAnchorUin() {
        return anchorUin;
    }
}
