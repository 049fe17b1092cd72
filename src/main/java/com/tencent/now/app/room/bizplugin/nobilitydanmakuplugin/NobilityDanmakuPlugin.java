/*
 * Loads a NobilityDamakuLogic on init and registers a RecordCmd executor that hides the logic's
 * parent view on command id 0 and shows it again on id 1. onActivityStop releases the logic and
 * then unregisters the executor, while onDestroy does nothing, so all of this plugin's teardown
 * happens on activity stop.
 */
package com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin;

import android.view.View;

import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class NobilityDanmakuPlugin extends BaseBizPlugin<NobilityDamakuLogic>
{

    private UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>()
    {
        @Override
        public void execute(RecordCmd cmd)
        {
            // Any cmdId other than 0 or 1 leaves visibility unchanged, and each branch checks
            // getRoomLogic for null before using it.
            if (cmd.cmdId == 0)
            {
                if (getRoomLogic() != null)
                {
                    getRoomLogic().setParentVisibility(View.INVISIBLE);
                }
            }
            else if (cmd.cmdId == 1)
            {
                if (getRoomLogic() != null)
                {
                    getRoomLogic().setParentVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onActivityStop()
    {
        releaseLogic();
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onInit()
    {
        loadLogic(NobilityDamakuLogic.class);

        registerCmd(RecordCmd.class, recordCmdExecutor);
    }
}
