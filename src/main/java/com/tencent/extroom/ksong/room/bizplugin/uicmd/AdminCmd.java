/*
 * Room UI command carrying one untyped payload object.
 */
package com.tencent.extroom.ksong.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class AdminCmd extends BaseRoomUICmd {
    public Object payload;
}
