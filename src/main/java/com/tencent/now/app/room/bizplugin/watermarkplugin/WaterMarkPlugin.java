/*
 * Loads WaterMarkLogic and routes RecordCmd commands to it: cmdId 0 shows the watermark, cmdId 1
 * hides it, and any other id is ignored. The executor is registered in onInit and unregistered in
 * both onActivityStop and onActivityResume, and the logic is released after each unregister.
 */
package com.tencent.now.app.room.bizplugin.watermarkplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn("WaterMarkPlugin")
public class WaterMarkPlugin extends BaseBizPlugin<WaterMarkLogic>
{
  /**
   * The same executor instance is passed to registerCmd and unregisterCmd, so the unregister
   * matches the registration.
   */
  UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>()
  {
    @Override
    public void execute(RecordCmd paramAnonymousRecordCmd)
    {
      if (paramAnonymousRecordCmd.cmdId == 0) {
        // getRoomLogic may be null, for example after releaseLogic, and the command is then
        // dropped.
        WaterMarkLogic localWaterMarkLogic = WaterMarkPlugin.this.getRoomLogic();
        if (localWaterMarkLogic != null)
          localWaterMarkLogic.setWatermarkVisible(true);
      }
      else if (paramAnonymousRecordCmd.cmdId == 1) {
        WaterMarkLogic localWaterMarkLogic = WaterMarkPlugin.this.getRoomLogic();
        if (localWaterMarkLogic != null)
          localWaterMarkLogic.setWatermarkVisible(false);
      }
    }
  };

  @Override
  public void onInit()
  {
    loadLogic(WaterMarkLogic.class);
    registerCmd(RecordCmd.class, this.recordCmdExecutor);
  }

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
    unregisterCmd(RecordCmd.class, this.recordCmdExecutor);
    releaseLogic();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume()
  {
    unregisterCmd(RecordCmd.class, this.recordCmdExecutor);
    releaseLogic();
  }
}
