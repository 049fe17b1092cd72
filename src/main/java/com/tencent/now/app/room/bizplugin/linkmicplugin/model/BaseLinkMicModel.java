/*
 * Connects the link-mic business layer (ILinkMicBiz), a role-specific status machine and the AV
 * player. onLink, onLinkClose, onLinkSwitchOn and the similar status methods pass events to the
 * status machine and skip them when it is null. onSwitchOn, onSwitchOff, onLinking and onClose set
 * or clear shared flags on roomContext.roomContext, post LinkStateChangeEvent or OperatorEvent,
 * and call back into linkMicBiz. init must run first, because it stores the context and biz and
 * builds the machine; the player is created from onLinkSwitchOn, and release closes it and drops
 * the machine. Subclasses supply onCountdown and requestStartTiming.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.component.av.LinkMicPlayer;
import com.tencent.component.av.peplayer.LinkMicPlayerPE;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.hy.kernel.account.Account;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.DefaultPlayerListener;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.BaseLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.anchor.AnchorLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine.audience.AudienceLinkMicStatusMachine;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.videoroom.GiftDialogTopComponent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * Implements HandlerKeyable so that each model is the key for its ThreadCenter tasks. release
 * clears every task posted under that key.
 */
public abstract class BaseLinkMicModel
  implements ThreadCenter.HandlerKeyable, ILinkMicModel
{
  // Shared guard so only one link-mic player is created at a time
  private static boolean sLinking = false;
  /**
   * Set by onLinking when the local audience user becomes the linked user while paused. onResume
   * then runs captureFrame instead of setDisplayRect/pause and clears the flag.
   */
  private boolean needRestartPlayer = false;
  protected AVPlayer player;
  /**
   * Set when the upload listener gets event type 8 for the linked user and pauses the video. The
   * next type 7 event re-shows the video if playing is true, then clears this flag.
   */
  private boolean pendingResume = false;
  /**
   * Becomes true on upload event type 4 for the linked user and is reset in onClose.
   */
  private boolean playing = false;
  /**
   * True between onPause and onResume. onLinking reads it to defer the capture until the host
   * resumes.
   */
  public boolean paused = false;
  protected ILinkMicBiz linkMicBiz;
  protected RoomContext roomContext;
  protected BaseLinkMicStatusMachine statusMachine;
  /**
   * Built in initPlayer but attached to the player only in onLinking.
   */
  private AVPlayer.IUploadMicEventListener uploadListener;

  /**
   * Does nothing when there is no roomContext or while sLinking is set. Otherwise it claims
   * sLinking, creates the player and enters the AV room. sLinking is released only by release()
   * when a player exists, so repeat calls, and any other model, get no new player until then.
   */
  public void initPlayer()
  {
    if ((this.roomContext == null) || (sLinking))
      return;
    sLinking = true;
    this.player = Component.createPlayer(3);
    // Player reports are routed to onLinkError, which shows them through
    // linkMicBiz.showLinkMessage with the report type as the code.
    this.player.enterRoom(this.roomContext.roomContext.avInfo.roomMode, this.roomContext.roomContext, Component.chooseChannel(true), new DefaultPlayerListener()
    {
      @Override
      public void onReport(int code, String message, String errMsg, String detail, boolean flag, int type)
      {
        LogUtil.e("LinkMicBaseModel", "type:" + type + "errMsg:" + errMsg);
        BaseLinkMicModel.this.onLinkError(type, errMsg);
      }
    });
    this.uploadListener = new AVPlayer.IUploadMicEventListener()
    {
      @Override
      public void onUploadMicEvent(int eventType, int errCode, String eventInfo)
      {
        LogUtil.e("LinkMicBaseModel", "eventType:" + eventType + "errCode:" + errCode + "eventInfo:" + eventInfo);
        // A non-zero errCode means the upload failed, and the link is closed with closedByError
        // true. A realtime report is sent whose attribute and subcommand depend on the role:
        // anchor, audience with the game running, or other audience. Audience failures also send a
        // video start_failed report carrying the anchor uid and main room id.
        if (errCode != 0)
        {
          UIUtil.showToast("连麦失败:" + eventInfo, true, 0);
          if (BaseLinkMicModel.this.statusMachine != null)
            BaseLinkMicModel.this.statusMachine.closeLink(null, false, true);
          if (BaseLinkMicModel.this.roomContext.isAnchor())
          {
            new RTReportTask().setAttrId(2231261).setCmd(36863).setSubCmd(3).addParam("errCode", errCode).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
          }
          else
          {
            if (BaseLinkMicModel.this.roomContext.roomContext.isGameRunning)
              new RTReportTask().setAttrId(2231262).setCmd(36863).setSubCmd(1).addParam("errCode", errCode).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
            else
              new RTReportTask().setAttrId(2231263).setCmd(36863).setSubCmd(4).addParam("errCode", errCode).addParam("uid", AppRuntime.getAccountInfo().getUid()).send();
            new ReportTask().setModule("video").setAction("start_failed").put("obj1", 1).put("obj2", errCode).put("anchor", BaseLinkMicModel.this.roomContext.getAnchorUid()).put("roomid", BaseLinkMicModel.this.roomContext.getMainRoomId()).send();
          }
        }
        else if (String.valueOf(BaseLinkMicModel.this.linkMicBiz.getLinkUserInfo().uin).equals(eventInfo))
        {
          switch (eventType)
          {
          case 4:
            if (BaseLinkMicModel.this.statusMachine != null)
              BaseLinkMicModel.this.statusMachine.showVideo();
            BaseLinkMicModel.this.playing = true;
            break;
          // Type 7 first lets the subclass run onCountdown. The video is shown again only if an
          // earlier type 8 paused it and a type 4 had already set playing.
          case 7:
            BaseLinkMicModel.this.onCountdown();
            if (BaseLinkMicModel.this.pendingResume)
            {
              if ((BaseLinkMicModel.this.statusMachine != null) && (BaseLinkMicModel.this.playing))
                BaseLinkMicModel.this.statusMachine.showVideo();
              BaseLinkMicModel.this.pendingResume = false;
            }
            break;
          case 8:
            if (BaseLinkMicModel.this.statusMachine != null)
              BaseLinkMicModel.this.statusMachine.pauseVideo();
            BaseLinkMicModel.this.pendingResume = true;
            break;
          default:
            break;
          }
        }
      }
    };
  }

  @Override
  public AVPlayer getPlayer()
  {
    return this.player;
  }

  @Override
  public void init(Context context, RoomContext roomContext, ILinkMicBiz linkMicBiz)
  {
    // The anchor or audience status machine is chosen by roomContext.isAnchor(), and this model is
    // handed to it so the machine can call back into the onX methods.
    this.roomContext = roomContext;
    this.linkMicBiz = linkMicBiz;
    if (roomContext.isAnchor())
    {
      this.statusMachine = new AnchorLinkMicStatusMachine();
      this.statusMachine.init(this, context, roomContext);
      return;
    }
    this.statusMachine = new AudienceLinkMicStatusMachine();
    this.statusMachine.init(this, context, roomContext);
  }

  @Override
  public void onCancelRequest()
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onCancelRequest");
      // Clears initArgs, the flag that onRequesting set, before biz cancels the request.
      this.roomContext.roomContext.initArgs = false;
      this.linkMicBiz.cancelRequest();
    }
  }

  @Override
  public void onClose(LinkUserInfo linkUserInfo)
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onClose:" + (linkUserInfo == null ? -1L : linkUserInfo.uin));
      // Clears the per-link room state that onLinking recorded (gameCount, isReady, loadingCount,
      // isGameRunning) and the playback flags, so the next link starts from a clean state.
      GiftDialogTopComponent.LinkStateChangeEvent stateChangeEvent = new GiftDialogTopComponent.LinkStateChangeEvent();
      stateChangeEvent.linked = false;
      EventCenter.post(stateChangeEvent);
      this.roomContext.roomContext.gameCount = 0L;
      this.roomContext.roomContext.isReady = null;
      this.roomContext.roomContext.loadingCount.compareAndSet(true, false);
      this.needRestartPlayer = false;
      this.pendingResume = false;
      this.needRestartPlayer = false;
      this.playing = false;
      this.roomContext.roomContext.isGameRunning = false;
      // initArgs is cleared only when the closed link belonged to the current account.
      if ((linkUserInfo != null) && (linkUserInfo.uin == AppRuntime.getAccountInfo().getUid()))
        this.roomContext.roomContext.initArgs = false;
      // Undoes the mirroring that showVideo turned on, and makes the player video visible again
      // after onLink hid it.
      if (this.player != null)
      {
        this.player.setMirror(false);
        this.player.setVideoVisible(true);
      }
      this.linkMicBiz.onClose(linkUserInfo, false);
    }
  }

  @Override
  public void onLink(LinkUserInfo linkUserInfo, boolean linked)
  {
    if (this.statusMachine != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel link:" + (linkUserInfo == null ? -1L : linkUserInfo.uin) + linked);
      // The player's own video is hidden while the status machine handles the link.
      if (this.player != null)
        this.player.setVideoVisible(false);
      this.statusMachine.linking(linkUserInfo, linked);
    }
  }

  @Override
  public void onLinkCancelRequest(boolean cancelled)
  {
    if (this.statusMachine != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel linkCancelRequest:");
      this.statusMachine.toggleVideo(cancelled);
    }
  }

  @Override
  public void onLinkClose(LinkUserInfo linkUserInfo, boolean closedBySelf, boolean closedByError)
  {
    if (this.statusMachine != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel linkClose:" + (linkUserInfo == null ? -1L : linkUserInfo.uin) + closedBySelf + closedByError);
      this.statusMachine.closeLink(linkUserInfo, closedBySelf, closedByError);
    }
  }

  @Override
  public void onLinkError(int errCode, String errMsg)
  {
    if (this.linkMicBiz != null)
      this.linkMicBiz.showLinkMessage(errCode, errMsg);
  }

  @Override
  public void onLinkImeOff(LinkUserInfo linkUserInfo)
  {
    if (this.statusMachine != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel linkImeOff:" + (linkUserInfo == null ? -1L : linkUserInfo.uin));
      this.statusMachine.linkImeOff(linkUserInfo);
    }
  }

  @Override
  public void onLinkRequesting(boolean requesting, LinkMicProto.LinkConfig linkConfig)
  {
    if (this.statusMachine != null)
    {
      this.statusMachine.configure(requesting, linkConfig);
      LogUtil.i("LinkMic", "BaseLinkMicModel linkRequesting:" + requesting);
    }
  }

  @Override
  public void onLinkSwitchOff(boolean switchOff)
  {
    if (this.statusMachine != null)
    {
      GiftDialogTopComponent.LinkStateChangeEvent stateChangeEvent = new GiftDialogTopComponent.LinkStateChangeEvent();
      stateChangeEvent.linked = false;
      EventCenter.post(stateChangeEvent);
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel linkSwitchOff:" + switchOff);
      this.statusMachine.switchOff(switchOff);
    }
  }

  @Override
  public void onLinkSwitchOn(boolean switchOn, LinkMicProto.LinkConfig linkConfig)
  {
    if (this.statusMachine != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel linkSwitchOn:" + switchOn);
      // The player is created before the machine switches on. A repeat switch-on does not create a
      // second player, because sLinking stays set until release.
      initPlayer();
      this.statusMachine.switchOn(switchOn, linkConfig);
    }
  }

  @Override
  public void onLinking(LinkUserInfo linkUserInfo)
  {
    // Without biz or user info, nothing happens. Otherwise the linked user's uin and nickname are
    // recorded in the room context, and a linked=true LinkStateChangeEvent is posted before
    // branching.
    if ((this.linkMicBiz != null) && (linkUserInfo != null))
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onLinking:" + linkUserInfo.uin);
      this.roomContext.roomContext.loadingCount.compareAndSet(false, true);
      this.roomContext.roomContext.gameCount = linkUserInfo.uin;
      this.roomContext.roomContext.isReady = linkUserInfo.nickName;
      GiftDialogTopComponent.LinkStateChangeEvent stateChangeEvent = new GiftDialogTopComponent.LinkStateChangeEvent();
      stateChangeEvent.linked = true;
      stateChangeEvent.userName = linkUserInfo.nickName;
      stateChangeEvent.userUin = linkUserInfo.uin;
      EventCenter.post(stateChangeEvent);
      // The upload listener is attached here and nowhere else, so upload events only reach it
      // after an onLinking call that had a player.
      if ((this.uploadListener != null) && (this.player != null))
        this.player.setUploadMicEventListener(this.uploadListener);
      // This branch runs when the linked user is the local audience member. The capture starts
      // now, or is deferred to onResume through needRestartPlayer if the host is paused.
      if ((linkUserInfo.uin == Account.getCurrentUid()) && (!this.roomContext.isAnchor()))
      {
        this.roomContext.roomContext.initArgs = false;
        this.roomContext.roomContext.isGameRunning = true;
        if ((this.statusMachine != null) && (this.statusMachine.model != null))
        {
          if (this.paused)
          {
            this.needRestartPlayer = true;
          }
          else
          {
            this.needRestartPlayer = false;
            // The mic index and push URL are set through whichever of the two concrete player
            // classes is in use. Any other AVPlayer type skips this step.
            if ((linkUserInfo != null) && ((this.player instanceof LinkMicPlayer) || (this.player instanceof LinkMicPlayerPE)))
            {
              if (this.player instanceof LinkMicPlayerPE)
              {
                ((LinkMicPlayerPE)this.player).setMicIndex(linkUserInfo.micIndex);
                ((LinkMicPlayerPE)this.player).setPushUrl(linkUserInfo.pushUrl);
              }
              else
              {
                ((LinkMicPlayer)this.player).setMicIndex(linkUserInfo.micIndex);
                ((LinkMicPlayer)this.player).setPushUrl(linkUserInfo.pushUrl);
              }
            }
            if (this.player != null)
            {
              // The capture and the display both use the video rect from the status machine's
              // model.
              this.player.captureFrame(LinkMicBlockUtil.getInstance().isAnchorSwitchOn(), this.statusMachine.payload, this.statusMachine.model.getVideoRect());
              this.player.setDisplayRect(this.statusMachine.model.getVideoRect());
            }
          }
        }
      }
      else
      {
        // When the anchor is local or another user is linked, the code only draws an overlay
        // labelled with the linked uin over the biz-provided link rect.
        this.needRestartPlayer = false;
        this.roomContext.roomContext.isGameRunning = false;
        if ((this.player != null) && (this.statusMachine != null) && (this.statusMachine.model != null))
          this.player.drawOverlay(getVideoRect(), String.valueOf(linkUserInfo.uin));
      }
      // Biz is told about the link last, after the flags and the player are set up.
      this.linkMicBiz.onLinking(linkUserInfo);
    }
  }

  /**
   * Broadcasts the link state to the mul_link_external_state_extension with cmd 2. onSwitchOn
   * sends the business id with linking true, and onSwitchOff sends 0 with linking false.
   */
  protected void notifyLinkExtension(int bizId, boolean linking)
  {
    ExtensionData extensionData = new ExtensionData();
    extensionData.putInt("cmd", 2);
    extensionData.putInt("bizId", bizId);
    extensionData.putBoolean("linking", linking);
    ExtensionCenter.dispatch("mul_link_external_state_extension", extensionData);
  }

  @Override
  public void onPause()
  {
    this.paused = true;
    LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onPause");
    this.roomContext.roomContext.liveType.set(false);
    if (this.player != null)
      this.player.resume();
  }

  @Override
  public void onRequesting(long uid)
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onRequesting:" + uid);
      // This flag is cleared again by onCancelRequest and onSwitchOff, by onClose for the
      // account's own link, and by onLinking for its own audience link.
      this.roomContext.roomContext.initArgs = true;
      this.linkMicBiz.onRequesting(uid);
    }
  }

  @Override
  public void onResume(boolean resumePlayer)
  {
    this.paused = false;
    LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel  onResume");
    // Leaves the player untouched unless all of these hold: resumePlayer is true, a player and
    // machine exist, the machine is in neither closeStatus nor switchOffStatus, and loadingCount
    // is true. onLinking sets loadingCount, and onClose or onSwitchOff clears it.
    if ((!resumePlayer) || (this.player == null) || (this.statusMachine == null) || (this.statusMachine.getCurrentStatus() == this.statusMachine.closeStatus) || (this.statusMachine.getCurrentStatus() == this.statusMachine.switchOffStatus) || (!this.roomContext.roomContext.loadingCount.get()))
      return;
    LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel   mLinkMicPlayer onResume");
    // A capture deferred by onLinking takes priority and runs only once.
    if (this.needRestartPlayer)
    {
      this.needRestartPlayer = false;
      this.player.captureFrame(LinkMicBlockUtil.getInstance().isAnchorSwitchOn(), this.statusMachine.payload, this.statusMachine.model.getVideoRect());
      return;
    }
    this.player.setDisplayRect(this.statusMachine.model.getVideoRect());
    this.player.pause();
  }

  @Override
  public void onShowVideo()
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onShowVideo");
      this.linkMicBiz.showVideo();
    }
  }

  @Override
  public void onSwitchOff()
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onSwitchOff");
      // Clears the room flags for a switched-on link, including whichever business flag onSwitchOn
      // set. It then notifies biz, turns the operator entry off through OperatorEvent(16), and
      // informs the extension.
      this.roomContext.roomContext.isAudioOn = false;
      this.roomContext.roomContext.gameStartTime = false;
      this.roomContext.roomContext.initArgs = false;
      this.roomContext.roomContext.isGameRunning = false;
      this.roomContext.roomContext.loadingCount.compareAndSet(true, false);
      this.roomContext.roomContext.isScreenShare = false;
      this.roomContext.roomContext.isEnabled = false;
      if (this.player != null)
      {
        this.player.setMirror(false);
        this.player.setVideoVisible(true);
      }
      this.linkMicBiz.switchOff();
      OperatorEvent operatorEvent = new OperatorEvent(16);
      operatorEvent.enabled = false;
      EventCenter.post(operatorEvent);
      notifyLinkExtension(0, false);
    }
  }

  @Override
  public void onSwitchOn()
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onSwitchOn");
      this.roomContext.roomContext.gameStartTime = true;
      // Business ids 2, 6 and 7 each set one room flag: isAudioOn, isScreenShare or isEnabled. Any
      // other id sets none.
      if (this.linkMicBiz.getLinkConfig() != null)
      {
        if (this.linkMicBiz.getLinkConfig().business.business_id.get() == 2)
          this.roomContext.roomContext.isAudioOn = true;
        else if (this.linkMicBiz.getLinkConfig().business.business_id.get() == 6)
          this.roomContext.roomContext.isScreenShare = true;
        else if (this.linkMicBiz.getLinkConfig().business.business_id.get() == 7)
          this.roomContext.roomContext.isEnabled = true;
      }
      this.linkMicBiz.switchOn();
      int bizId = this.linkMicBiz.getLinkConfig().business.business_id.get();
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel bussId=" + bizId + " change img green");
      // The same business id tags the OperatorEvent and the extension notice.
      OperatorEvent operatorEvent = new OperatorEvent(16, String.valueOf(bizId));
      operatorEvent.enabled = true;
      EventCenter.post(operatorEvent);
      notifyLinkExtension(bizId, true);
    }
  }

  @Override
  public void onVideoPause()
  {
    if (this.linkMicBiz != null)
    {
      LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel onVideoPause");
      this.linkMicBiz.onLinkRequestSent();
    }
  }

  @Override
  public void release()
  {
    // Removes every ThreadCenter task keyed to this model, such as LimitLinkMicModel's auto close.
    // It then closes the player and frees sLinking so that another model can create a player.
    ThreadCenter.clear(this);
    if (this.player != null)
    {
      this.player.resume();
      this.player.setMirror(false);
      this.player.close();
      this.player = null;
      sLinking = false;
    }
    this.statusMachine.onResume();
    // With the machine gone, the methods that forward to it become no-ops.
    this.statusMachine = null;
  }

  @Override
  public Rect getVideoRect()
  {
    // Returns null without biz. Otherwise it returns the biz link rect, which onLinking uses for
    // the overlay.
    if (this.linkMicBiz == null)
      return null;
    return this.linkMicBiz.getLinkRect();
  }

  @Override
  public void sendMessage(String message)
  {
    if (this.linkMicBiz != null)
      this.linkMicBiz.setLinkTag(message);
  }

  @Override
  public void setSnapshot(Bitmap bitmap, Rect rect)
  {
    if (this.player != null)
      this.player.drawBitmap(bitmap, rect);
  }

  @Override
  public void setVideoRect(Rect rect)
  {
    if (this.player != null)
      this.player.setClipRect(rect);
  }

  @Override
  public void showVideo()
  {
    LogUtil.i("LinkMicBaseModel", "BaseLinkMicModel showVideo");
    // Mirroring stays on until onClose, onSwitchOff or release turns it off.
    if (this.player != null)
      this.player.setMirror(true);
  }
}
