package com.tencent.hy.kernel.account;

/**
 * Requests profile data for one or more users in a room.
 */
public interface UserProfile {
    /**
     * 请求用户信息
     * @param roomid 房间号
     * @param uins 要请求信息的用户
     */
    public void queryUserInfo(int scene, long roomid, int roomsigtype, long... uins);
}
