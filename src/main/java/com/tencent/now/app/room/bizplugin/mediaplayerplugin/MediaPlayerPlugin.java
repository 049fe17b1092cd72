/*
 * A room plugin that owns a MediaPlayerLogic and bridges it to the room's UI command bus.
 * onCreateInit registers the command executor and network listener, loads the logic, installs the
 * notifier and sets up the video view. onInit then starts playback and player listening. The
 * notifier turns each player callback into a MediaPlayerCmd with its own cmdId, packing callback
 * values into command fields whose names differ from the values, so receivers must read the same
 * fields. Entering the room with an error closes the logic, as does an activity stop while the
 * room context is enabled; onDestroy unregisters everything and releases the logic.
 */
package com.tencent.now.app.room.bizplugin.mediaplayerplugin;

import android.view.MotionEvent;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.roomframework.RoomTaskBootFramework;

@PushAllConfigAn(value = "MediaPlayerPlugin")
public class MediaPlayerPlugin extends BaseBizPlugin<MediaPlayerLogic> {
  private final String tag = "MediaPlayerPlugin";

  private Eventor eventor = new Eventor();

  @Override
  public void onCreateInit() {
    // Registered here and unregistered in onDestroy, where eventor.removeAll also detaches the
    // network listener.
    registerCmd(MediaPlayerCmd.class, cmdExecutor);
    eventor.addOnEvent(networkListener);
    // The logic must be loaded before getRoomLogic can return it; a null result skips the notifier
    // and the view setup.
    loadLogic(MediaPlayerLogic.class);
    MediaPlayerLogic logic = getRoomLogic();
    if (logic != null) {
      logic.setNotifer(notifier);
      // Screen-share rooms and rooms that skip playback get no video view.
      if (!getRoomContext().isScreenShare && !getRoomContext().skipPlayback) {
        logic.initVideoView();
      }
    }
    // The parent init runs only after the logic and notifier are in place.
    super.onCreateInit();
  }

  @Override
  public void onDestroy() {
    unregisterCmd(MediaPlayerCmd.class, cmdExecutor);
    eventor.removeAll();
    releaseLogic();
  }

  @Override
  public void onUnInit() {

  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onInit() {
    WholeUiCmd cmd = new WholeUiCmd();
    cmd.cmdId = 2;
    sendCommand(cmd);

    // Playback starts here only when nothing is preloaded and playback is not skipped. In every
    // other case the room is marked followed, so when preloaded with playback allowed, the check
    // below sends cmdId 1.
    if (!(AppRuntime.getComponent(AVPreloadManager.class).isPreloadStatus()) && !getRoomContext().skipPlayback) {
      getRoomLogic().startPlayback();
    } else {
      getRoomContext().isFollowed = true;
    }
    if (getRoomContext() != null && getRoomContext().isFollowed && !getRoomContext().skipPlayback) {
      MediaPlayerCmd cmd2 = new MediaPlayerCmd();
      cmd2.cmdId = 1;
      sendCommand(cmd2);
    }

    RoomReportHelper.reportPlayerInitTimeV3();
    RoomReportHelper.markPlayerFirstFrameBegin();

    // Player listening starts whichever branch was taken above.
    getRoomLogic().startPlayerListening();
  }

  /**
   * Handles only cmdId 8, a reconnect after a network change, and cmdId 10, a switch to landscape;
   * every other id is ignored.
   */
  private UICmdExecutor<MediaPlayerCmd> cmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
    @Override
    public void execute(MediaPlayerCmd cmd) {
      if (cmd != null && 8 == cmd.cmdId) {
        MediaPlayerLogic logic = getRoomLogic();
        if (logic != null) {
          logic.reconnectOnNetworkChange();
        }
      }
      if (cmd != null && 10 == cmd.cmdId) {
        MediaPlayerLogic logic = getRoomLogic();
        if (logic != null) {
          logic.switchToLandscape();
        }
      }
    }
  };

  private OnEvent<NetworkChangeEvent> networkListener = new OnEvent<NetworkChangeEvent>() {
    @Override
    public void onRecv(NetworkChangeEvent event) {
      handleNetworkChange(event);
    }

    // Reconnects only when the event is not closed, free flow is not active and the free-flow
    // switch is on; a null event does nothing.
    public void handleNetworkChange(NetworkChangeEvent e) {
      //当因为网络原因断开观看视频流时，执行免流应用开关逻辑
      if (e != null && !e.closed && !FreeFlowGlobal.isFreeFlow()
          && FreeFlowGlobal.isFreeFlowSwitchOn()) {
        //获取当前视频音质描述
        String qualityDesc = AppRuntime.getComponent(LivePlayerCenter.class).getQualityTips();
        // The real-time report carries the wifi flag and the current quality tips and is sent
        // before the stream reconnects.
        new RTReportTask().setCmd(30580).setSubCmd(3).setAttrId(2231279)
            .addParam("free_switch_network", String.valueOf(e.wifi))
            .addParam("qualitytips", qualityDesc).send();

        MediaPlayerLogic logic = getRoomLogic();
        if (logic != null) {
          logic.reconnectRoomStream();
        }
      }
    }
  };

