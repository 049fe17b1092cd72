/*
 * Hosts LandScapeLogic in a room plugin and translates between it and the room's command bus.
 * Logic callbacks become WholeUiCmd or MediaPlayerCmd commands. Incoming MediaPlayerCmd and
 * RecordCmd commands are routed into the logic's video-size setup, its touch handling and its
 * button visibility. onInit must run first, to load the logic, attach the notifier and register
 * both executors; onActivityStop and onActivityResume tear all of that down.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn("LandScapePlugin")
public class LandScapePlugin
        extends BaseBizPlugin<LandScapeLogic>
{
    private final String TAG = "LandScapePlugin";
    /**
     * Each logic callback maps to one command with a fixed cmdId; onLandScapeChanged passes
     * isLandScape as showChat and show as showGift.
     */
    private LandScapeLogic.OnLogicNotifer logicNotifer = new LandScapeLogic.OnLogicNotifer(){

        @Override
        public void onCloseRoom() {
            WholeUiCmd wholeUiCmd = new WholeUiCmd();
            wholeUiCmd.cmdId = 1;
            wholeUiCmd.showHeader = true;
            sendCommand(wholeUiCmd);
        }

        @Override
        public void onEnterLandScape() {
            MediaPlayerCmd cmd = new MediaPlayerCmd();
            cmd.cmdId = 10;
            sendCommand(cmd);
        }

        @Override
        public void onExitLandScape() {
            MediaPlayerCmd cmd = new MediaPlayerCmd();
            cmd.cmdId = 11;
            sendCommand(cmd);
        }

        @Override
        public void onLandScapeReady() {
            WholeUiCmd uiCmd = new WholeUiCmd();
            uiCmd.cmdId = 6;
            sendCommand(uiCmd);
        }

        /**
         * @param isLandScape
         * @param show
         */
        @Override
        public void onLandScapeChanged(boolean isLandScape, boolean show) {
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 4;
            cmd.showChat = isLandScape;
            cmd.showGift = show;
            sendCommand(cmd);
        }
    };


    @Override
    public void onInit() {
        // The notifier is attached right after loading, so later logic callbacks reach the bus; if
        // getRoomLogic returns null, only the executors are registered.
        loadLogic(LandScapeLogic.class);
        LandScapeLogic logic = getRoomLogic();
        if (logic != null) {
            logic.setNotifer(logicNotifer);
        }
        registerCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
        registerCmd(RecordCmd.class, recordExecutor);
    }

    private UICmdExecutor<MediaPlayerCmd> mediaPlayerExecutor = new UICmdExecutor<MediaPlayerCmd>() {

        @Override
        public void execute(MediaPlayerCmd cmd) {
            if (cmd == null) {
                return;
            }
            // cmdId 7 carries a height in duration and a width in retryCount, and is accepted only
            // when the height is less than the width: 540 and 960 pass, 960 and 540 are dropped.
            // initLandScape2 sets up only once, but every accepted command still overwrites the
            // stored size.
            if (cmd.cmdId == 7) {
                if (cmd.duration < cmd.retryCount) {
                    // 支持更新布局
                    LandScapeLogic logic = getRoomLogic();
                    LogUtil.i(TAG, "on video info cmd video height is: "
                            + cmd.duration
                            + " video width is: " + cmd.retryCount);
                    if (logic != null) {
                        logic.mVideoHeight = cmd.duration;
                        logic.mVideoWidth = cmd.retryCount;
                        logic.mUseOrientation = true;
                        logic.initLandScape2();
                    }
                }
            } else if (cmd.cmdId == 2) {
                // cmdIds 2 and 4 forward the touch event to the logic's down and up handlers, each
                // of which checks landscape state itself.
                LandScapeLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.onTouchDown(cmd.touchEvent);
                }
            } else if (cmd.cmdId == 4) {
                LandScapeLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.onTouchUp(cmd.touchEvent);
                }
            }
        }

    };


    private UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>() {

        @Override
        public void execute(RecordCmd cmd) {
            // cmdId 1 shows the full-screen button and 2 hides it; the logic ignores both while in
            // landscape or before its button is found.
            if (cmd.cmdId == 1) {
                LandScapeLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.showLandScapeButton(true);
                }
            } else if (cmd.cmdId == 2) {
                LogUtil.i(TAG, "ON RECORD HIDE ALL VIEW ");
                LandScapeLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.showLandScapeButton(false);
                }
            }
        }

    };

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityStart() {
        LogUtil.i(TAG, "onEnterRoom");
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        LogUtil.i(TAG, "onExitRoom");
        // Event subscriptions are removed before the executors are unregistered and the logic is
        // released.
        LandScapeLogic logic = this.getRoomLogic();
        if (logic != null) {
            logic.releaseEventor();
        }
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
        unregisterCmd(RecordCmd.class, recordExecutor);
        releaseLogic();
    }

    @Override
    public void onActivityResume() {
        // Same teardown as onActivityStop: subscriptions, both executors and the logic are
        // released.
        LandScapeLogic logic = this.getRoomLogic();
        if (logic != null) {
            logic.releaseEventor();
        }
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
        unregisterCmd(RecordCmd.class, recordExecutor);
        releaseLogic();
    }
}
