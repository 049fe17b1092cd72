/*
 * Connects PopWindowLogic to the room plugin lifecycle. The logic is loaded at init, a popup
 * request for the current anchor and room type is sent on every activity start, and RecordCmd
 * commands suspend or resume showing.
 */
package com.tencent.now.app.room.bizplugin.popwindowplugin;

import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class PopWindowPlugin extends BaseBizPlugin<PopWindowLogic> {

    @Override
    public void onInit() {
        loadLogic(PopWindowLogic.class);
        registerCmd(RecordCmd.class,recordCmdExecutor);
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

        // Runs on every start, so returning to the activity sends a new request. The rate-type
        // rules in the logic decide whether the popup shows again.
        getRoomLogic().requestWinInfo(getRoomContext().anchorInfo.anchorUin, getRoomContext().roomType);
    }

    @Override
    public void onActivityStop() {
        // Only the executor is removed here; onInit is the only place that registers it again.
        unregisterCmd(RecordCmd.class,recordCmdExecutor);
    }

    UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd cmd) {
            if (getRoomLogic() != null) {
                if (cmd.cmdId == 0) {
                    getRoomLogic().suspend();
                } else if (cmd.cmdId == 1) {
                    getRoomLogic().resume();
                }
            }
        }
    };
}
