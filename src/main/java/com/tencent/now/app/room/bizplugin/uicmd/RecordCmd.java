/*
 * Room UI command whose only constructor requires a cmdId, so every instance carries an explicit
 * id.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 观看录制回放通知显示的ui指令
 */

public class RecordCmd extends BaseRoomUICmd {

    public RecordCmd(int cmdId) {
        this.cmdId = cmdId;
    }
}
