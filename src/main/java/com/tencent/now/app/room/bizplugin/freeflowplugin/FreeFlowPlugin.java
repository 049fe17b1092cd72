/*
 * Room plugin that loads FreeFlowLogic and connects two UI commands to it. A media-player command
 * with id 3 sends a free_flow "start_live_failed" report. Record commands with ids 0 and 1 hide
 * the flag or rebind it. An enter-room error sends an "enter_room_failed" report with the same
 * network and free-flow fields. onDestroy unregisters both executors before it releases the logic.
 */
package com.tencent.now.app.room.bizplugin.freeflowplugin;

import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.framework.report.ReportTask;

@PushAllConfigAn("FreeFlowPlugin")
public class FreeFlowPlugin extends BaseBizPlugin<FreeFlowLogic> {
  @Override
  public void onInit() {
    loadLogic(FreeFlowLogic.class);
    registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    registerCmd(RecordCmd.class, recordCmdExecutor);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onDestroy() {
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    unregisterCmd(RecordCmd.class, recordCmdExecutor);
    releaseLogic();
  }

  private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
    @Override
    public void execute(MediaPlayerCmd cmd) {
      if (cmd == null) return;
      // In the report, obj1 is 0 on Wi-Fi and otherwise the carrier value from DeviceUtils. obj2
      // is 1 when free flow is active and 0 when it is not. obj3 is the command's video width.
      if (3 == cmd.cmdId) {
        //推流失败上报免流
        new ReportTask().setModule("free_flow").setAction("start_live_failed")
            .put("obj1", NetworkUtil.isWifi() ? 0 : DeviceUtils.getCarrier())
            .put("obj2", FreeFlowGlobal.isFreeFlow() ? 1 : 0)
            .put("obj3", cmd.videoWidth)
            .send();
      }
    }
  };

  private UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
    @Override
    public void execute(RecordCmd cmd) {
      // Id 0 hides the flag and id 1 restores it; any other id is ignored. getRoomLogic is checked
      // each time because it can be null when no logic is loaded.
      if (cmd.cmdId == 0) {
        if (getRoomLogic() != null) {
          getRoomLogic().updateFlagVisibility(true);
        }
      } else if (cmd.cmdId == 1) {
        if (getRoomLogic() != null) {
          getRoomLogic().updateFlagVisibility(false);
        }
      }
    }
  };

  @Override
  public void onExitRoom() {
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
  }

  @Override
  public void onEnterRoomError(int errorCode, String protoResult, String errorTipsStr, String roomInfo) {
    // This report uses the same obj1 and obj2 encoding as the push-failure report, with the raw
    // error code as obj3.
    new ReportTask().setModule("free_flow").setAction("enter_room_failed")
        .put("obj1", NetworkUtil.isWifi() ? 0 : DeviceUtils.getCarrier())
        .put("obj2", FreeFlowGlobal.isFreeFlow() ? 1 : 0)
        .put("obj3", errorCode)
        .send();
  }
}
