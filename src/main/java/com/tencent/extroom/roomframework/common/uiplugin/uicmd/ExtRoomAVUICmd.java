/*
 * Creates a room UI command whose cmdId is set to the given number, so senders need not set the
 * field themselves.
 */
package com.tencent.extroom.roomframework.common.uiplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class ExtRoomAVUICmd extends BaseRoomUICmd {

    public static ExtRoomAVUICmd create(int cmd) {
        ExtRoomAVUICmd command = new ExtRoomAVUICmd();
        command.cmdId = cmd;
        return command;
    }

}
