/*
 * Loads AvInfoLogic on init and routes RecordCmd to it: cmdId 0 hides the info views, 1 shows the
 * container, and other ids do nothing. On both activity resume and stop the command is
 * unregistered and the logic released, so commands arriving afterwards are not handled here.
 */
package com.tencent.now.app.room.bizplugin.avinfoplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn("AvInfoPlugin")
public class AvInfoPlugin extends BaseBizPlugin<AvInfoLogic> {

  UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
    @Override
    public void execute(RecordCmd msg) {
      if (msg.cmdId == 0) {
        // The null check covers commands that arrive once the logic is gone.
        if (getRoomLogic() != null) {
          getRoomLogic().hideInfoViews();
        }
      } else if (msg.cmdId == 1) {
        if (getRoomLogic() != null) {
          getRoomLogic().showInfoViews();
        }
      }
    }
  };

  @Override
  public void onInit() {
    loadLogic(AvInfoLogic.class);
    registerCmd(RecordCmd.class, recordCmdExecutor);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume() {
    unregisterCmd(RecordCmd.class, recordCmdExecutor);
    releaseLogic();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    unregisterCmd(RecordCmd.class, recordCmdExecutor);
    releaseLogic();
  }
}
