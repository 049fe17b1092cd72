/*
 * Connects two room UI commands to a GiftExplicitLogic instance. onInit loads the logic and
 * registers one executor per command type. onActivityStop and onActivityResume both release the
 * logic and unregister the same executor instances. Each executor reads the logic through
 * getRoomLogic, skips the call when that returns null, and maps a command id to a show or hide
 * call. The other lifecycle hooks only defer to the base class.
 */
package com.tencent.now.app.room.bizplugin.giftexplicitplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MissionRedPacketUiCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn(value = "GiftExplicitPlugin")
public class GiftExplicitPlugin extends BaseBizPlugin<GiftExplicitLogic> {
    @Override
    public void onInit() {
        // The logic is loaded first. Both executors reach it through getRoomLogic and do nothing
        // while it is null.
        loadLogic(GiftExplicitLogic.class);
        registerCmd(RecordCmd.class, recordCmdExecutor);
        registerCmd(MissionRedPacketUiCmd.class, missionRedPacketExecutor);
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
    public void onActivityStop() {
        // The same teardown as onActivityResume. Unregistering needs the same executor instances
        // that onInit registered, which is why they are kept as fields.
        releaseLogic();
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(MissionRedPacketUiCmd.class, missionRedPacketExecutor);
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onActivityResume() {
        releaseLogic();
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(MissionRedPacketUiCmd.class, missionRedPacketExecutor);
    }

    /**
     * Id 0 hides the rank and id 1 shows it. Any other id is ignored.
     */
    UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd cmd) {
            if (cmd.cmdId == 0) {
                GiftExplicitLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.hideRank();
                }
            } else if (cmd.cmdId == 1) {
                GiftExplicitLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.showRank();
                }
            }
        }
    };

    /**
     * Id 1 hides the default wording and id 2 shows it. Any other id, including 0, does nothing.
     */
    UICmdExecutor<MissionRedPacketUiCmd> missionRedPacketExecutor = new UICmdExecutor<MissionRedPacketUiCmd>() {
        @Override
        public void execute(MissionRedPacketUiCmd cmd) {
            if (cmd.cmdId == 1) {
                GiftExplicitLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.hideDefaultWording();
                }
            } else if (cmd.cmdId == 2) {
                GiftExplicitLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.showDefaultWording();
                }
            }
        }
    };
}
