/*
 * Ties NobilityNotifyLogic to the plugin lifecycle. onInit loads the logic and registers a
 * RecordCmd executor. Both onActivityStop and onDestroy unregister that executor and release the
 * logic, so this teardown can run twice. onCreateInit, onActivityStart and onRoomLeave only
 * delegate to the base class.
 */
package com.tencent.now.app.room.bizplugin.nobilitynotify;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 贵族浮屏插件
 */
@PushAllConfigAn("NobilityNotifyPlugin")
public class NobilityNotifyPlugin extends BaseBizPlugin<NobilityNotifyLogic>
{

    @Override
    public void onCreateInit()
    {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart()
    {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop()
    {
        // The executor is unregistered before the logic is released, the reverse of the order in
        // NobilityDanmakuPlugin.
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        releaseLogic();
    }

    @Override
    public void onInit()
    {
        loadLogic(NobilityNotifyLogic.class);
        registerCmd(RecordCmd.class, recordCmdExecutor);
    }

    UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>()
    {
        @Override
        public void execute(RecordCmd cmd)
        {
            // Command id 0 hides the scroll and id 1 shows it, while other ids are ignored; the
            // logic is null-checked in each branch before use.
            if (cmd.cmdId == 0)
            {
                NobilityNotifyLogic logic = getRoomLogic();
                if (logic != null)
                {
                    logic.hideScroll();
                }
            }
            else if (cmd.cmdId == 1)
            {
                NobilityNotifyLogic logic = getRoomLogic();
                if (logic != null)
                {
                    logic.showScroll();
                }
            }
        }
    };

    @Override
    public void onRoomLeave()
    {
        super.onRoomLeave();
    }

    @Override
    public void onDestroy()
    {
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        releaseLogic();
    }
}
