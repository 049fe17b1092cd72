/*
 * Extends the room error plugin so that AV status commands show or clear a waiting notice through
 * ShowErrorLogic. The executor is registered in onCreateInit and removed in onDestroy. Each
 * command reads the current room logic and room type at the moment it runs.
 */
package com.tencent.extroom.roomframework.common.uiplugin.showerrorplugin;

import com.tencent.extroom.roomframework.common.uiplugin.uicmd.ExtRoomAVUICmd;
import com.tencent.now.app.room.bizplugin.showerrorplugin.ShowErrorLogic;
import com.tencent.now.app.room.bizplugin.showerrorplugin.ShowErrorPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class ExtShowErrorPlugin extends ShowErrorPlugin {
    /**
     * Every branch does nothing if the room logic is not loaded, and ids other than the three
     * tested below are ignored.
     */
    private UICmdExecutor<ExtRoomAVUICmd> avUiCmdExecutor = new UICmdExecutor<ExtRoomAVUICmd>() {
        @Override
        public void execute(ExtRoomAVUICmd cmd) {
            ShowErrorLogic logic = getRoomLogic();
            if (cmd.cmdId == 65536) {
                if (logic != null) {
                    // The message stays empty for room types other than 2001 and 9001, so those
                    // rooms get the pause notice with no text.
                    String errorMsg = "";
                    if (getRoomContext().roomType == 2001) {
                        errorMsg = "K歌人暂时离开，马上回来";
                    } else if (getRoomContext().roomType == 9001) {
                        errorMsg = "主播暂时离开，马上回来";
                    }
                    logic.showError(0, errorMsg, "video pause", 1, false);
                }
            } else if (cmd.cmdId == 65537) {
                if (logic != null) {
                    // Passes an empty message, the "video recover" label and 4 where the pause
                    // branches pass 1.
                    logic.showError(0, "", "video recover", 4, false);
                }
            } else if (cmd.cmdId == 65538) {
                if (logic != null) {
                    logic.showError(0, "主播正在火速赶来", "video pause", 1, false);
                }
            }
        }
    };

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        // Registered here and removed in onDestroy. The empty activity callbacks keep it
        // registered in between.
        registerCmd(ExtRoomAVUICmd.class, avUiCmdExecutor);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCmd(ExtRoomAVUICmd.class, avUiCmdExecutor);
    }

    /**
     * Only delegates to the parent handler.
     */
    @Override
    public void onEnterRoomError(final int resultCode, final String errorMsg, final String uid, final String roomName) {
        super.onEnterRoomError(resultCode, errorMsg, uid, roomName);
    }
}
