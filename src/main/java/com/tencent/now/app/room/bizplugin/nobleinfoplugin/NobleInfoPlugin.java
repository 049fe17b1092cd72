/*
 * Binds NobleAndRankInfoLogic to the plugin lifecycle. onInit first sets the shared
 * RankInfoConfig.rankEnabled flag from the room type, then loads the logic and registers a
 * RecordCmd executor. The logic reads that flag in startRankFetch and again on every click, so it
 * has to be set before loading. Command 0 force-hides the badge and command 1 lifts that.
 * onActivityStop and onDestroy both unregister the executor and release the logic.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin;

import com.tencent.now.app.room.bizplugin.nobleinfoplugin.data.RankInfoConfig;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 贵族信息
 */
public class NobleInfoPlugin extends BaseBizPlugin<NobleAndRankInfoLogic>
{
    @Override
    public void onInit()
    {
        updateRankConfig();
        loadLogic(NobleAndRankInfoLogic.class);

        registerCmd(RecordCmd.class, recordCmdExecutor);
    }

    @Override
    public void onUnInit()
    {
        super.onUnInit();
    }
    @Override
    public void onActivityStop()
    {
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        releaseLogic();
    }

    @Override
    public void onDestroy()
    {
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        releaseLogic();
    }

    // 这些房间类型不展示贡献榜
    private void updateRankConfig(){
        // Room types 10001, 2001 and 9001 turn ranking off, and any other type turns it on. The
        // flag is static, so each init overwrites the value left by the previous room.
        if(getRoomContext().roomType == 10001
                || getRoomContext().roomType == 2001
                || getRoomContext().roomType == 9001
                ){
            RankInfoConfig.rankEnabled = false;
        }else {
            RankInfoConfig.rankEnabled = true;
        }
    }

    private UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>()
    {
        @Override
        public void execute(RecordCmd cmd)
        {
            // setForceHidden re-evaluates visibility at once; ids other than 0 and 1 are ignored.
            if (cmd.cmdId == 0)
            {
                if (getRoomLogic() != null)
                {
                    getRoomLogic().setForceHidden(true);
                }
            }
            else if (cmd.cmdId == 1)
            {
                if (getRoomLogic() != null)
                {
                    getRoomLogic().setForceHidden(false);
                }
            }
        }
    };
}
