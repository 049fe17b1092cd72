/*
 * Connects WholeUILogic to room commands. It loads the logic and picks the first background by
 * room type. It turns RecordCmd, WholeUiCmd and MediaPlayerCmd into close-button,
 * control-visibility and touch calls on that logic, and control visibility changes go back out as
 * WholeUiCmd 5. Executors are registered in onInit, dropped in onActivityStop and added again in
 * onActivityResume; onDestroy releases the logic.
 */
package com.tencent.extroom.roomframework.common.uiplugin.wholeuiplugin;

import com.tencent.extroom.R;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class WholeUIPlugin extends BaseBizPlugin<WholeUILogic> {
    /**
     * Each visibility report from the logic becomes WholeUiCmd 5, with the value carried in
     * showNotice.
     */
    private WholeUILogic.OnLogicNotifer logicNotifier
            = new WholeUILogic.OnLogicNotifer() {
        @Override
        public void onVisibleChanged(boolean isVisible) {
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 5;
            cmd.showNotice = isVisible;
            sendCommand(cmd);
        }
    };

    UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd cmd) {
            // RecordCmd 0 hides the close button and 1 shows it; other ids are ignored, as is any
            // command that arrives while no logic is loaded.
            if (cmd.cmdId == 0) {
                WholeUILogic uiLogic = getRoomLogic();
                if (uiLogic != null) {
                    uiLogic.hideCloseButton();
                }
            } else if (cmd.cmdId == 1) {
                WholeUILogic uiLogic = getRoomLogic();
                if (uiLogic != null) {
                    uiLogic.showCloseButton();
                }
            }
        }
    };

    UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(WholeUiCmd cmd) {
            // showChat chooses the visibility and showGift is passed as the animation flag.
            if (cmd.cmdId == 4) {
                WholeUILogic uiLogic = getRoomLogic();
                if (uiLogic != null) {
                    uiLogic.setControlsVisible(cmd.showChat, cmd.showGift);
                }
            }
        }
    };

    UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            // Only id 2 is handled here; the touch goes to the logic's own gesture consumer.
            if (cmd.cmdId == 2) {
                WholeUILogic uiLogic = getRoomLogic();
                if (uiLogic != null) {
                    uiLogic.handleTouchEvent(cmd.touchEvent);
                }
            }
        }
    };

    @Override
    public void onInit() {
        // The logic must be loaded before getRoomLogic can return it and before the notifier can
        // be attached.
        loadLogic(WholeUILogic.class);
        WholeUILogic uiLogic = getRoomLogic();
        if (uiLogic != null) {
            uiLogic.setNotifier(logicNotifier);
            // Room type 9001 loads the URL or resource background. Type 10001 first writes a fixed
            // drawable into the shared initArgs and then shows it. Other types get no background
            // here.
            if (!getRoomContext().skipRoomBkg) {
                if (getRoomContext().roomType == 9001) {
                    uiLogic.showRoomBkg();
                } else if (getRoomContext().roomType == 10001) {
                    getRoomContext().initArgs.roomBkgResId = R.drawable.biz_od_ui_room_bg;
                    uiLogic.showRoomBkgRes();
                }
            }
        }
        registerCmd(RecordCmd.class, recordCmdExecutor);
        registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        // Only releases the logic; super.onDestroy is not called.
        releaseLogic();
    }

    @Override
    public void onActivityResume() {
        // The executors are registered again on resume, so commands keep reaching this plugin
        // after a stop, and each executor stays registered once.
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
        registerCmd(RecordCmd.class, recordCmdExecutor);
        registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    }

    @Override
    public void onActivityStart() {
        // The background stays only for room type 9001. The controls are then shown at once
        // without animation, which skips the early return and so also reports visible to the
        // notifier.
        super.onActivityStart();
        if (getRoomLogic() != null) {
            if (getRoomContext().roomType != 9001) {
                getRoomLogic().hideRoomBkg();
            }
            getRoomLogic().setControlsVisible(true, false);
        }
    }

    @Override
    public void onActivityStop() {
        // Commands sent while the activity is stopped reach none of these three executors.
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    }

    @Override
    public void onEnterRoomError(final int resultCode, final String errorMsg, final String uid, final String roomName) {
        // Sends WholeUiCmd 3 with the footer hidden and the banner shown, the id that
        // ExtRoomPluginHelper handles as a footer and banner update. The parent handler is not
        // called.
        WholeUiCmd cmd = new WholeUiCmd();
        cmd.cmdId = 3;
        cmd.showFooter = false;
        cmd.showBanner = true;
        sendCommand(cmd);
    }

}
