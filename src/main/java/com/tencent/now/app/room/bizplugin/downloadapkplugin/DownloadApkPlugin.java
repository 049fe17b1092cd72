/*
 * Connects media-player commands to the visibility of DownloadApkLogic's bar. The logic is loaded
 * and the command handler registered in onRoomLeave, and both are released and unregistered in
 * onActivityStop; the other lifecycle hooks do nothing.
 */
package com.tencent.now.app.room.bizplugin.downloadapkplugin;

import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class DownloadApkPlugin extends BaseBizPlugin<DownloadApkLogic>
{
  private UICmdExecutor<MediaPlayerCmd> mediaCmdExecutor = new UICmdExecutor<MediaPlayerCmd>()
  {
    @Override
    public void execute(MediaPlayerCmd paramMediaPlayerCmd)
    {
      // Command 11 shows the bar and 10 hides it, and other IDs are ignored. If the logic is not
      // loaded or has been released, the command does nothing.
      if (paramMediaPlayerCmd.cmdId == 11)
      {
        DownloadApkLogic localDownloadApkLogic = DownloadApkPlugin.this.getRoomLogic();
        if (localDownloadApkLogic != null)
          localDownloadApkLogic.setDownloadBlockVisible(true);
      }
      else if (paramMediaPlayerCmd.cmdId == 10)
      {
        DownloadApkLogic localDownloadApkLogic = DownloadApkPlugin.this.getRoomLogic();
        if (localDownloadApkLogic != null)
          localDownloadApkLogic.setDownloadBlockVisible(false);
      }
    }
  };

  @Override
  public void onInit()
  {
  }

  @Override
  public void onActivityResume()
  {
  }

  @Override
  public void onActivityStart()
  {
  }

  @Override
  public void onActivityStop()
  {
    releaseLogic();
    unregisterCmd(MediaPlayerCmd.class, this.mediaCmdExecutor);
  }

  @Override
  public void onCreateInit()
  {
  }

  @Override
  public void onRoomLeave()
  {
    loadLogic(DownloadApkLogic.class);
    registerCmd(MediaPlayerCmd.class, this.mediaCmdExecutor);
  }
}
