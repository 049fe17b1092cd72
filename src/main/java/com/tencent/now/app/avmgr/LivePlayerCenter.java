/*
 * Owns the single live-stream player for a room and routes room-level requests to it. onCreate
 * builds the source helper and listener, and init creates a player of the requested type and binds
 * it to a container; init must follow onCreate. A stream opens either directly through
 * openRoomAVStream, or through getAVUrlByWns, whose source result feeds openAVStreamByCgi. Both
 * paths end in openAVStream, and the streamOpened and useSwitchModeOpenAV flags decide whether a
 * call restarts the player or only updates it. unInit releases the player only once RoomCenter
 * reports that the exit command was sent.
 */
package com.tencent.now.app.avmgr;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.av.peplayer.PhonePlayerPE;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.litelive.module.videoroom.PluginQualityReport;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.framework.component.Component;

public class LivePlayerCenter implements RuntimeComponent
{
  public class PlayerType
  {
  }

  /**
   * Null until init creates a player, and again after unInit closes it; every method checks for
   * null, so calls made without a player do nothing.
   */
  private AVPlayer player;
  private GetAVSourceHelper avSourceHelper;
  private DefaultPlayerListener playerListener;
  /**
   * Set by openAVStream and cleared by init and unInit; it decides whether openAVStreamByCgi opens
   * anything and whether openRoomAVStream only refreshes the room context.
   */
  private boolean streamOpened = false;
  /**
   * A one-shot flag: setUseSwithcModeOpenAV raises it, the next openRoomAVStream consumes it, and
   * unInit clears it.
   */
  private boolean useSwitchModeOpenAV = false;//是否使用切换模式直接打开av

  /**
   * init passes playerListener to the player, and unInit and getAVUrlByWns use avSourceHelper, so
   * this must run before any of them.
   */
  @Override
  public void onCreate(Context paramContext)
  {
    this.streamOpened = false;
    this.avSourceHelper = new GetAVSourceHelper();
    this.playerListener = new DefaultPlayerListener();
  }

  @Override
  public void onDestroy()
  {
  }

  /**
   * paramInt is the player type handed to Component.createPlayer; audio reception follows AVConfig
   * before the player attaches to the container's context. Clearing streamOpened lets the next
   * open call start this new player.
   */
  public void init(ViewGroup paramViewGroup, int paramInt)
  {
    LogUtil.i("LivePlayerCenter", "init------type = " + paramInt);
    this.streamOpened = false;

    this.player = Component.createPlayer(paramInt);
    if (this.player == null)
    {
      LogUtil.e("LivePlayerCenter", "init player is null");
      return;
    }

    this.player.setAudioEnabled(AVConfig.isRecvAudio());

    this.player.initializeWithChannel(paramViewGroup.getContext(), paramViewGroup, this.playerListener, Component.chooseChannel(true), 1);
  }

  /**
   * 判断是否使用切换模式打开音视频
   *
   * @return useSwitchModeOpenAV
   */
  public boolean isUseSwitchModeOpenAV()
  {
    return this.useSwitchModeOpenAV;
  }

  public void setUseSwithcModeOpenAV()
  {
    useSwitchModeOpenAV = true;
  }


  public void unInit()
  {
    // When the exit command has not been sent, the player, flags and source helper are all kept as
    // they are.
    if (AppRuntime.getComponent(RoomCenter.class).isSendExitRoomCmd())
    {
      if (this.player != null)
      {
        this.player.close();
        this.player = null;
      }

      this.streamOpened = false;
      this.avSourceHelper.reset();
      useSwitchModeOpenAV = false;
    }
  }

  public void subscribePlayerStatus(AVPlayer.IPlayerStatusNotify paramIPlayerStatusNotify)
  {
    if (this.player != null)
      this.player.setPlayerStatusNotify(paramIPlayerStatusNotify);
  }

  public void switchRenderView(FrameLayout paramFrameLayout)
  {
    LogUtil.i("LivePlayerCenter", "switchRenderView----view = " + paramFrameLayout);
    if (this.player != null)
      this.player.setContainer(paramFrameLayout);
  }

  public AVPlayer getPlayer()
  {
    return this.player;
  }

  public String getQualityTips()
  {
    if (this.player != null)
    {
      return this.player.getStreamUrl();
    }
    return "";
  }

  public void showReconnectTips()
  {
    if (this.player != null)
    {
      this.player.hideLoading();
    }
  }

  public void screenPortrait2Landscape()
  {
    if (this.player != null)
    {
      this.player.stop();
    }
  }

  public void mirrorCamera(boolean paramBoolean)
  {
    if (this.player != null)
      this.player.setHardwareDecode(paramBoolean);
  }

