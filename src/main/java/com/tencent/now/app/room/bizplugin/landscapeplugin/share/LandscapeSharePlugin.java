/*
 * Loads the landscape share logic and hooks its dialog-shown callback. Each time the share dialog
 * opens, a WholeUiCmd with id 4 is sent with chat and toolbar set to hidden. The logic is released
 * on both uninit and activity stop.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin.share;

import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;

public class LandscapeSharePlugin extends BaseBizPlugin<LandscapeShareLogic>
{
    LandscapeShareLogic.OnShareDialogShownListener dialogShownListener = new LandscapeShareLogic.OnShareDialogShownListener()
    {
        @Override
        public void onDialogShown()
        {
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 4;
            cmd.showChat = false;
            cmd.showToolbar = false;
            LandscapeSharePlugin.this.sendCommand(cmd);
        }
    };

    @Override
    public void onInit()
    {
        loadLogic(LandscapeShareLogic.class);
        // The listener is attached only if loading produced a logic.
        if (getRoomLogic() != null)
            getRoomLogic().setDialogShownListener(this.dialogShownListener);
    }

    @Override
    public void onUnInit()
    {
        releaseLogic();
    }

    @Override
    public void onActivityStart()
    {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop()
    {
        releaseLogic();
    }

    @Override
    public void onCreateInit()
    {
        super.onCreateInit();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
