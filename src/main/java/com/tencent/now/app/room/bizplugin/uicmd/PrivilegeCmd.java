/*
 * Room UI command wrapping one PrivilegeEvent, which stays null until the sender assigns it.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 特权变化指令
 */

public class PrivilegeCmd extends BaseRoomUICmd {
    public PrivilegeEvent privilegeEvent;
}
