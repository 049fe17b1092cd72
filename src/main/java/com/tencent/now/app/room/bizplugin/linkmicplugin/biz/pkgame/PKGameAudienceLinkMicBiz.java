/*
 * Runs the viewer side of a PK game link-mic session. When the link video shows, it shrinks the
 * anchor video to the area left of the link view over a full-screen background, hides the opera
 * view and gift display, and passes the game id to the web and guess pages. switchOff restores all
 * of these. GameStateChangeEvent updates the game id and guess page, and PkGameMuteEvent turns
 * player audio on or off.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.bizplugin.giftplugin.HonorableGiftShowHideEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.AudienceGameEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.GameStateChangeEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.PkGameMuteEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view.PKGameAnchorView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view.PKGameAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class PKGameAudienceLinkMicBiz
  extends BaseAudienceLinkMicBiz
{
  /**
   * Holds the two listeners registered in initLayout; onDestroy removes them.
   */
  private Eventor eventor = new Eventor();
  /**
   * cmd 0 (the default) returns only the state, cmd 1 adds both video rects, and cmd 2 adds the
   * game id as gameId plus vsType.
   */
  private ExtensionBaseImpl gameExtension = new ExtensionBaseImpl()
  {
    @Override
    public void onCreate(Context context) {}
    
    @Override
    public void onDestroy() {}
    
    @Override
    public void process(ExtensionData data)
    {
      int cmd = data.getInt("cmd", 0);
      data.putInt("state", PKGameAudienceLinkMicBiz.this.roleState);
      LogUtil.i("PKGameAudienceLinkMicBiz", "receive  GameStateextension cmd=" + cmd);
      if (cmd == 1)
      {
        data.putObject("anchorRect", PKGameAudienceLinkMicBiz.this.getAnchorRect());
        data.putObject("linkMicRect", PKGameAudienceLinkMicBiz.this.viewPresent.getVideoRect());
      }
      // This loop acts as an if: every cmd other than 2 returns here, so cmd 1 gets rects but no
      // game id.
      while (cmd != 2) {
        return;
      }
      data.putString("gameId", PKGameAudienceLinkMicBiz.this.getGameId());
      data.put("vsType", PKGameAudienceLinkMicBiz.this.getLinkConfig().business.business_id.get());
    }
  };
  /**
   * Starts at 0. This class only reads it, in the extension.
   */
  protected int roleState = 0;
  
  /**
   * Unlike the anchor version there is no once-only guard, so each call resets the snapshot and
   * the rect. If decoding the background runs out of memory, the error is only logged and the
   * video rect is still set.
   */
  protected void changeAnchorView()
  {
    LogUtil.i("PKGameAudienceLinkMicBiz", "changeAnchorView");
    Rect screenRect = new Rect();
    screenRect.set(0, 0, AppUtils.ui.getDisplayMetrics().widthPixels, AppUtils.ui.getDisplayMetrics().heightPixels);
    try
    {
      getLinkMicModel().setSnapshot(BitmapFactory.decodeResource(this.viewPresent.getContext().getResources(), R.drawable.link_mic_game_bg), screenRect);
    }
    catch (OutOfMemoryError error)
    {
      LogUtil.e("PKGameAudienceLinkMicBiz", "oops, oom is occurred, set background bitmap failed", error);
    }
    LogUtil.i("PKGameAudienceLinkMicBiz", " anchorNewRect=" + getAnchorRect());
    if (getLinkMicModel() != null) {
      getLinkMicModel().setVideoRect(getAnchorRect());
    }
  }
  
  /**
   * Keeps the link rect's top and bottom and spans x from 0 to its left edge. For example, a link
   * rect of (540,200,1080,960) gives (0,200,540,960).
   */
  public Rect getAnchorRect()
  {
    Rect linkRect = getLinkRect();
    Rect anchorRect = new Rect();
    // the anchor video takes the area left of the link video
    int right = linkRect.left;
    anchorRect.set(0, linkRect.top, right, linkRect.bottom);
    return anchorRect;
  }
  
  @Override
  public void showVideo()
  {
    // After the base shows the video, this shrinks the anchor video, hides the opera view and
    // gifts, posts AudienceGameEvent with the business id and game id, and sends cmd 0 with the
    // game id to edge_web_extension.
    super.showVideo();
    changeAnchorView();
    EventCenter.post(new OperaViewEvent(false));
    EventCenter.post(new HonorableGiftShowHideEvent(false));
    EventCenter.post(new AudienceGameEvent(getLinkConfig().business.business_id.get(), getGameId()));
    ExtensionData extensionData = new ExtensionData();
    extensionData.putInt("cmd", 0);
    extensionData.putString("gameId", getGameId());
    ExtensionCenter.dispatch("edge_web_extension", extensionData);
    LogUtil.i("PKGameAudienceLinkMicBiz", "call   edge_web_extension gameId=" + getGameId());
    // Opens the guess page for the current game, with the room id cast to int.
    if (this.viewPresent != null) {
      ((PKGameAnchorView)this.viewPresent).showGuessPage(getGameId(), (int) getRoomContext().roomContext.roomId, getLinkConfig().business.business_id.get());
    }
  }
  
  /**
   * Always resets the video rect to the full display size; the background snapshot is not cleared
   * here.
   */
  private void resumeAnchorView()
  {
    LogUtil.i("PKGameAudienceLinkMicBiz", "resumeAnchorView");
    Rect screenRect = new Rect();
    screenRect.set(0, 0, AppUtils.ui.getDisplayMetrics().widthPixels, AppUtils.ui.getDisplayMetrics().heightPixels);
    if (getLinkMicModel() != null) {
      getLinkMicModel().setVideoRect(screenRect);
    }
  }
  
  @Override
  public void switchOn()
  {
    super.switchOn();
  }

  @Override
  public void initLayout()
  {
    // Creates the view, registers the extension under game_extension and adds the two event
    // listeners.
    this.viewPresent = new PKGameAudienceView();
    this.viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
    this.viewPresent.attachLayout(this.container);
    ExtensionCenter.addExtension("game_extension", this.gameExtension);
    this.eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object object)
      {
        onGameStateChange((GameStateChangeEvent) object);
      }

      public void onGameStateChange(GameStateChangeEvent event)
      {
        // An event that arrives before a view exists is only logged, and the game id stays
        // unchanged.
        if (PKGameAudienceLinkMicBiz.this.viewPresent == null)
        {
          LogUtil.i("PKGameAudienceLinkMicBiz", "receive  GameStateChangeEvent but mLinkMicView is null");
        }
        else
        {
          ((PKGameAnchorView) PKGameAudienceLinkMicBiz.this.viewPresent).showGuessPage(event.state, (int) PKGameAudienceLinkMicBiz.this.getRoomContext().roomContext.roomId, PKGameAudienceLinkMicBiz.this.getLinkConfig().business.business_id.get());
          // Stores the event's state field as the game id, which showVideo and extension cmd 2
          // later read.
          PKGameAudienceLinkMicBiz.this.setGameId(event.state);
          LogUtil.i("PKGameAudienceLinkMicBiz", "receive  GameStateChangeEvent gameId=" + PKGameAudienceLinkMicBiz.this.gameId);
        }
      }
    });
    this.eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object object)
      {
        onMute((PkGameMuteEvent) object);
      }

      public void onMute(PkGameMuteEvent event)
      {
        // obj3 is 2 here, against 1 in the anchor class.
        new ReportTask().setModule("now_mic").setAction("voice_click").put("opername", "now_user").put("obj1", event.muted ? 1 : 2).put("obj2", PKGameAudienceLinkMicBiz.this.getLinkUserInfo() == null ? 0L : PKGameAudienceLinkMicBiz.this.getLinkUserInfo().uin).put("obj3", 2).send();
        // The null checks mean a mute before linking is only reported.
        if (PKGameAudienceLinkMicBiz.this.getLinkMicModel() != null && PKGameAudienceLinkMicBiz.this.getLinkMicModel().getPlayer() != null) {
          PKGameAudienceLinkMicBiz.this.getLinkMicModel().getPlayer().setAudioEnabled(!event.muted);
        }
      }
    });
  }

  @Override
  public void initLinkView(Context context, LinearLayout layout, RoomContext roomContext)
  {
    super.initLinkView(context, layout, roomContext);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregisters the extension and drops the listeners after the base teardown.
    ExtensionCenter.removeExtension("game_extension", this.gameExtension);
    if (this.eventor != null) {
      this.eventor.removeAll();
    }
  }

  @Override
  public void onUserLeave(long time)
  {
    super.onUserLeave(time);
    if (this.viewPresent != null)
    {
      LogUtil.i("PKGameAudienceLinkMicBiz", "mLinkMicView startCountDown");
      this.viewPresent.setUserId(time);
    }
  }

  @Override
  public void switchOff()
  {
    super.switchOff();
    // Restores the full-screen video, hides the guess page, and shows the opera view and gift
    // display again.
    resumeAnchorView();
    if (this.viewPresent != null) {
      ((PKGameAnchorView) this.viewPresent).hideGuessPage();
    }
    EventCenter.post(new OperaViewEvent(true));
    EventCenter.post(new HonorableGiftShowHideEvent(true));
  }

  @Override
  public void onLinking(LinkUserInfo userInfo)
  {
    super.onLinking(userInfo);
  }

  /**
   * Runs the base showVideo without the layout change or any of the notifications.
   */
  public void showVideoDirectly()
  {
    super.showVideo();
  }

  @Override
  public void onClose(@Nullable LinkUserInfo userInfo, boolean closed)
  {
    super.onClose(userInfo, closed);
  }

  @Override
  public void onRequesting(long time)
  {
    super.onRequesting(time);
  }

  @Override
  public void pause()
  {
    super.pause();
  }

  @Override
  public void resume()
  {
    super.resume();
  }

  @Override
  public void resetLinkState()
  {
    super.resetLinkState();
  }
}
