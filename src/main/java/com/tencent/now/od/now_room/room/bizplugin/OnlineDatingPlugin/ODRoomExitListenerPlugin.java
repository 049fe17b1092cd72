/*
 * Loads the empty ODRoomExitListenerLogic. In onCreateInit it adds an exit listener to the default
 * ODRoom that sends an ODRoomCmd with cmdId 1 through sendCommand, ignoring the passed exception.
 * onUnInit removes nothing, and each onCreateInit call adds another listener.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

public class ODRoomExitListenerPlugin extends BaseBizPlugin<ODRoomExitListenerLogic> {
    @Override
    public void onInit() {
        loadLogic(ODRoomExitListenerLogic.class);
    }

    @Override
    public void onUnInit() {

    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        // The default room must exist when onCreateInit runs, since it is dereferenced without a
        // null check.
        ODRoom.getDefaultRoom().addRoomExitListener(new IODRoom.OnRoomExitListener() {
            @Override
            public void onRoomExit(Exception e) {
                ODRoomCmd cmd = new ODRoomCmd();
                cmd.cmdId = 1;
                sendCommand(cmd);
            }
        });

    }
}
