/*
 * Loads the video-state tips logic and gives it a deliverer that forwards each command to this
 * plugin's sendCommand, so tips reach the room UI. If getRoomLogic returns null, no deliverer is
 * set and tips are dropped.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 * 交友房-音视频状态提示
 */

public class ODAVStateTipsPlugin extends BaseBizPlugin<ODAVStateTipsLogic>
{

    public ODAVStateTipsPlugin()
    {
    }

    @Override
    public void onInit()
    {
        loadLogic(ODAVStateTipsLogic.class);

        ODAVStateTipsLogic logic = getRoomLogic();
        if (logic != null)
        {
            logic.setCommandDeliver(new ODUICommandDeliver() {
                @Override
                public void deliver(BaseRoomUICmd cmd) {
                    sendCommand(cmd);
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {

    }
}
