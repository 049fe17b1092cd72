/*
 * Runs the anchor side of a PK game link-mic session. Switching on asks LinkMicGameDataMgr for the
 * current role state and either carries on from it or starts a new match. While the state stays at
 * 1, queryMatchTask polls every 1.5 s. handleMatchResult takes each server result: it records
 * roleState, notifies the web layer with GameMatchStateChangeEvent, and starts or stops polling. A
 * room push with id 57 starts the link with the matched user and shrinks the anchor video to the
 * area left of the link view. switchOff and onDestroy restore the layout and cancel a pending
 * match through resetData.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.GamePk;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.bizplugin.giftplugin.HonorableGiftShowHideEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.data.LinkMicGameDataMgr;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.GameFinishEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.PkGameMuteEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view.PKGameAnchorView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.CancelMatchEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.GameMatchStateChangeEvent;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.room.R;

import java.io.IOException;
import java.util.List;

public class PKGameAnchorLinkMicBiz extends BaseAnchorLinkMicBiz
{
  /**
   * Opponent taken from index 1 of the participant list on a state-2 result. It feeds the pk names
   * in the extension's cmd 0 and is cleared by resetData.
   */
  protected GamePk.Participant pkParticipant;
  /**
   * Lets other components read match data under the name game_extension. cmd 0 (the default) fills
   * the state, the anchor's own name and face, and the opponent's name and logo. cmd 1 fills only
   * the anchor and link video rects. Any other cmd adds nothing.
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
      LogUtil.i("PKGameAnchorLinkMicBiz", "receive  GameStateextension cmd=" + cmd + " roleState =" + PKGameAnchorLinkMicBiz.this.roleState);
      if (cmd == 0)
      {
        data.putInt("state", PKGameAnchorLinkMicBiz.this.roleState);
        data.put("anchorName", PKGameAnchorLinkMicBiz.this.getRoomContext().getAnchorInfo().nickname);
        data.put("anchorUrl", PKGameAnchorLinkMicBiz.this.getRoomContext().getAnchorInfo().faceUrl);
        // Empty defaults, so the pk keys are present even before an opponent is known.
        data.putString("pkAnchorName", "");
        data.putString("pkAnchorUrl", "");
        if (PKGameAnchorLinkMicBiz.this.pkParticipant != null)
        {
          data.putString("pkAnchorName", PKGameAnchorLinkMicBiz.this.pkParticipant.nick_name.get());
          data.putString("pkAnchorUrl", PKGameAnchorLinkMicBiz.this.pkParticipant.logo_url.get());
        }
      }
      // This loop acts as an if: every cmd other than 1 returns here, so cmd 0 gets no rects.
      while (cmd != 1) {
        return;
      }
      data.putObject("anchorRect", PKGameAnchorLinkMicBiz.this.showAnchorFaceFilter());
      data.putObject("linkMicRect", PKGameAnchorLinkMicBiz.this.viewPresent.getVideoRect());
    }
  };
  /**
   * Created in initLayout, so initLayout must run before switchOn, cancelMatch or queryMatchResult
   * use it. It is released in onDestroy.
   */
  protected LinkMicGameDataMgr gameDataMgr;
  /**
   * Holds the three listeners registered in initLayout; onDestroy removes all of them.
   */
  protected Eventor eventor = new Eventor();
  /**
   * Set just before startMatch in switchOn and reset to 0 by resetData. Every match report sends
   * the current time minus this value as timelong.
   */
  protected long matchStartTime;
  /**
   * Posted with this as the token, so removeUITask(this, queryMatchTask) cancels a pending poll.
   */
  private Runnable queryMatchTask = new Runnable()
  {
    @Override
    public void run()
    {
      LogUtil.i("PKGameAnchorLinkMicBiz", "\u67e5\u8be2\u5339\u914d\u72b6\u6001");
      PKGameAnchorLinkMicBiz.this.queryMatchResult();
    }
  };
  /**
   * Guards changeAnchorView and resumeAnchorView so that each applies its layout change only once
   * per switch.
   */
  protected boolean anchorRectChanged;
  /**
   * Last role state from the server, and 0 after resetData. Polling continues only while it is 1.
   */
  protected int roleState;
  protected RoomPushReceiver pushReceiver;
  
  /**
   * Room id and anchor uin are read before the request so the callbacks can use them. Both
   * outcomes notify state 0 to the web layer and report match_fail, with obj1 set to 1 on success
   * and 3 on error.
   */
  private void cancelMatch()
  {
    final int roomId = AppRuntime.getComponent(RoomReportMgr.class).getRoomId();
    final long anchorUin = AppRuntime.getComponent(RoomReportMgr.class).getAnchorUin();
    this.gameDataMgr.cancelMatch(getLinkConfig().business.business_id.get(), new LinkMicGameDataMgr.AnchorMatchInterface()
    {
      @Override
      public void onSuccess()
      {
        new ReportTask().setModule("now_mic").setAction("match_fail").put("obj1", 1).put("roomid", roomId).put("anchor", anchorUin).put("timelong", System.currentTimeMillis() - PKGameAnchorLinkMicBiz.this.matchStartTime).send();
        PKGameAnchorLinkMicBiz.this.notifyMatchState(0);
        LogUtil.i("PKGameAnchorLinkMicBiz", "cancelMatch  success");
      }
      
      @Override
      public void onError(int errorCode, String msg)
      {
        PKGameAnchorLinkMicBiz.this.notifyMatchState(0);
        LogUtil.i("PKGameAnchorLinkMicBiz", "cancelMatch  onError errorCode = " + errorCode + " msg=" + msg);
        new ReportTask().setModule("now_mic").setAction("match_fail").put("obj1", 3).put("roomid", roomId).put("anchor", anchorUin).put("timelong", System.currentTimeMillis() - PKGameAnchorLinkMicBiz.this.matchStartTime).send();
      }
    });
  }
  
  /**
   * Keeps the link rect's top and bottom and spans x from 0 to its left edge. For example, a link
   * rect of (540,200,1080,960) gives (0,200,540,960).
   */
  public Rect showAnchorFaceFilter()
  {
    Rect linkRect = getLinkRect();
    LogUtil.i("PKGameAnchorLinkMicBiz", "getAnchorVideoRect aRect " + linkRect);
    Rect anchorRect = new Rect();
    // the anchor video takes the area left of the link video
    int right = linkRect.left;
    anchorRect.set(0, linkRect.top, right, linkRect.bottom);
    return anchorRect;
  }
  
  /**
   * Sends only a state, with an empty opponent name, logo and game id.
   */
  protected void notifyMatchState(int state)
  {
    notifyWebLinkStatus(state, "", "", "");
  }
  
  /**
   * Combines the anchor's own name and face from the room context with the opponent data passed
   * in, then posts the event on EventCenter. It also sends a quality report in which obj4 is the
   * opponent name, or empty when none is given.
   */
  protected void notifyWebLinkStatus(int state, String pkAnchorName, String pkAnchorUrl, String gameId)
  {
    GameMatchStateChangeEvent event = new GameMatchStateChangeEvent();
    event.state = state;
    event.anchorName = getRoomContext().getAnchorInfo().nickname;
    event.anchorUrl = getRoomContext().getAnchorInfo().faceUrl;
    event.pkAnchorName = pkAnchorName;
    event.pkAnchorUrl = pkAnchorUrl;
    event.businessId = getLinkConfig().business.business_id.get();
    event.gameId = gameId;
    LogUtil.i("PKGameAnchorLinkMicBiz", "notifyWebLinkStatus " + event.toString());
    EventCenter.post(event);
    new ReportTask().setTid("personal_live_liveroom_quality").setModule("now_mic_quality").setAction("notify_status").put("obj1", getRoomContext().getAnchorInfo().anchorUin).put("obj2", String.valueOf(state)).put("obj3", String.valueOf(getLinkConfig().business.business_id.get())).put("obj4", TextUtils.isEmpty(pkAnchorName) ? "" : pkAnchorName).send();
  }
  
  /**
   * Called from the push handler after the link has started. It does nothing here, so subclasses
   * can override it.
   */
  protected void onMatchEnd() {}
  
  /**
   * Runs one poll and passes the result to handleMatchResult, which decides whether to poll again.
   * On error it retries after 1500 ms whatever the state, so polling continues through network
   * errors until switchOff or onDestroy removes the task.
   */
  protected void queryMatchResult()
  {
    this.gameDataMgr.queryMatchState(getLinkConfig().business.business_id.get(), new LinkMicGameDataMgr.MatchResultInterface()
    {
      @Override
      public void onResult(GamePk.UserRoleData roleData)
      {
        int state = roleData.role_state.get();
        List<GamePk.Participant> participants = roleData.participants.get();
        PKGameAnchorLinkMicBiz.this.handleMatchResult(state, participants, roleData.game_id.get());
      }
      
      @Override
      public void onError(int errorCode, String msg)
      {
        ThreadCenter.postDelayedUITask(PKGameAnchorLinkMicBiz.this, PKGameAnchorLinkMicBiz.this.queryMatchTask, 1500L);
      }
    });
  }
  
  @Override
  public void showVideo()
  {
    super.showVideo();
    LogUtil.i("PKGameAnchorLinkMicBiz", "onShowVideo");
    this.setLinkSwitch(false);
  }

  @Override
  public void initLayout()
  {
    // Creates the view, the data manager, the push listener and the event listeners, and registers
    // the extension.
    this.viewPresent = new PKGameAnchorView();
    this.viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
    this.viewPresent.attachLayout(this.container);
    this.gameDataMgr = new LinkMicGameDataMgr();
    // The push receiver is created only once, even if initLayout runs again.
    if (this.pushReceiver == null)
    {
      this.pushReceiver = new RoomPushReceiver().addListener(57, new RoomPushReceiver.PushListener()
      {
        @Override
        public void onPush(byte[] pushData, Bundle bundle)
        {
          // A null payload is ignored. A parse failure only prints the stack trace, so no link is
          // started.
          if (pushData != null)
          {
            try
            {
              LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
              pushClient.mergeFrom(pushData);
              LogUtil.i("PKGameAnchorLinkMicBiz", "initAcceptPush ");
              LinkMicProto.AnchorAllowMic allowMic = pushClient.anchor_allow_mic.get();
              LinkUserInfo userInfo = new LinkUserInfo();
              userInfo.uin = allowMic.uid.get();
              userInfo.avatarUrl = allowMic.logo_url.get().toString();
              userInfo.nickName = allowMic.nick_name.get().toString();
              userInfo.sessionKey = allowMic.link_mic_id.get();
              userInfo.mediaType = allowMic.audience_media_type.get();
              userInfo.roomId = allowMic.fans_roomid.get();
              userInfo.allowLinkTime = allowMic.allow_link_time.get();
              // Order: start the link with the pushed user, store the game id, shrink the anchor
              // video, call the onMatchEnd hook, then query the state so handleMatchResult sees
              // the new role state.
              PKGameAnchorLinkMicBiz.this.startLinkUser(userInfo, true);
              PKGameAnchorLinkMicBiz.this.setGameId(allowMic.game_id.get());
              PKGameAnchorLinkMicBiz.this.changeAnchorView();
              PKGameAnchorLinkMicBiz.this.onMatchEnd();
              PKGameAnchorLinkMicBiz.this.queryMatchResult();
            }
            catch (IOException e)
            {
              ThrowableExtension.printStackTrace(e);
            }
          }
        }
      });
    }
    this.eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object object)
      {
        onGameFinish((GameFinishEvent) object);
      }

      public void onGameFinish(GameFinishEvent event)
      {
        // A finished game ends the link with the current link user and turns the switch off.
        PKGameAnchorLinkMicBiz.this.onLinkFinished(PKGameAnchorLinkMicBiz.this.getLinkUserInfo(), false);
        PKGameAnchorLinkMicBiz.this.setLinkSwitch(false);
      }
    });
    this.eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object object)
      {
        onCancelMatch((CancelMatchEvent) object);
      }

      public void onCancelMatch(CancelMatchEvent event)
      {
        PKGameAnchorLinkMicBiz.this.setLinkSwitch(false);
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
        // Report fields: obj1 is 1 when muted and 2 when unmuted, obj2 is the linked user's uin or
        // 0, and obj3 is 1 here but 2 in the audience class.
        new ReportTask().setModule("now_mic").setAction("voice_click").put("opername", "now_user").put("obj1", event.muted ? 1 : 2).put("obj2", PKGameAnchorLinkMicBiz.this.getLinkUserInfo() == null ? 0L : PKGameAnchorLinkMicBiz.this.getLinkUserInfo().uin).put("obj3", 1).send();
        PKGameAnchorLinkMicBiz.this.getLinkMicModel().getPlayer().setAudioEnabled(!event.muted);
      }
    });
    ExtensionCenter.addExtension("game_extension", this.gameExtension);
  }

  @Override
  public void initLinkView(Context context, LinearLayout layout, RoomContext roomContext)
  {
    super.initLinkView(context, layout, roomContext);
  }

  @Override
  public void onDestroy()
  {
    // After the base teardown, this removes listeners, releases the data manager, unregisters the
    // extension and cancels any pending poll. resetData comes last, so a match still in state 1 is
    // cancelled on the server.
    super.onDestroy();
    LogUtil.i("PKGameAnchorLinkMicBiz", "uninit");
    if (this.pushReceiver != null) {
      this.pushReceiver.removeAllListeners();
    }
    if (this.eventor != null) {
      this.eventor.removeAll();
    }
    if (this.gameDataMgr != null) {
      this.gameDataMgr.release();
    }
    ExtensionCenter.removeExtension("game_extension", this.gameExtension);
    ThreadCenter.removeUITask(this, this.queryMatchTask);
    resetData();
  }

  @Override
  public void onUserLeave(long time)
  {
    super.onUserLeave(time);
    if (this.viewPresent != null)
    {
      LogUtil.i("PKGameAnchorLinkMicBiz", "mLinkMicView startCountDown");
      // Passes the leave time to the view through setUserId.
      this.viewPresent.setUserId(time);
    }
  }

  @Override
  public void switchOn()
  {
    super.switchOn();
    LogUtil.i("PKGameAnchorLinkMicBiz", "onSwitchOn  post timeout runnable  queryMatchResult");
    // Asks for the current state first so an ongoing session is picked up rather than restarted.
    // Only states 0, 3, 4 and 6 start a new match.
    this.gameDataMgr.queryMatchState(getLinkConfig().business.business_id.get(), new LinkMicGameDataMgr.MatchResultInterface()
    {
      @Override
      public void onResult(GamePk.UserRoleData roleData)
      {
        int state = roleData.role_state.get();
        if (state != 0 && state != 3 && state != 4 && state != 6)
        {
          PKGameAnchorLinkMicBiz.this.handleMatchResult(state, roleData.participants.get(), roleData.game_id.get());
        }
        else
        {
          // not in a running match, start a new one
          PKGameAnchorLinkMicBiz.this.matchStartTime = System.currentTimeMillis();
          PKGameAnchorLinkMicBiz.this.gameDataMgr.startMatch(PKGameAnchorLinkMicBiz.this.getLinkConfig().business.business_id.get(), new LinkMicGameDataMgr.AnchorMatchInterface()
          {
            @Override
            public void onSuccess()
            {
              // A successful start begins polling through queryMatchResult.
              PKGameAnchorLinkMicBiz.this.queryMatchResult();
            }

            @Override
            public void onError(int errorCode, String msg)
            {
              // Either failure shows a toast and turns the switch off.
              UIUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", false, 0);
              PKGameAnchorLinkMicBiz.this.setLinkSwitch(false);
            }
          });
        }
      }

      @Override
      public void onError(int errorCode, String msg)
      {
        UIUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", false, 0);
        PKGameAnchorLinkMicBiz.this.setLinkSwitch(false);
      }
    });
    // Posted right away, without waiting for the query callbacks. switchOff posts the matching
    // true events.
    EventCenter.post(new OperaViewEvent(false).setKeepShown(false));
    EventCenter.post(new HonorableGiftShowHideEvent(false));
  }

  @Override
  public void switchOff()
  {
    // Stops polling, restores the full-screen video, clears state (cancelling a match still at 1),
    // and shows the opera view and gift display again.
    super.switchOff();
    LogUtil.i("PKGameAnchorLinkMicBiz", "onSwitchOff");
    ThreadCenter.removeUITask(this, this.queryMatchTask);
    resumeAnchorView();
    resetData();
    EventCenter.post(new OperaViewEvent(true).setKeepShown(true));
    EventCenter.post(new HonorableGiftShowHideEvent(true));
  }

  @Override
  public void onLinking(LinkUserInfo userInfo)
  {
    super.onLinking(userInfo);
    // Once a user is linking, the anchor video moves to the left area.
    changeAnchorView();
  }

  @Override
  public void startLinkUser(LinkUserInfo userInfo, boolean accepted)
  {
    super.startLinkUser(userInfo, accepted);
  }

  @Override
  public void onClose(@Nullable LinkUserInfo userInfo, boolean closed)
  {
    super.onClose(userInfo, closed);
    LogUtil.i("PKGameAnchorLinkMicBiz", "onClose resumeAnchorView");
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

  private void changeAnchorView()
  {
    LogUtil.i("PKGameAnchorLinkMicBiz", "changeAnchorView");
    // Runs only until resumeAnchorView clears the flag. It sets a full-screen background snapshot
    // from link_mic_game_bg, then sets the anchor video rect to the area returned by
    // showAnchorFaceFilter.
    if (!this.anchorRectChanged)
    {
      Rect screenRect = new Rect();
      screenRect.set(0, 0, AppUtils.ui.getDisplayMetrics().widthPixels, AppUtils.ui.getDisplayMetrics().heightPixels);
      getLinkMicModel().setSnapshot(BitmapFactory.decodeResource(this.viewPresent.getContext().getResources(), R.drawable.link_mic_game_bg), screenRect);
      LogUtil.i("PKGameAnchorLinkMicBiz", " anchorNewRect=" + showAnchorFaceFilter());
      if (getLinkMicModel() != null) {
        getLinkMicModel().setVideoRect(showAnchorFaceFilter());
      }
      this.anchorRectChanged = true;
    }
  }

  private void resumeAnchorView()
  {
    LogUtil.i("PKGameAnchorLinkMicBiz", "resumeAnchorView");
    // Does nothing unless changeAnchorView ran. Otherwise it sets the video rect back to the full
    // display size.
    if (this.anchorRectChanged)
    {
      Rect screenRect = new Rect();
      screenRect.set(0, 0, AppUtils.ui.getDisplayMetrics().widthPixels, AppUtils.ui.getDisplayMetrics().heightPixels);
      if (getLinkMicModel() != null) {
        getLinkMicModel().setVideoRect(screenRect);
      }
      this.anchorRectChanged = false;
    }
  }

  private void resetData()
  {
    LogUtil.i("PKGameAnchorLinkMicBiz", "reset data roleState = " + this.roleState);
    // still matching: cancel it on the server
    if (this.roleState == 1) {
      cancelMatch();
    }
    // Clearing to 0 means the next non-zero result counts as a change and reaches the web layer.
    this.roleState = 0;
    this.pkParticipant = null;
    this.matchStartTime = 0L;
  }

  /**
   * The web layer is notified only when the state differs from roleState. For example, from
   * roleState 1, a result of 1 sends nothing and schedules the next poll. A result of 2 with two
   * participants notifies with participant 1's name and logo, removes the poll and reports
   * match_success.
   */
  private void handleMatchResult(int state, List<GamePk.Participant> participants, String gameId)
  {
    LogUtil.i("PKGameAnchorLinkMicBiz", "matchResult  currentRoleState = " + state + " last roleState = " + this.roleState + " gameId=" + gameId);
    if (state != this.roleState)
    {
      LogUtil.i("PKGameAnchorLinkMicBiz", "\u72b6\u6001\u53d8\u5316 \u901a\u77e5webview ");
      if (state == 2 && participants.size() > 1)
      {
        LogUtil.i("PKGameAnchorLinkMicBiz", "\u5339\u914d\u6210\u529f");
        this.pkParticipant = participants.get(1);
        notifyWebLinkStatus(state, this.pkParticipant.nick_name.get(), this.pkParticipant.logo_url.get(), gameId);
        ThreadCenter.removeUITask(this, this.queryMatchTask);
        new ReportTask().setModule("now_mic").setAction("match_success").put("obj1", this.pkParticipant.uid.get()).put("timelong", System.currentTimeMillis() - this.matchStartTime).send();
      }
      else
      {
        notifyWebLinkStatus(state, "", "", gameId);
      }
    }
    // The game id and roleState are stored on every call, even when unchanged.
    setGameId(gameId);
    this.roleState = state;
    // keep polling while matching, stop once the match is over
    if (this.roleState == 1) {
      ThreadCenter.postDelayedUITask(this, this.queryMatchTask, 1500L);
    } else if (this.roleState == 0 || this.roleState == 3 || this.roleState == 5) {
      ThreadCenter.removeUITask(this, this.queryMatchTask);
    }
    // State 3 turns the switch off through onMatchFail and reports match_fail with obj1 set to 2.
    if (this.roleState == 3)
    {
      onMatchFail();
      new ReportTask().setModule("now_mic").setAction("match_fail").put("obj1", 2).put("timelong", System.currentTimeMillis() - this.matchStartTime).send();
    }
  }

  private void onMatchFail()
  {
    setLinkSwitch(false);
  }

  /**
   * Runs the base switchOn without the match query or the event posts.
   */
  protected void switchOnDirectly()
  {
    super.switchOn();
  }
}
