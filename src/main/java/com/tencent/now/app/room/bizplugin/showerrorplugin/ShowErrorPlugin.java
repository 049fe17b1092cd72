/*
 * Owns ShowErrorLogic and routes error display in both directions. MediaPlayerCmd messages and
 * enter-room errors become showError, hideError or handleError calls on the logic. The logic's
 * notifier turns user responses into new commands. Registration lasts from onInit to onDestroy.
 */
package com.tencent.now.app.room.bizplugin.showerrorplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 *  show error message in the room.
 */
@PushAllConfigAn(value = "ShowErrorPlugin")
public class ShowErrorPlugin extends BaseBizPlugin<ShowErrorLogic> {
    /**
     * Confirming a type 3 error sends MediaPlayerCmd cmdId 8. Closing or dismissing a type 6
     * dialog sends WholeUiCmd cmdId 1 with showHeader set.
     */
    private ShowErrorLogic.OnLogicNotifer logicNotifier = new ShowErrorLogic.OnLogicNotifer() {
        @Override
        public void onErrorConfirm() {
            MediaPlayerCmd clearMediaDataCmd = new MediaPlayerCmd();
            clearMediaDataCmd.cmdId = 8;
            ShowErrorPlugin.this.sendCommand(clearMediaDataCmd);
        }

        @Override
        public void onErrorDialogClosed() {
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 1;
            cmd.showHeader = true;
            ShowErrorPlugin.this.sendCommand(cmd);
        }
    };

    private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            ShowErrorLogic logic = ShowErrorPlugin.this.getRoomLogic();
            if ((cmd == null) || (logic == null)) {
                return;
            }
            if (3 == cmd.cmdId) {
                // For cmdId 3 the command's fields are reused as error arguments: videoWidth as
                // the code, title as the message, coverUrl as the detail and positionX as the
                // error type. So a positionX of 3 gives a confirmable error and 6 gives a dialog.
                logic.showError(cmd.videoWidth, cmd.title, cmd.coverUrl, cmd.positionX, cmd.autoPlay);
            } else if ((1 == cmd.cmdId) || (20 == cmd.cmdId)) {
                // cmdId 1 or 20 shows type 4 with an empty message and detail, which takes the
                // shower's plain path with no listener. cmdId 12 hides all error views.
                logic.showError(0, "", "", 4, true);
            } else if (12 == cmd.cmdId) {
                logic.hideError();
            }
        }
    };


    @Override
    public void onInit() {
        loadLogic(ShowErrorLogic.class);
        ShowErrorLogic logic = getRoomLogic();
        if (logic != null) {
            logic.setNotifier(this.logicNotifier);
        }
        registerCmd(MediaPlayerCmd.class, this.mediaPlayerCmdExecutor);
    }

    /**
     * Resume and stop are left empty, so the executor and logic stay registered until onDestroy.
     */
    @Override
    public void onActivityResume()
    {
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        unregisterCmd(MediaPlayerCmd.class, this.mediaPlayerCmdExecutor);
        releaseLogic();
    }

    @Override
    public void onEnterRoomError(int errorCode, String extra, String errorMsg, String errorDetail) {
        ShowErrorLogic logic = getRoomLogic();
        if (logic != null) {
            logic.handleError(errorCode, errorMsg, errorDetail);
        }
    }
}
