/*
 * Room UI command for mic-list changes. KTipsPlugin switches on its two ids and does not read
 * numInfo.
 */
package com.tencent.extroom.ksong.room.bizplugin.uicmd;

import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.data.MicListNumInfo;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class MicListCmd extends BaseRoomUICmd {
    // 数据(麦序)发生改变
    public static final int DATA_CHANGE = 0x3;
    // 麦序状态改变
    public static final int MIC_STATUS_CHANGE = 0x10;

    public MicListNumInfo numInfo;

    /**
     * The factory sets only cmdId, so numInfo stays null until a caller assigns it.
     */
    public static MicListCmd create(int cmdId) {
        MicListCmd cmd = new MicListCmd();
        cmd.cmdId = cmdId;
        return cmd;
    }
}
