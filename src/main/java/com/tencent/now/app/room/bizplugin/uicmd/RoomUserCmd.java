/*
 * Room UI command carrying a User list and one user id, null and zero until set.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.hy.kernel.account.User;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

import java.util.List;

/**
 *
 * 房间人数变化指令
 */

public class RoomUserCmd extends BaseRoomUICmd {

    public List<User> users;
    public long userId;
}
