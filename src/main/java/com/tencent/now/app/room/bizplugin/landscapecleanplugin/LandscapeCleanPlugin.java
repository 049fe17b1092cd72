/*
 * Wires whole-UI and media player commands to a LandscapeCleanLogic, or to whatever logic class a
 * subclass returns from getLogicClass. Both executors skip null commands and an unloaded logic.
 * unregisterCmds releases the logic and drops both executors on unInit and on activity stop.
 */
package com.tencent.now.app.room.bizplugin.landscapecleanplugin;

import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class LandscapeCleanPlugin extends BaseBizPlugin<LandscapeCleanLogic> {
    private UICmdExecutor<WholeUiCmd> wholeUiExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(WholeUiCmd cmd) {
            if ((cmd == null) || (getRoomLogic() == null)) {
                return;
            }
            // Command 4 shows the screen when showChat is set and cleans it otherwise, with
            // showToolbar deciding whether the system bar flags change. Commands 9 and 10 hide and
            // restore the side controls, and 11 takes showCountdown as the danmaku visibility.
            if (cmd.cmdId == 4) {
                if (cmd.showChat) {
                    getRoomLogic().showScreen();
                } else {
                    getRoomLogic().cleanScreen(cmd.showToolbar);
                }
            } else if (cmd.cmdId == 9) {
                getRoomLogic().hideChatControls();
            } else if (cmd.cmdId == 10) {
                getRoomLogic().restoreControls();
            } else if (cmd.cmdId == 11) {
                getRoomLogic().setDanmakuVisible(cmd.showCountdown);
            }
        }
    };

    private UICmdExecutor<MediaPlayerCmd> mediaPlayerExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            if ((cmd == null) || (getRoomLogic() == null)) {
                return;
            }
            // Command 10 cleans the screen and changes the system bar flags; command 2 hands the
            // raw touch event to onScreenTouch.
            if (cmd.cmdId == 10) {
                getRoomLogic().cleanScreen(true);
            } else if (cmd.cmdId == 2) {
                getRoomLogic().onScreenTouch(cmd.touchEvent);
            }
        }

    };

    @Override
    public void onInit() {
        loadLogic(getLogicClass());
        registerCmd(WholeUiCmd.class, wholeUiExecutor);
        registerCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onUnInit() {
        unregisterCmds();
    }

    @Override
    public void onActivityStop() {
        unregisterCmds();
    }

    /**
     * Protected and overridable, so a subclass can choose the logic class that onInit loads.
     */
    protected Class<? extends BaseRoomLogic> getLogicClass() {
        return LandscapeCleanLogic.class;
    }

    protected void unregisterCmds() {
        releaseLogic();
        unregisterCmd(WholeUiCmd.class, wholeUiExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    }
}