  /**
   * Opens only while no stream is open; a later source result still updates isExiting on the
   * context but starts nothing.
   */
  public void openAVStreamByCgi(RoomContextNew paramRoomContextNew)
  {
    paramRoomContextNew.isExiting = RoomReportHelper.isSwitchingRoom();
    if (!this.streamOpened)
    {
      LogUtil.e("RoomReportHelper", "openAVStreamByCgi-----------AV Inited, Will Open AV");
      RoomReportHelper.markOpenAVBegin();
      openAVStream(paramRoomContextNew);
      return;
    }
  }

  /**
   * Three cases: without a player it returns; with an open stream, no room switch and no switch
   * mode, it only hands the player the new context with the current playback position, without
   * restarting; otherwise it opens the stream.
   */
  public void openRoomAVStream(RoomContextNew paramRoomContextNew)
  {
    LogUtil.i("LivePlayerCenter", "openRoomAVStream------");
    if (this.player == null)
    {
      LogUtil.e("LivePlayerCenter", "openRoomAVStream player is null");
      return;
    }
    else if (this.streamOpened && !RoomReportHelper.isSwitchingRoom() && !useSwitchModeOpenAV)
    {
      paramRoomContextNew.avInfo.currentPosition = this.player.getCurrentPosition();
      this.player.setRoomContext(paramRoomContextNew);
    }
    else
    {
      paramRoomContextNew.isExiting = RoomReportHelper.isSwitchingRoom();
      // Example: switch mode set and no room switch, so isExiting is first false, then forced to
      // true, and the flag is cleared so the next call takes the normal path.
      if (useSwitchModeOpenAV)
      {
        paramRoomContextNew.isExiting = true;
        useSwitchModeOpenAV = false;
      }
      openAVStream(paramRoomContextNew);
    }
  }

  /**
   * Without a player, a bundle holding zero for "video_width" and "video_height" is returned, so
   * callers always get both keys.
   */
  public android.os.Bundle getVideoSize()
  {
    android.os.Bundle localBundle;
    if (this.player != null)
    {
      localBundle = this.player.getPlayerInfo();
    }
    else
    {
      localBundle = new android.os.Bundle();
      localBundle.putInt("video_width", 0);
      localBundle.putInt("video_height", 0);
    }
    return localBundle;
  }


  private void openAVStream(RoomContextNew paramRoomContextNew)
  {
    // The flag is set before the null check, so a stream counts as opened even when no player
    // exists to start.
    this.streamOpened = true;
    RoomReportHelper.markOpenAVBegin();
    AppRuntime.getComponent(PluginQualityReport.class).submitLoadVideoUrlTime();
    if (player != null)
    {
      player.setRoomContext(paramRoomContextNew);
      player.start();
    }
  }

  public void reconnectRoomAVStream(RoomContextNew paramRoomContextNew)
  {
    reconnectPlayer();
  }

  private void reconnectPlayer()
  {
    if (player != null)
    {
      player.showLoading();
    }
  }

  public boolean isOpenedStream()
  {
    return this.streamOpened;
  }

  public void setEnableFocus(boolean paramBoolean)
  {
    if (player != null)
    {
      player.setAudioEnabled(paramBoolean);
    }
  }

  public void resumeVideo()
  {
    if (player != null)
    {
      player.pause();
    }
  }

  public void pauseVideo()
  {
    if (player != null)
    {
      player.resume();
    }
  }

  public void switchCamera()
  {
    if (player != null)
    {
      player.release();
      LogUtil.i("LivePlayerCenter", "switchCamera");
    }
  }

  public void onAudioFocus(boolean paramBoolean)
  {
    if (player != null)
    {
      player.setBeautyEnabled(paramBoolean);
    }
  }

  public void reselectStreamServer(String key, String value)
  {
    if (player != null)
    {
      player.setParam(key, value);
    }
  }

  public void getAVUrlByWns(long paramLong)
  {
    // The source result goes into openAVStreamByCgi, so the stream opens only if none is already
    // open when the result arrives.
    this.avSourceHelper.requestAvSource(paramLong, new IAvPlayerSourceResult()
    {
      @Override
      public void onSourceResult(RoomContextNew paramAnonymousRoomContextNew)
      {
        LivePlayerCenter.this.openAVStreamByCgi(paramAnonymousRoomContextNew);
      }
    });
  }

  /**
   * Returns 0 for a null player or any player that is not a PhonePlayerPE.
   */
  public int getUrlLevel()
  {
    if ((this.player != null) && ((this.player instanceof PhonePlayerPE)))
    {
      return ((PhonePlayerPE) this.player).getUrlLevel();
    }
    return 0;
  }

  public void switchUrlLevel(int paramInt)
  {
    if ((this.player != null) && ((this.player instanceof PhonePlayerPE)))
      ((PhonePlayerPE) this.player).switchUrlLevel(paramInt);
  }
}
