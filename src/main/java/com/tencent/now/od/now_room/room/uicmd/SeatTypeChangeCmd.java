/*
 * A UI command type that adds nothing to its base room UI command.
 */
package com.tencent.now.od.now_room.room.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class SeatTypeChangeCmd extends BaseRoomUICmd{

    public SeatTypeChangeCmd() {

    }
}
