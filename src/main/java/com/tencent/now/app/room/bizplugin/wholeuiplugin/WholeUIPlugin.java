/*
 * Binds a WholeUILogic to the room's lifecycle. onEnterRoom loads it, sets the notifier, may load
 * the background, shows the controls without animation and registers three command executors;
 * onExitRoom and onActivityStop unregister them, and onDestroy releases the logic. Logic callbacks
 * leave as WholeUiCmd commands, and incoming RecordCmd, WholeUiCmd and MediaPlayerCmd commands are
 * turned into logic calls.
 */
package com.tencent.now.app.room.bizplugin.wholeuiplugin;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 视频房间相关UI
 */
@PushAllConfigAn("WholeUIPlugin")
public class WholeUIPlugin extends BaseBizPlugin<WholeUILogic> {

  /**
   * onRoomClose and onExit both send cmdId 1, and only showHeader set to true tells an exit apart
   * from an anchor close. The other callbacks copy their boolean into showNotice or
   * showFloatingCard.
   */
  private WholeUILogic.OnLogicNotifer logicNotifer = new WholeUILogic.OnLogicNotifer() {
    @Override
    public void onRoomClose() {
      WholeUiCmd cmd = new WholeUiCmd();
      cmd.cmdId = 1;
      sendCommand(cmd);
    }

    @Override
    public void onRoomViewToggled(boolean visible) {
      WholeUiCmd cmd = new WholeUiCmd();
      cmd.cmdId = 5;
      cmd.showNotice = visible;
      sendCommand(cmd);
    }

    @Override
    public void onExit() {
      WholeUiCmd cmd = new WholeUiCmd();
      cmd.cmdId = 1;
      cmd.showHeader = true;
      sendCommand(cmd);
    }

    @Override
    public void onScreenShow() {
      WholeUiCmd cmd = new WholeUiCmd();
      cmd.cmdId = 7;
      sendCommand(cmd);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
      WholeUiCmd cmd = new WholeUiCmd();
      cmd.cmdId = 17;
      cmd.showFloatingCard = visible;
      sendCommand(cmd);
    }
  };

  @Override
  public void onEnterRoom() {
    loadLogic(WholeUILogic.class);

    WholeUILogic logic = getRoomLogic();
    if (logic != null) {
      logic.setLogicNotifer(logicNotifer);
      // The background is skipped when the room context asks for it or when the AV preload manager
      // is in preload status.
      if (!getRoomContext().skipRoomBkg &&
          !AppRuntime.getComponent(AVPreloadManager.class).isPreloadStatus()) {
        logic.loadRoomBkg();
      }
      getRoomLogic().showRoomView(true, false);
    }

    // Executors are registered only after the logic has been loaded and wired.
    registerCmd(RecordCmd.class, recordCmdExecutor);
    registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onDestroy() {
    releaseLogic();
  }

  @Override
  public void onExitRoom() {
    unregisterCmd(RecordCmd.class, recordCmdExecutor);
    unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    unregisterCmd(RecordCmd.class, recordCmdExecutor);
    unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
  }

  //处理录音控制
  UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
    @Override
    public void execute(RecordCmd cmd) {
      // cmdId 0 hides the close button and 1 shows it; other ids are ignored.
      if (cmd.cmdId == 0) {
        WholeUILogic logic = getRoomLogic();
        if (logic != null) {
          logic.hideCloseButton();
        }
      } else if (cmd.cmdId == 1) {
        WholeUILogic logic = getRoomLogic();
        if (logic != null) {
          logic.showCloseButton();
        }
      }
    }
  };

  UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
    @Override
    public void execute(WholeUiCmd cmd) {
      // Only cmdId 4 is handled: showChat becomes the visibility flag and showGift the animate
      // flag of showRoomView.
      if (cmd.cmdId == 4) {
        WholeUILogic logic = getRoomLogic();
        if (logic != null) {
          logic.showRoomView(cmd.showChat, cmd.showGift);
        }
      }
    }
  };

  //处理播放器相关命令
  UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
    @Override
    public void execute(MediaPlayerCmd cmd) {
      // cmdId 2 forwards a touch to the gesture consumer, while 1 and 20 both hide the room
      // background.
      if (cmd.cmdId == 2) {
        WholeUILogic logic = getRoomLogic();
        if (logic != null) {
          logic.handleTouchEvent(cmd.touchEvent);
        }
      } else if (cmd.cmdId == 1) {
        if (getRoomLogic() != null) {
          getRoomLogic().hideRoomBkg();
        }
      } else if (cmd.cmdId == 20) {
        if (getRoomLogic() != null) {
          getRoomLogic().hideRoomBkg();
        }
      }
    }
  };

  @Override
  public void onEnterRoomError(int err, String alert, String toast, String roomName) {
    if (getRoomLogic() != null) {
      getRoomLogic().hideRoomBkg();
    }
    WholeUiCmd cmd = new WholeUiCmd();
    cmd.cmdId = 3;
    cmd.showFooter = false;
    cmd.showBanner = true;
    sendCommand(cmd);
  }

}
