/*
 * Room plugin that loads MultipleLinkMicLogic and turns commands and extension messages into calls
 * on it. MultiLinkCmd 1 stops the presenter and MultiLinkCmd 2 syncs the room id, while RecordCmd
 * sets the presenter's paused state. "multi_link_state_changed" messages become
 * LinkMicViewVisibleCmd commands sent onward. onUnInit and onExitRoom release the logic and
 * unregister the extension and executors.
 */
package com.tencent.now.app.room.bizplugin.multiplelinkmicplugin;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.multiplelinkmic.event.MultiLinkCmd;

@PushAllConfigAn(value = "MultipleLinkMicPlugin")
public class MultipleLinkMicPlugin extends BaseBizPlugin<MultipleLinkMicLogic> {

  @Override
  public void onInit() {
    loadLogic(MultipleLinkMicLogic.class);
    registerCmd(MultiLinkCmd.class, multiLinkExecutor);
    registerCmd(RecordCmd.class, recordExecutor);
    extension.register("multi_link_state_changed");
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onUnInit() {
    LogUtil.i("MultiLinkMic", "onCleanRoomUIByOrientation");
    // The delegate is released before releaseLogic drops the logic, and each call is guarded
    // because getRoomLogic can return null.
    if (getRoomLogic()!= null) {
      getRoomLogic().release();
    }
    releaseLogic();
    extension.unRegister();
    unregisterCmd(RecordCmd.class, recordExecutor);
  }

  protected final ExtensionBaseImpl extension = new ExtensionBaseImpl() {
    @Override
    public void process(ExtensionData extensionData) {
      LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
      // link_state defaults to 65535 when absent. State 1 maps to cmdId 1 and state 3 to cmdId 2;
      // any other state still sends the command with cmdId left at its default.
      int linkState = extensionData.getInt("link_state", 65535);
      if (linkState == 1) {
        cmd.cmdId = 1;
      } else if (linkState == 3){
        cmd.cmdId = 2;
      }
      sendCommand(cmd);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
  };

  @Override
  public void onExitRoom() {
    LogUtil.i("MultiLinkMic", "onExitRoom");
    if (getRoomLogic()!= null) {
      getRoomLogic().release();
    }
    extension.unRegister();
    unregisterCmd(RecordCmd.class, recordExecutor);
    unregisterCmd(MultiLinkCmd.class, multiLinkExecutor);
  }

  private UICmdExecutor<MultiLinkCmd> multiLinkExecutor = new UICmdExecutor<MultiLinkCmd>() {
    @Override
    public void execute(MultiLinkCmd command) {
      if (command != null) {
        // A null command, or any cmd other than 1 and 2, is ignored.
        switch (command.cmd) {
          case 1:
            if (getRoomLogic()!= null) {
              getRoomLogic().stopPresenter();
            }
            break;
          case 2:
            if (getRoomLogic()!= null) {
              getRoomLogic().syncRoomId();
            }
            break;
        }
      }
    }
  };

  private UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>() {
    @Override
    public void execute(RecordCmd command) {
      // Only cmdId 1 resumes; 0 and every other value pause.
      if (command.cmdId == 0) {
        if (getRoomLogic()!= null) {
          getRoomLogic().setPaused(true);
        }
      }else if (command.cmdId == 1) {
        if (getRoomLogic()!= null) {
          getRoomLogic().setPaused(false);
        }
      } else {
        if (getRoomLogic()!= null) {
          getRoomLogic().setPaused(true);
        }

      }
    }
  };
}
