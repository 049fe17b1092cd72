/*
 * Room UI command that adds no fields or methods to BaseRoomUICmd.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class ClickViewCmd extends BaseRoomUICmd {
}
