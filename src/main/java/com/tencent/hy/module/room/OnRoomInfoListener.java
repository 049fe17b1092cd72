package com.tencent.hy.module.room;

import com.tencent.hy.kernel.account.User;

import java.util.List;

/**
 * Room callbacks. Most take roomIndex, so one listener can tell rooms apart.
 */
public interface OnRoomInfoListener {
    /**
     * Declares no members.
     */
    public class RoomUserCount {
    }

    /**
     * 房间人数情况，房间信息
     * @param roomIndex 房间索引
     * @param state
     * @param roomId
     * @param config 房间配置
     * @param userList 用户列表
     * @param userCount 用户人数控制
     */
    public void onRoomInfoUpdated(int roomIndex, int state, long roomId,
                                  boolean config, List<User> userList, int userCount);

    /**
     * Receives only the new state, with no roomIndex or roomId.
     */
    public void onRoomStatusChanged(int newState);

    /**
     * 用户进入房间事件
     * @param roomIndex 房间索引
     * @param onlineUserNum 房间总人数
     * @param user 进入的用户
     * @param isDisplayUser 该用户是否展示
     * @param isSuperUser 是否超会
     */
    public void onUserJoinRoomEvent(int roomIndex, int onlineUserNum, User user, boolean
            isDisplayUser, boolean isSuperUser);

    /**
     * 用户离开房间事件
     * @param roomIndex 房间索引
     * @param onlineUserNum 房间总人数
     * @param user 推出的用户
     * @param isSuperUser 是否超会员
     */
    public void onUserQuitRoomEvent(int roomIndex, int onlineUserNum, User user, boolean isSuperUser);

    /**
     * 用户变更事件，如标签等
     * @param roomIndex 房间索引
     * @param roomId 房间id
     * @param reason 新的标签
     * @param userList 用户列表
     */
    public void onUserChangeEvent(int roomIndex, long roomId, long reason, List<User> userList);
}
