/*
 * Hosts BusinessActLogic and drives it from WholeUiCmd commands. onInit loads the logic and
 * registers cmdExecutor, and onActivityStop unregisters the executor before releasing the logic.
 */
package com.tencent.now.app.room.bizplugin.businessactplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 绘制房间内业务活动入口
 */
@Deprecated
@PushAllConfigAn(value = "BusinessActPlugin")
public class BusinessActPlugin extends BaseBizPlugin<BusinessActLogic> {

  /**
   * Reacts only to WholeUiCmd id 5 and passes its showChat flag to setActVisible. The null check
   * drops commands that arrive while no logic is loaded.
   */
  UICmdExecutor<WholeUiCmd> cmdExecutor = new UICmdExecutor<WholeUiCmd>() {
    @Override
    public void execute(WholeUiCmd cmd) {
      if (cmd.cmdId == 5 && getRoomLogic() != null) {
        getRoomLogic().setActVisible(cmd.showChat);
      }
    }
  };

  @Override
  public void onInit() {
    loadLogic(BusinessActLogic.class);
    registerCmd(WholeUiCmd.class, cmdExecutor);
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
    unregisterCmd(WholeUiCmd.class, cmdExecutor);
    releaseLogic();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    // Unregistering first keeps further commands from targeting the logic that is about to be
    // released.
    unregisterCmd(WholeUiCmd.class, cmdExecutor);
    releaseLogic();
  }
}
