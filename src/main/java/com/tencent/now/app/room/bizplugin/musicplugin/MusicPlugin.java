/*
 * Loads MusicLogic and turns three kinds of UI commands into calls on it. Link-mic visibility ids
 * 3 and 4 pause and resume accompaniment. Media-player ids 2 and 9 stop the control view or pass
 * the command's progress to handlePlayError. Record ids 0 and 1 hide and show the control. Each
 * executor fetches the logic through getRoomLogic at call time rather than holding a reference.
 */
package com.tencent.now.app.room.bizplugin.musicplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn("MusicPlugin")
public class MusicPlugin extends BaseBizPlugin<MusicLogic> {
  @Override
  public void onInit() {
    loadLogic(MusicLogic.class);

    registerCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    registerCmd(LinkMicViewVisibleCmd.class, linkMicViewExecutor);
    registerCmd(RecordCmd.class, recordExecutor);
  }

  UICmdExecutor<LinkMicViewVisibleCmd> linkMicViewExecutor = new UICmdExecutor<LinkMicViewVisibleCmd>() {
    @Override
    public void execute(LinkMicViewVisibleCmd linkMicViewVisibleCmd) {
      // When getRoomLogic returns null, the command is dropped; ids other than 3 and 4 are
      // ignored.
      MusicLogic logic = getRoomLogic();
      if (logic != null) {
        switch (linkMicViewVisibleCmd.cmdId) {
          case 3:
            logic.pauseAccompany();
            break;
          case 4:
            logic.resumeAccompany();
            break;
          default:
            break;
        }
      }
    }
  };

  UICmdExecutor<MediaPlayerCmd> mediaPlayerExecutor = new UICmdExecutor<MediaPlayerCmd>() {
    @Override
    public void execute(MediaPlayerCmd cmd) {
      // Id 9 carries its detail in cmd.progress, and handlePlayError treats the value 2 as the
      // dialog case.
      switch (cmd.cmdId) {
        case 2:
          getRoomLogic().stopMusicView();
          break;
        case 9:
          MusicLogic musicLogic = getRoomLogic();
          musicLogic.handlePlayError(cmd.progress);
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    releaseLogic();
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    unregisterCmd(RecordCmd.class, recordExecutor);
  }

  @Override
  public void onActivityResume() {
    releaseLogic();
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
  }

  private UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>() {
    @Override
    public void execute(RecordCmd recordCmd) {
      MusicLogic musicLogic = getRoomLogic();
      if (musicLogic != null) {
        // Ids other than 0 and 1 leave the control as it is.
        if (recordCmd.cmdId == 0) {
          musicLogic.hideMusicControl();
        } else if (recordCmd.cmdId == 1) {
          musicLogic.showMusicControl();
        }
      }
    }
  };
}