  /**
   * Callback to cmdId mapping: first frame gives 1 or 20, touch 2, play error 3, play over 4,
   * player message 5, chat 6, player event 7, alert 9, stream ended 12.
   */
  private MediaPlayerLogic.MediaPlayerLogicNotifer notifier = new MediaPlayerLogic.MediaPlayerLogicNotifer() {

    @Override
    public void onFirstFrame(final long start, final long t,
        final long rePlyMsg) {
      RoomReportHelper.reportOpenAVTime();
      RoomReportHelper.reportTotalTime();

      RoomReportHelper.reportPlayerFirstFrameTimeV3();
      LogUtil.i(tag, "onFirstFrameReady-----will handle delay task");
      final RoomTaskBootFramework bootFrame = AppRuntime.getComponent(RoomTaskBootFramework.class);
      // Releases the boot framework's tasks that wait for the first video frame, as the log line
      // above announces.
      bootFrame.handleAfterFirstFrameVideo();

      // A locked room gets cmdId 1; any other room, including a null room context, gets cmdId 20.
      if (getRoomContext() != null && getRoomContext().isLocked) {
        MediaPlayerCmd cmd = new MediaPlayerCmd();
        cmd.cmdId = 1;
        sendCommand(cmd);
      } else {
        MediaPlayerCmd cmd = new MediaPlayerCmd();
        cmd.cmdId = 20;
        sendCommand(cmd);
      }

    }

    @Override
    public void onTouchEvent(MotionEvent event) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 2;
      cmd.touchEvent = event;
      sendCommand(cmd);
    }

    @Override
    public void onPlayOver() {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 4;
      sendCommand(cmd);
    }

    @Override
    public void onStreamEnded() {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 12;
      sendCommand(cmd);
    }

    @Override
    public void onPlayError(int msg, String dataBuffer, String vFmt, String startTime, boolean size, int startType) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 3;
      // Error details travel in unrelated fields: the code in videoWidth, the strings in url,
      // title and coverUrl, the flag in autoPlay and the start type in positionX.
      cmd.videoWidth = msg;
      cmd.url = dataBuffer;
      cmd.title = vFmt;
      cmd.coverUrl = startTime;
      cmd.autoPlay = size;
      cmd.positionX = startType;
      sendCommand(cmd);
    }

    @Override
    public void onPlayerMessage(int msg, String alert) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 5;
      cmd.positionY = msg;
      cmd.tag = alert;
      sendCommand(cmd);
    }

    @Override
    public void onChatEvent(String msg) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 6;
      cmd.cacheKey = msg;
      sendCommand(cmd);
    }

    @Override
    public void onPlayerEvent(int msg, int width) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 7;
      cmd.retryCount = msg;
      cmd.duration = width;
      // The log treats width as the height and msg as the width. For example, msg 1280 and width
      // 720 give 720 < 1280, so the stream is taken as landscape: loadingCount becomes 720,
      // retryCount becomes 1280 and the background is set. Equal values take the else branch.
      if (width < msg) {

        getRoomContext().isGameRunning = true;

        getRoomContext().loadingCount = width;
        getRoomContext().retryCount = msg;
        getRoomContext().isVideoOn = true;

        LogUtil.i(tag, "height < width onVideoScreenInfo()  height is: " + width + " width is: " + msg + " isLandScapeStream = true; mUseOrientation = true;");
        getRoomLogic().setRoomBackground();
      } else {
        getRoomContext().isGameRunning = false;
        LogUtil.i(tag, "height > width isLandScapeStream = false;");
      }
      // Sent after the room context is updated, so receivers see the new flags.
      sendCommand(cmd);
    }

    @Override
    public void onPlayerAlert(int msg) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 9;
      // The alert code is carried in the progress field.
      cmd.progress = msg;
      sendCommand(cmd);
    }
  };

  @Override
  public void onEnterRoomError(int roomId, String roomName, String sigHttps, String sigWS) {
    if (getRoomLogic() != null) {
      getRoomLogic().close();
    }
  }

  @Override
  public void onExitRoom() {
    super.onExitRoom();
    //释放播放器状态的订阅引用
    AppRuntime.getComponent(LivePlayerCenter.class).subscribePlayerStatus(null);
  }

  @Override
  public void onActivityStop() {
    // A stop closes the logic only while the room context is enabled.
    if (getRoomLogic() != null && getRoomContext().isEnabled) {
      getRoomLogic().close();
    }
  }
}
