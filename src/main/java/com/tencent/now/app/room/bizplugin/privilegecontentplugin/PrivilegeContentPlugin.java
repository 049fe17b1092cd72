/*
 * Connects PrivilegeContentLogic to room UI commands through five executors registered at init,
 * each turning command ids into logic calls. Privilege events are queued for display, seat updates
 * toggle the tip, RecordCmd shows or hides the content, link-mic visibility sets the expanded
 * state, and whole-UI commands reposition the block. Each executor fetches the logic and skips the
 * call when it is null, since the logic may already be released. Both onActivityResume and
 * onActivityStop release the logic and unregister all five executors, and only onInit registers
 * them again.
 */
package com.tencent.now.app.room.bizplugin.privilegecontentplugin;

import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.PrivilegeCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomUserCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn(value = "PrivilegeContentPlugin")
public class PrivilegeContentPlugin extends BaseBizPlugin<PrivilegeContentLogic> {

    private UICmdExecutor<PrivilegeCmd> privilegeCmdExecutor = new UICmdExecutor<PrivilegeCmd>() {
        @Override
        public void execute(PrivilegeCmd cmd) {
            if (cmd != null) {
                // Only cmdId 2 with a non-null event is forwarded; any other command is ignored.
                if (2 == cmd.cmdId) {
                    if (cmd.privilegeEvent != null) {
                        PrivilegeContentLogic logic = getRoomLogic();
                        if (logic != null) {
                            logic.onPrivilegeEvent(cmd.privilegeEvent);
                        }
                    }
                }
            }
        }
    };

    private UICmdExecutor<RoomUserCmd> roomUserCmdExecutor = new UICmdExecutor<RoomUserCmd>() {
        @Override
        public void execute(RoomUserCmd cmd) {
            if (cmd != null) {
                if (2 == cmd.cmdId) {
                    PrivilegeContentLogic logic = getRoomLogic();
                    if (logic != null) {
                        // The tip shows only when the current user holds one of the top five seats
                        // in the room context, and this is checked again on every cmdId 2.
                        boolean hasRank = getRoomContext().isInTopFiveSeats(UserManager.getInstance().getCurrentUser().getUin());
                        logic.setTipVisible(hasRank);
                    }
                }
            }
        }
    };

    private UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(WholeUiCmd cmd) {
            if (getRoomLogic() != null) {
                // cmdId 13 selects whole mode and cmdId 14 the expanded-dependent margin. showRank
                // changes the result only in whole mode, choosing 388 or 355 dp.
                if (cmd.cmdId == 13) {
                    getRoomLogic().updateBottomMargin(true, cmd.showRank);
                } else if (cmd.cmdId == 14) {
                    getRoomLogic().updateBottomMargin(false, cmd.showRank);
                }
            }
        }
    };

    UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd cmd) {
            // cmdId 1 shows the content and cmdId 0 hides it.
            if (cmd.cmdId == 1) {
                PrivilegeContentLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setContentVisible(true);
                }
            } else if (cmd.cmdId == 0) {
                PrivilegeContentLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setContentVisible(false);
                }
            }
        }
    };

    private UICmdExecutor<LinkMicViewVisibleCmd> linkMicViewCmdExecutor = new UICmdExecutor<LinkMicViewVisibleCmd>() {
        @Override
        public void execute(LinkMicViewVisibleCmd cmd) {
            PrivilegeContentLogic logic = getRoomLogic();
            // cmdId 3 expands and cmdId 4 collapses. The logic moves the view only for blocks
            // shorter than 355 dp that have a non-zero original margin.
            if (3 == cmd.cmdId) {
                if (logic != null) {
                    logic.setExpanded(true);
                }
            } else if (4 == cmd.cmdId) {
                if (logic != null) {
                    logic.setExpanded(false);
                }
            }
        }
    };

    @Override
    public void onInit() {
        loadLogic(PrivilegeContentLogic.class);
        registerCmd(PrivilegeCmd.class, privilegeCmdExecutor);
        registerCmd(RoomUserCmd.class, roomUserCmdExecutor);
        registerCmd(RecordCmd.class, recordCmdExecutor);
        registerCmd(LinkMicViewVisibleCmd.class, linkMicViewCmdExecutor);
        registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);

    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onActivityResume() {
        // Tears down exactly as onActivityStop does, so after a resume no executor is registered
        // until onInit runs again.
        releaseLogic();
        unregisterCmd(PrivilegeCmd.class, privilegeCmdExecutor);
        unregisterCmd(RoomUserCmd.class, roomUserCmdExecutor);
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewCmdExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        releaseLogic();
        unregisterCmd(PrivilegeCmd.class, privilegeCmdExecutor);
        unregisterCmd(RoomUserCmd.class, roomUserCmdExecutor);
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewCmdExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    }
}
