/*
 * Runs one link-mic business on the room side and sits between the link model, the view presenter,
 * the view models and the link queue. When a sync-status view model is set, two push observers are
 * registered on it. They decode PushClient payloads: one starts a link for a newly allowed user
 * whose config matches the current one, and the other ends the current link when that user is
 * taken off mic by someone else. Model callbacks such as onLinking and onClose update linkUser and
 * post view changes to the UI thread, while user actions are forwarded to the model. initLinkView
 * stores context, room and container and then calls the subclass's initLayout. onDestroy
 * unregisters the pushes before it releases the view, queue, model and view model.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkMicAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue.ILinkMicQueue;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist.ILinkMic;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist.LinkListDialog;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.view.NormalAudienceLinkMicView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.TruthLinkMicAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseSyncStatusViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ProtoHelper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.ILinkMicModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.OnLinkViewShowable;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.userinfomation.config.UserCardConfig;
import com.tencent.now.app.userinfomation.miniusercrad.MiniUserDataHelper;
import com.tencent.now.app.videoroom.AnchorFaceFilterFragment;
import com.tencent.now.app.videoroom.Event.LinkMicGiftShowEvent;
import com.tencent.now.app.videoroom.LinkMicGiftEvent;
import com.tencent.now.app.videoroom.LinkMicSettingFragment;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.SkinDegreeChangedListener;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;

import java.io.IOException;

/**
 * Implements HandlerKeyable so that onDestroy can pass this object to ThreadCenter.clear.
 */
public abstract class BaseLinkMicBiz implements ThreadCenter.HandlerKeyable, ILinkMicBiz, ILinkMicViewPresent.CallBack {

  /**
   * Current link config. canLink compares pushed configs against it on media type, business id and
   * model type. The anchor-allow push replaces it, and getRequestTimeout and isSpecialBusiness
   * read it.
   */
  protected LinkMicProto.LinkConfig linkConfig;
  public String gameId;
  /**
   * Most forwarding methods do nothing while this is null, and onDestroy sets it back to null
   * after release.
   */
  public ILinkMicModel linkMicModel;
  protected Context context;
  protected LinearLayout container;
  public RoomContext roomContext;
  public ILinkMicViewPresent viewPresent;
  protected int linkMicBizId;  // 连麦业务ID
  /**
   * A uin of 0 means there is no current link user. startLinkUser, onLinking and onClose replace
   * this object, while the anchor-allow push only updates allowLinkTime on it.
   */
  protected LinkUserInfo linkUser = new LinkUserInfo();
  // 美颜面板打开期间为 true
  private boolean faceFilterActive;
  /**
   * Cleared each time a settings or face filter panel opens, and set on the first skin or face
   * change in the face filter.
   */
  private boolean faceFilterChanged = false;
  /**
   * Holds the uin the link user had at the last onClose. The fans-off-mic push compares op_uid
   * against it to decide whether to show the end tip.
   */
  private long lastClosedUid = 0L;
  /**
   * Set by onLinking, cleared by clearState and returned by isLinkConnected.
   */
  protected boolean linking = false;
  /**
   * Written by setLinkSwitch and returned by isLinkRequesting, with no other logic attached.
   */
  private boolean linkPending = false;
  protected BaseSyncStatusViewModel syncStatusViewModel;
  protected BaseLinkViewModel linkViewModel;
  protected ILinkMicQueue linkMicQueue;// 连麦队列

  @Override
  public void setBusinessId(int bizBoundary) {
    // The stored id is later sent as link_mic_biz_id in the gift arguments built by hideLinkView.
    this.linkMicBizId = bizBoundary;
  }

  /**
   * Handles the push that takes a viewer off mic. It only acts when the affected uid is the
   * current link user and op_uid is non-zero, meaning another user did it.
   */
  private ISyncStatusViewModelObserver fansOffMicObserver = new ISyncStatusViewModelObserver() {
    @Override
    public String getKey() {
      // Each callback compares pushKey with this key, so this observer ignores pushes sent under
      // any other key.
      return String.valueOf(56);
    }

    @Override
    public void onPushReceived(String pushKey, byte[] pushData, Bundle info) {
      // Needs a payload and a model, because the close request at the end goes through
      // linkMicModel.
      if (TextUtils.equals(pushKey, getKey()) && pushData != null && linkMicModel != null) {
        try {
          LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
          // If the payload cannot be parsed, mergeFrom throws IOException. The catch below prints
          // it and nothing else changes.
          pushClient.mergeFrom(pushData);
          LinkMicProto.FansOffMic fansOffMic = pushClient.fans_off_mic.get();
          if (fansOffMic != null) {
            LogUtil.e("LinkMicBaseBiz", "mAudienceClosePushReceiver:op_uid:" + fansOffMic.op_uid.get() + ";uid:"
              + fansOffMic.uid.get() + "CurrentLinkUser:" + linkUser.uin);
            // op_uid 不为0时，表示是被别人挂断的
            if (fansOffMic.uid.get() == linkUser.uin && fansOffMic.op_uid.get() != 0L) {
              // When the anchor did the hang-up, the tip appears only on devices where the
              // signed-in account is not the anchor.
              if (fansOffMic.op_uid.get() == roomContext.anchorInfo.anchorUin) {// 主播挂了观众
                if (viewPresent != null && roomContext.anchorInfo.anchorUin != AppRuntime.getAccountInfo().getUid()) {
                  viewPresent.showTip(860001, "连麦已结束");
                }
              } else if (fansOffMic.op_uid.get() == lastClosedUid) {
                if (viewPresent != null) {
                  if (linkUser.uin != AppRuntime.getAccountInfo().getUid()) {
                    viewPresent.showTip(860001, "连麦已结束");
                  }
                }
              } else if (fansOffMic.op_uid.get() != 0L) {
                if (viewPresent != null) {
                  viewPresent.showTip(860001, "连麦已结束");
                }
              }
              // Runs after whichever tip branch was taken. Because it passes the current linkUser,
              // the uin check in onLinkFinished always matches and the model is asked to close
              // without text.
              onLinkFinished(linkUser, false);
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void onPushError(String pushKey, int result, String errMsg) {
      // The if statement has no body, so errors and timeouts have no effect for any key.
      if (!TextUtils.equals(pushKey, getKey())) {
      }
    }

    @Override
    public void onPushTimeout(String pushKey) {
      if (!TextUtils.equals(pushKey, getKey())) {
      }
    }
  };// 观众下麦push

  /**
   * Handles the anchor accepting a link request. It either starts a new link or, for the same uid,
   * only refreshes that user's allowLinkTime.
   */
  private ISyncStatusViewModelObserver anchorAllowObserver = new ISyncStatusViewModelObserver() {
    @Override
    public String getKey() {
      return String.valueOf(57);
    }

    @Override
    public void onPushReceived(String pushKey, byte[] pushData, Bundle info) {
      if (TextUtils.equals(pushKey, getKey()) && pushData != null) {
        try {
          LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
          pushClient.mergeFrom(pushData);
          LinkMicProto.AnchorAllowMic anchorAllowMic = pushClient.anchor_allow_mic.get();
          if (anchorAllowMic != null) {
            // The game id is updated before the uid check, so it changes even when no new link
            // starts.
            setGameId(anchorAllowMic.game_id.get());
            LogUtil.e("LinkMicBaseBiz", "mAnchorAcceptPushReceiver:,uid:" + anchorAllowMic.uid.get() + "mCurrentLinkUser:" + linkUser.uin);
            // A new link starts only for a non-zero uid that differs from the current link user.
            // startLinkUser() would skip the same uid anyway.
            if (anchorAllowMic.uid.get() != 0L && linkUser.uin != anchorAllowMic.uid.get()) {
              // This local linkUser shadows the field. The field is written only through startLinkUser(),
              // and the else branch reaches it through BaseLinkMicBiz.this.
              LinkUserInfo linkUser = new LinkUserInfo();
              linkUser.uin = anchorAllowMic.uid.get();
              // logo_url and nick_name are taken with toString on the pushed values and stored as
              // plain strings on the new user.
              linkUser.avatarUrl = anchorAllowMic.logo_url.get().toString();
              linkUser.nickName = anchorAllowMic.nick_name.get().toString();
              linkUser.sessionKey = anchorAllowMic.link_mic_id.get();
              linkUser.roomId = anchorAllowMic.fans_roomid.get();
              linkUser.allowLinkTime = anchorAllowMic.allow_link_time.get();
              // If the push carries no audience media type, the new user keeps the mediaType
              // default from LinkUserInfo.
              if (anchorAllowMic.audience_media_type.has()) {
                linkUser.mediaType = anchorAllowMic.audience_media_type.get();
              }
              LinkMicProto.LinkConfig linkConfig = pushClient.anchor_allow_mic.link_config.get();
              LogUtil.e("LinkMicBaseBiz", "mAnchorAcceptPushReceiver:,delay time:" + linkConfig.delay.get());
              // The check runs against the config held before this push. A mismatch in media type,
              // business id or model type drops the push without starting a link.
              if(canLink(linkConfig)) {
                // The config is replaced before startLinkUser(), so later reads such as getRemainDelayTime
                // use the pushed delay.
                BaseLinkMicBiz.this.linkConfig = linkConfig;
                startLinkUser(linkUser, true);
              }
            } else {// uid相等时只重新设置允许连麦时间
              // This branch also runs when the pushed uid is 0. In that case allowLinkTime is
              // written onto whatever link user is current.
              BaseLinkMicBiz.this.linkUser.allowLinkTime = anchorAllowMic.allow_link_time.get();
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void onPushError(String pushKey, int result, String errMsg) {
      if (!TextUtils.equals(pushKey, getKey())) {
      }
    }

    @Override
    public void onPushTimeout(String pushKey) {
      if (!TextUtils.equals(pushKey, getKey())) {
      }
    }
  };// 主播接受连麦请求

  /**
   * With a null context or container, nothing is stored and initLayout is not called. roomContext
   * is stored without any null check.
   */
  @Override
  public void initLinkView(Context context, LinearLayout container, RoomContext roomContext) {
    if (context == null || container == null) {
      return;
    }
    this.context = context;
    this.roomContext = roomContext;
    this.container = container;
    // Starts with an empty link user so no earlier user blocks startLinkUser().
    this.linkUser = new LinkUserInfo();
    // initLayout runs after the fields above are set, so subclass layout code can read context,
    // container and roomContext.
    initLayout();
    if (viewPresent != null) {
      // setBiz only reaches a presenter that exists at this point, which means one created in
      // initLayout or set earlier.
      viewPresent.setBiz((ILinkMicBiz) this);
    }
  }

  @Override
  public void setSyncStatusViewModel(BaseSyncStatusViewModel viewModel) {
    syncStatusViewModel = viewModel;
    // Registration happens right away, so pushes start arriving as soon as the view model is
    // supplied.
    registerPushObservers();
  }

  @Override
  public BaseSyncStatusViewModel getSyncStatusViewModel() {
    return this.syncStatusViewModel;
  }

  @Override
  public void registerPushObservers() {
    if (syncStatusViewModel != null) {
      syncStatusViewModel.addObserver(anchorAllowObserver);
      syncStatusViewModel.addObserver(fansOffMicObserver);
    }
  }

  @Override
  public void unregisterPushObservers() {
    if (syncStatusViewModel != null) {
      syncStatusViewModel.removeObserver(anchorAllowObserver);
      syncStatusViewModel.removeObserver(fansOffMicObserver);
    }
  }

  @Override
  public void onDestroy() {
    LogUtil.i("LinkMicBaseBiz", "uninit");
    // Drops the tasks ThreadCenter holds under this key before any state is torn down.
    ThreadCenter.clear(this);
    // 先解绑push，再恢复UI，再做其他的
    unregisterPushObservers();
    if (viewPresent != null) {
      // Resets the view to the off state with width 0 before the presenter is released and set to
      // null.
      viewPresent.updateState(false, 0, false);
      viewPresent.release();
      viewPresent = null;
    }
    if (linkMicQueue != null) {
      // Clears the queue and drops the reference, unlike clearLinkQueue, which keeps the queue.
      this.linkMicQueue.clear();
      this.linkMicQueue = null;
    }
    if (linkMicModel != null) {
      linkMicModel.release();
      linkMicModel = null;
    }
    if (linkViewModel != null) {
      linkViewModel.release();
      linkViewModel = null;
    }
    if (roomContext != null) {
      // Both room flags return to false. showLinkList reads loadingCount as the connect state it
      // passes to the list dialog.
      roomContext.roomContext.liveType.set(false);
      roomContext.roomContext.loadingCount.set(false);
    }
    context = null;
  }

  @Override
  public void setLinkMicModel(ILinkMicModel linkMicModel) {
    this.linkMicModel = linkMicModel;
  }

  @Override
  public void setLinkMicQueue(ILinkMicQueue linkMicQueue) {
    this.linkMicQueue = linkMicQueue;
  }

  @Override
  public void setLinkConfig(LinkMicProto.LinkConfig config) {
    linkConfig = config;
  }

  @Override
  public LinkMicProto.LinkConfig getLinkConfig() {
    return this.linkConfig;
  }

  @Override
  public boolean canLink(LinkMicProto.LinkConfig config) {
    // Returns false if either config is null. Example: two configs with equal media type, business
    // id and model type give true, and a different model type alone gives false.
    return !(linkConfig == null || config == null) &&
      (linkConfig.media_type.get() == config.media_type.get()
        && linkConfig.business.business_id.get() == config.business.business_id.get()
        && linkConfig.model.model_type.get() == config.model.model_type.get());
  }

  @Override
  public void setLinkTag(String tag) {
    if (viewPresent != null) {
      viewPresent.setTitle(tag);
    }
  }

  @Override
  public void startLinkRequest(boolean linkOn, LinkMicProto.LinkConfig config) {// 开关打开连麦
    if (linkMicModel != null) {
      LogUtil.i("LinkMicBaseBiz", "linkSwitchOn:" + linkOn);
      linkMicModel.onLinkSwitchOn(linkOn, config);
    }
  }

  @Override
  public void setLinkAudio(boolean linkOn) {// 开关关闭连麦
    if (linkMicModel != null) {
      LogUtil.i("LinkMicBaseBiz", "linkSwitchOff:" + linkOn);
      linkMicModel.onLinkSwitchOff(linkOn);
    }
  }

  @Override
  public void requestLink(boolean userOperate, LinkMicProto.LinkConfig config) {
    // Only logs at this level.
    LogUtil.i("LinkMicBaseBiz", "linkRequesting:" + userOperate);
  }

  @Override
  public void setRefuseState(boolean linkRequest) {
    // Only logs at this level.
    LogUtil.i("LinkMicBaseBiz", "linkCancelRequest:");
  }

  @Override
  public void startLinkUser(LinkUserInfo userInfo, boolean hasText) {
    // With no model set, nothing happens, not even logging.
    if (linkMicModel != null) {
      LogUtil.i("LinkMicBaseBiz", "link:" + ((userInfo == null) ? -1L : userInfo.uin));
      // Example: if the current uin is 100, a request for uin 100 only logs, while uin 200
      // replaces linkUser before model.onLink. A null userInfo also only logs.
      if (userInfo != null && linkUser.uin != userInfo.uin) {
        linkUser = userInfo;
        linkMicModel.onLink(userInfo, hasText);
      } else {
        LogUtil.i("LinkMicBaseBiz", "link myself");
      }
    }
  }

  @Override
  public void onLinkFinished(@Nullable LinkUserInfo linkUser, boolean hasText) {// 连麦时关闭
    // Closes when either user is null, the uins match, or no link user is set (uin 0). Example:
    // current 100 and argument 200 are ignored. The argument, not the field, is passed to
    // onLinkClose.
    if (linkMicModel != null && (linkUser == null || this.linkUser == null || linkUser.uin == this.linkUser.uin || this.linkUser.uin == 0L)
      ) {
      LogUtil.i("LinkMicBaseBiz", "linkClose:" + hasText);
      linkMicModel.onLinkClose(linkUser, hasText, false);
    }
  }

  @Override
  public void switchOn() {
    // The view update and visibility callback run on the UI thread. switchOn passes 1 and
    // switchOff passes 2 to onShowChanged.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          viewPresent.onStart();
        }
        LogUtil.i("LinkMicBaseBiz", "onSwitchOn");
        if (linkViewShowable != null) {
          linkViewShowable.onShowChanged(1);
        }
      }
    });
  }

  @Override
  public void switchOff() {
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          viewPresent.onHide();
        }
        LogUtil.i("LinkMicBaseBiz", "onSwitchOff");
        if (linkViewShowable != null) {
          linkViewShowable.onShowChanged(2);
        }
      }
    });
  }

  @Override
  public void onLinking(final LinkUserInfo userInfo) {
    // linking and linkUser change on the calling thread, before any posted work runs.
    linking = true;
    linkUser = userInfo;
    if (viewPresent != null) {
      // the view shows the linking user it is handed (its own link or another viewer's)
      viewPresent.setUserInfo(userInfo);
      viewPresent.onResume();
    }
    // The link view model receives the same user and then refreshes its audience queue.
    if (getLinkViewModel() != null) {
      getLinkViewModel().setLinkUser(linkUser);
      getLinkViewModel().refreshAudienceQueue();
    }
    LogUtil.i("LinkMicBaseBiz", "onLinking:" + ((userInfo == null) ? -1L : userInfo.uin));
    // The tip and onAttach are posted, so they run after the synchronous view updates above.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          viewPresent.showTip(4, "");
          viewPresent.onAttach();
        }
      }
    });
  }

  @Override
  public void showVideo() {
    LogUtil.i("LinkMicBaseBiz", "onStartUploadMic");
  }

  @Override
  public void clearState() {
    // Only the linking flag is reset. linkUser is kept.
    linking = false;
  }

  // 收到关麦push
  @Override
  public void onClose(@Nullable final LinkUserInfo userInfo, final boolean hasAct) {
    LogUtil.i("LinkMicBaseBiz", "onClose:" + ((userInfo == null) ? -1L : userInfo.uin) + hasAct);
    // Recorded before any reset, so a later fans-off-mic push naming this uid as operator falls
    // into the lastClosedUid branch.
    lastClosedUid = linkUser.uin;
    // With hasAct the current link user is kept. Otherwise it is replaced by a fresh LinkUserInfo,
    // which no longer blocks startLinkUser() for the old uid.
    if (!hasAct) {
      linkUser = new LinkUserInfo();
    }
    if (getLinkViewModel() != null) {
      getLinkViewModel().refreshAudienceQueue();
    }
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          // The view gets the userInfo argument and hasAct, not the field, which may already have
          // been reset above.
          viewPresent.updateUserInfo(userInfo, hasAct);
        }
      }
    });
  }

  @Override
  public void onRequesting(long uin) {
    LogUtil.i("LinkMicBaseBiz", "onRequesting:" + uin);
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          // Requesting maps to the presenter's onStop, and it runs on the UI thread.
          viewPresent.onStop();
        }
      }
    });
  }

  @Override
  public void cancelRequest() {
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          // Runs on the UI thread.
          viewPresent.onPause();
        }
        LogUtil.i("LinkMicBaseBiz", "onCancelRequest");
      }
    });
  }

  @Override
  public void onLinkRequestSent() {
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (viewPresent != null) {
          // Runs on the UI thread.
          viewPresent.onDetach();
        }
        LogUtil.i("LinkMicBaseBiz", "onVideoPause");
      }
    });
  }

  @Override
  public void onProgress(float value) {
    // Needs a model, a player and a view. The view converts the progress value into a clip rect,
    // which is applied to the player.
    if (linkMicModel != null && linkMicModel.getPlayer() != null) {
      if (viewPresent != null) {
        linkMicModel.getPlayer().setClipRect(viewPresent.getClipRect(value));
      }
    }
  }

  @Override
  public void showLinkMessage(final int errCode, final String hasAct) {
    if (viewPresent != null) {
      // The string parameter is passed on as the tip text with the given code.
      viewPresent.showTip(errCode, hasAct);
    }
  }

  /**
   * Read inside the runnables posted by switchOn and switchOff, so its value at run time is the
   * one used.
   */
  public OnLinkViewShowable linkViewShowable;

  @Override
  public void setLinkViewShowable(OnLinkViewShowable onLinkViewShowable) {
    this.linkViewShowable = onLinkViewShowable;
  }

  @Override
  public Rect getLinkRect() {
    // Returns null whenever no presenter is attached.
    return viewPresent == null ? null : viewPresent.getVideoRect();
  }

  @Override
  public void onLinkFinish() {
    if (linkMicModel != null) {
      // Forwards to the model's showVideo.
      linkMicModel.showVideo();
    }
  }

  @Override
  public void setLinkVideo(boolean swicthOn) {
    if (linkMicModel != null) {
      // The boolean toggles audio on the model's player.
      linkMicModel.getPlayer().setAudioEnabled(swicthOn);
    }
  }

  @Override
  public void onLinkStatusChanged(boolean swicthOn, int width, boolean hasAct) {
    if (viewPresent != null) {
      // Forwarded unchanged. onDestroy uses the same call with false, 0 and false to reset the
      // view.
      viewPresent.updateState(swicthOn, width, hasAct);
    }
  }

  @Override
  public LinkUserInfo getLinkUserInfo() {
    return this.linkUser;
  }

  @Override
  public void onUserLeave(long inLinkMicUid) {

  }

  @Override
  public void onLinkUserJoin(long uin) {
    // A joining user's card always opens with zoomOut set to true.
    onUserLinking(uin, true);
  }

  @Override
  public void onUserLinking(long uid, boolean zoomOut) {
    if (viewPresent != null) {
      Context curContext = viewPresent.getContext();
      // The presenter's context is cast to FragmentActivity. If a mini user card is already
      // showing, no second card event is sent.
      if (((FragmentActivity) curContext).getSupportFragmentManager().findFragmentByTag(
          "mini_user_info_dialog") == null) {
        ShowUserMiniCardEvent event = new ShowUserMiniCardEvent();
        // A uid of 0 means the current link user. showFollow compares the passed uid, so it is false
        // for 0 even when the link user is the anchor.
        event.userId = uid == 0L ? linkUser.uin : uid;
        // cardY carries the room type and cardX carries openFrom, which is 1 when zoomOut is true
        // and 0 otherwise.
        event.cardY = roomContext.roomType;
        event.cardType = AppConfig.getClientType();
        event.setType(256);
        UserCardConfig cardConfig = new UserCardConfig();
        if (zoomOut) {
          cardConfig.openFrom = 1;
        } else {
          cardConfig.openFrom = 0;
        }
        event.cardX = cardConfig.openFrom;
        event.anchorId = roomContext.getAnchorUid();
        event.showFollow = (uid == event.anchorId);
        // The card arguments use the resolved userId, so a uid of 0 builds them for the current
        // link user.
        event.extras = MiniUserDataHelper.buildArguments(event.userId, event.anchorId, cardConfig, roomContext);
        // The card is opened by dispatching the event on RoomEventCenter, not by showing a
        // fragment here.
        RoomEventCenter.getInstance().dispatchEvent(event);
      }
    }
  }

  @Override
  public void onLinkReady() {
    if (viewPresent != null) {
      Context curContext = viewPresent.getContext();
      if (curContext != null) {
        // Dismisses any mini user card still open once the link is ready.
        Fragment dialog = ((FragmentActivity) curContext).getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog");
        if (dialog != null && (dialog instanceof DialogFragment)) {
          ((DialogFragment) dialog).dismiss();
        }
      }
    }
  }

  @Override
  public void onLinkError() {
    // Posts the operator event first and reports afterwards. The report is sent only when a room
    // context is set.
    EventCenter.post(new OperatorEvent(8));
    if (getRoomContext() != null) {
      // The obj1 values used in this class are 2 here, 1 for the middle button and 0 for the high
      // button.
      new ReportTask().setModule("video").setAction("user_set").put("obj1", "2")
        .put("anchor", getRoomContext().getAnchorUid()).put("roomid", getRoomContext().getMainRoomId()).send();
    }
  }

  @Override
  public void onLinkViewAttach() {
    // Only audience devices with a model, a player and a view get the settings panel.
    if (roomContext.isAnchor()) {
      return;
    }
    if (linkMicModel == null || linkMicModel.getPlayer() == null) {
      return;
    }
    if (viewPresent != null) {
      faceFilterChanged = false;
      // Uses the framework fragment manager, which is also where the face filter and settings
      // panels are looked up and dismissed.
      FragmentManager fm = ((FragmentActivity) (context)).getFragmentManager();
      // The settings panel is not opened while the face filter panel is showing.
      if (fm.findFragmentByTag("AnchorFaceFilterFragment") == null) {
        if (linkMicModel.getPlayer() != null && viewPresent != null) {
          // While the panel is open, the player is clipped to the info rect. The close callback
          // restores the video rect.
          linkMicModel.getPlayer().setClipRect(viewPresent.getInfoRect());
        }
        LinkMicSettingFragment linkMicSettingFragment = new LinkMicSettingFragment();
        linkMicSettingFragment.setPlayer(linkMicModel.getPlayer());
        // Truth views get a larger bottom offset than the other views.
        if (viewPresent instanceof TruthLinkMicAudienceView) {
          linkMicSettingFragment.setBottomOffset(330);
        } else {
          linkMicSettingFragment.setBottomOffset(290);
        }
        // Of these callbacks, only onDialogClose has any effect.
        linkMicSettingFragment.setSkinDegreeListener(new SkinDegreeChangedListener() {
          @Override
          public void onSkinChange(int percent) {
          }

          @Override
          public void onChangeMode(boolean isAnchor) {

          }

          @Override
          public void onBeautyChange(int beauty) {
          }

          @Override
          public void onFaceChange(int face) {
          }

          @Override
          public void onBigEyeChange(int bigEye) {
          }

          @Override
          public void onSmallFaceChange(int smallFace) {
          }

          @Override
          public void onDialogClose() {
            if (!faceFilterActive) {// 美颜面板未打开时才恢复画面
              if (linkMicModel != null && linkMicModel.getPlayer() != null) {
                if (viewPresent != null) {
                  // Restoring the clip rect comes before a refresh specific to the view type.
                  // Views of other types only get the rect back.
                  linkMicModel.getPlayer().setClipRect(viewPresent.getVideoRect());
                  if (viewPresent instanceof NormalAudienceLinkMicView) {
                    ((NormalAudienceLinkMicView) viewPresent).toggleSettingPanel();
                  } else if (viewPresent instanceof LimitLinkMicAudienceView) {
                    ((LimitLinkMicAudienceView) viewPresent).refreshVideoZone();
                  } else if (viewPresent instanceof TruthLinkMicAudienceView) {
                    ((TruthLinkMicAudienceView) viewPresent).refreshVideoZone();
                  }
                }
              }
            }
          }
        });
        linkMicSettingFragment.setButtonListener(new LinkMicSettingFragment.ButtonListener() {
          @Override
          public void onMiddleClick() {
            // Dismisses the settings panel, turns beauty off on the player, and then reports.
            dismissLinkMicSetting();
            resetLinkState();
            if (getRoomContext() != null) {
              new ReportTask().setModule("video").setAction("user_set").put("obj1", "1")
                .put("anchor", getRoomContext().getAnchorUid()).put("roomid", getRoomContext().getMainRoomId()).send();
            }
          }

          @Override
          public void onHighClick() {
            // The face filter opens before the settings panel is dismissed. This sets
            // faceFilterActive, so the settings close callback skips the restore and leaves it to
            // the face filter's close.
            showFaceFilter();
            dismissLinkMicSetting();
            if (getRoomContext() != null) {
              new ReportTask().setModule("video").setAction("user_set").put("obj1", "0")
                .put("anchor", getRoomContext().getAnchorUid()).put("roomid", getRoomContext().getMainRoomId()).send();
            }
          }
        });
        // This tag is the one dismissLinkMicSetting looks up.
        linkMicSettingFragment.show(fm, "LinkMicSettingFragment");
      }
    }
  }

  protected void showFaceFilter() {
    // The flag is set before the early returns, so it is true even when no fragment is shown. It is
    // cleared when the face filter closes or the link view detaches.
    faceFilterActive = true;
    if (roomContext.isAnchor()) {
      return;
    }
    if (linkMicModel == null || linkMicModel.getPlayer() == null) {
      return;
    }
    if (viewPresent != null) {
      // Follows the same guards and clip steps as the settings panel, but for the face filter
      // fragment.
      faceFilterChanged = false;
      FragmentManager fm = ((FragmentActivity) (context)).getFragmentManager();
      if (fm.findFragmentByTag("AnchorFaceFilterFragment") == null) {
        if (linkMicModel.getPlayer() != null && viewPresent != null) {
          linkMicModel.getPlayer().setClipRect(viewPresent.getInfoRect());
        }
        AnchorFaceFilterFragment anchorFaceFilterFragment = new AnchorFaceFilterFragment();
        anchorFaceFilterFragment.setAVController(linkMicModel.getPlayer());
        // Opened in non-anchor mode because anchors return early above.
        anchorFaceFilterFragment.setAnchorMode(false);
        if (viewPresent instanceof TruthLinkMicAudienceView) {
          anchorFaceFilterFragment.setPanelHeight(330);
        } else {
          anchorFaceFilterFragment.setPanelHeight(290);
        }
        anchorFaceFilterFragment.setSkinDegreeChangedListener(new SkinDegreeChangedListener() {
          @Override
          public void onSkinChange(int percent) {
            // Skin and face changes only set the changed flag. The other callbacks do nothing.
            if (!faceFilterChanged) {
              faceFilterChanged = true;
            }
          }

          @Override
          public void onChangeMode(boolean isAnchor) {

          }

          @Override
          public void onBeautyChange(int beauty) {
          }

          @Override
          public void onFaceChange(int face) {
            if (!faceFilterChanged) {
              faceFilterChanged = true;
            }
          }

          @Override
          public void onBigEyeChange(int bigEye) {
          }

          @Override
          public void onSmallFaceChange(int smallFace) {
          }

          @Override
          public void onDialogClose() {
            // Clearing the flag comes first, so later settings-panel closes can restore the video
            // rect again.
            faceFilterActive = false;
            if (linkMicModel != null && linkMicModel.getPlayer() != null) {
              if (viewPresent != null) {
                linkMicModel.getPlayer().setClipRect(viewPresent.getVideoRect());
                if (viewPresent instanceof NormalAudienceLinkMicView) {
                  ((NormalAudienceLinkMicView) viewPresent).toggleSettingPanel();
                } else if (viewPresent instanceof LimitLinkMicAudienceView) {
                  ((LimitLinkMicAudienceView) viewPresent).refreshVideoZone();
                } else if (viewPresent instanceof TruthLinkMicAudienceView) {
                  ((TruthLinkMicAudienceView) viewPresent).refreshVideoZone();
                }
              }
            }
          }
        });
        // This tag is used here for the existence check and by onLinkViewDetach to dismiss the
        // fragment.
        anchorFaceFilterFragment.show(fm, "AnchorFaceFilterFragment");
      }
    }
  }

  @Override
  public void onLinkViewDetach() {
    // Cleared before the anchor and context checks, so it resets on every detach.
    faceFilterActive = false;
    if (roomContext.isAnchor()) {
      return;
    }
    if (context == null) {
      return;
    }
    FragmentManager fragmentManager = ((FragmentActivity) context).getFragmentManager();
    // Only the face filter is dismissed here. dismissLinkMicSetting closes the settings panel.
    if (fragmentManager.findFragmentByTag("AnchorFaceFilterFragment") != null) {
      ((AnchorFaceFilterFragment) fragmentManager.findFragmentByTag("AnchorFaceFilterFragment")).dismiss();
    }
  }

  public void dismissLinkMicSetting() {
    if (roomContext.isAnchor()) {
      return;
    }
    // Casting a null context gives null, so the null check that follows covers the period after
    // onDestroy.
    FragmentActivity activity = (FragmentActivity) context;
    if (activity == null) {
      return;
    }
    FragmentManager manager = activity.getFragmentManager();
    if (manager.findFragmentByTag("LinkMicSettingFragment") != null) {
      ((LinkMicSettingFragment) manager.findFragmentByTag("LinkMicSettingFragment")).dismiss();
    }
  }

  @Override
  public void resetLinkState() {
    if (linkMicModel == null) {
      return;
    }
    if (linkMicModel.getPlayer() == null) {
      return;
    }
    // Only turns beauty off, and does nothing without a model and a player.
    linkMicModel.getPlayer().setBeautyEnabled(false);
  }

  @Override
  public void setLinkStatusText(String text) {
    if (viewPresent != null) {
      viewPresent.setTitle(text);
    }
  }

  // 显示连麦列表
  @Override
  public void showLinkList() {
    if (viewPresent == null || viewPresent.getContext() == null) {
      return;
    }
    FragmentManager fm = ((FragmentActivity) (viewPresent.getContext())).getFragmentManager();
    // Only one list dialog can exist at a time.
    if (fm.findFragmentByTag("link_dialog") == null) {
      LinkListDialog linkListDialog = new LinkListDialog();
      Bundle args = new Bundle();
      // The main room id is narrowed to int for the dialog arguments.
      args.putInt("room_id", (int) roomContext.getMainRoomId());
      args.putLong("anchor_uid", roomContext.getAnchorUid());
      // The link uid and connect flag are added only when there is a current link user.
      if (linkUser.uin != 0L) {
        args.putLong("link_uid", linkUser.uin);
        args.putBoolean("mIsLinkMicConnect", roomContext.roomContext.loadingCount.get());
      }
      linkListDialog.setArguments(args);
      linkListDialog.setRoomContext(getRoomContext());
      linkListDialog.setLinkMic(new ILinkMic() {
        @Override
        public void updateLinkUser(LinkUserInfo linkUserInfo) {
          if (linkUserInfo != null) {
            // This links straight through the model, so linkUser is not updated and the same-uid
            // check in startLinkUser() is skipped.
            linkMicModel.onLink(linkUserInfo, false);
          }
        }
      });
      // The lookup above uses the presenter's context, while the dialog is shown through the
      // stored context cast to RoomActivity.
      linkListDialog.show(((RoomActivity) context).getFragmentManager(), "link_dialog");
    }
  }

  public ILinkMicViewPresent getViewPresent() {
    return this.viewPresent;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void setLinkLayer(int waitNum) {
    if (viewPresent != null) {
      // The view shows the count, and the view model stores it and notifies the waiting list and
      // then its observers. linkViewModel must already be set.
      viewPresent.setStatus(waitNum);
    }
    linkViewModel.waitNum = waitNum;
    linkViewModel.notifyWaitingList();
    linkViewModel.notifyObserversOfUpdate();
  }

  @Override
  public void setLinkViewModel(BaseLinkViewModel viewModel) {
    linkViewModel = viewModel;
  }

  @Override
  public BaseLinkViewModel getLinkViewModel() {
    return linkViewModel;
  }

  @Override
  public boolean isLinkEnabled() {
    // Example: a waitNum of 0 returns false and a waitNum of 3 returns true. The value is the one
    // last stored by setLinkLayer.
    return linkViewModel.waitNum > 0;
  }

  public boolean isAnchor() {
    return this.roomContext.isAnchor();
  }

  public boolean isInitArgs() {
    return roomContext.roomContext.initArgs;
  }

  @Override
  public void onStop() {
    if (linkMicModel != null) {
      // Forwards to the model's requestStartTiming.
      linkMicModel.requestStartTiming();
    }
  }

  /**
   * Called from initLinkView once context, room and container are stored and linkUser is reset. A
   * viewPresent assigned here is then passed this biz through setBiz.
   */
  protected abstract void initLayout();// 每个Biz内在这里初始化Push

  @Override
  public void runOnLinkThread(Runnable runnable) {
    // Passes the main room id, narrowed to int, and the runnable to ProtoHelper.switchLinkMic.
    ProtoHelper.switchLinkMic((int) roomContext.getMainRoomId(), runnable);
  }

  @Override
  public RoomContext getRoomContext() {
    return this.roomContext;
  }

  @Override
  public void setLinkSpeaker(boolean show) {
    if (viewPresent != null) {
      viewPresent.setSelected(show);
    }
  }

  @Override
  public void hideLinkView() {
    // Guests are sent to the login page instead of the gift flow.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else {
      Bundle args = new Bundle();
      args.putInt("gift_dialog_launch_from", 1);
      args.putString("give_gift_user_name", linkUser.nickName);
      args.putLong("give_gift_user_uin", linkUser.uin);
      args.putInt("link_mic_biz_id", linkMicBizId);
      args.putBoolean("link_mic_state", true);
      // The show event is posted before the gift event, whose arguments name the current link user
      // and this business id.
      EventCenter.post(new LinkMicGiftShowEvent(true));
      LinkMicGiftEvent event = new LinkMicGiftEvent();
      event.extras = args;
      EventCenter.post(event);
    }
  }


  public void resetView() {
    if (viewPresent != null) {
      // Forwards to the presenter's onDismiss when one exists.
      viewPresent.onDismiss();
    }
  }

  @Override
  public int getRequestTimeout() {
    int remainTime = 0;

    // Returns 0 when audience link mic is disabled.
    if (!LinkMicBlockUtil.getInstance().isAudienceLinkMicEnabled())
      return remainTime;

    // The computed path needs a current link user, a config and a positive allowLinkTime. In every
    // other case the method returns 7000.
    if (null != linkUser && linkUser.uin != 0L
        && linkConfig != null && (linkUser.allowLinkTime > 0L)) {
      int allowLimitTime = 7;
      if (linkConfig.delay.get() > 0) {
        allowLimitTime = linkConfig.delay.get();
      }
      allowLimitTime = allowLimitTime * 1000;
      // allowLinkTime is multiplied by 1000 to match server time. Example: a delay of 5,
      // allowLinkTime 1000 and server time 1,002,000 give passed 2000 and remain 3000.
      long passedTime = TimeUtil.getServerCurTime() - linkUser.allowLinkTime * 1000L;
      remainTime = (int) (allowLimitTime - passedTime);
      LogUtil.i("LinkMicBaseBiz", "delay:" + linkConfig.delay.get()
                + " servertime:" + TimeUtil.getServerCurTime() + " allowTime:" + linkUser.allowLinkTime
                + " delaytime" + remainTime);
      // Results outside 0..8000 become 0. Example: a delay of 10 with nothing passed gives 10000,
      // which is returned as 0.
      if (remainTime < 0) {
        remainTime = 0;
      } else if (remainTime > 8000) {
        remainTime = 0;
      }
    } else {
      remainTime = 7 * 1000;
    }
    return remainTime;
  }

  @Override
  public boolean isLinkConnected() {
    // Reflects onLinking and clearState only, not the model's own state.
    return linking;
  }

  @Override
  public void setLinkSwitch(boolean linkPending) {
    this.linkPending = linkPending;
  }

  @Override
  public boolean isLinkRequesting() {
    return linkPending;
  }

  public ILinkMicModel getLinkMicModel() {
    return this.linkMicModel;
  }

  @Override
  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public String getGameId() {
    return gameId;
  }

  /**
   * Link switch state as the model keeps it on the room (set by onSwitchOn, cleared by onSwitchOff).
   */
  public boolean isLinkMicOpen() {
    // Each level is null-checked, so a biz without a room reports the link as closed.
    return roomContext != null && roomContext.roomContext != null && roomContext.roomContext.gameStartTime;
  }

  @Override
  public void clearLinkUser() {
    if (linkViewModel != null) {
      // Clears the link user on the view model only. The linkUser field is left as it is.
      linkViewModel.clearLinkUser();
    }
  }

  @Override
  public void notifyLinkView(int type) {
  }

  @Override
  public void clearLinkQueue() {
    if (linkMicQueue != null) {
      // Empties the queue but keeps the reference, unlike onDestroy.
      linkMicQueue.clear();
    }
  }

  public boolean isSpecialBusiness() {
    // True for business id 6 or 7. getLinkConfig must not return null, because the result is
    // dereferenced directly.
    return getLinkConfig().business.business_id.get() == 6 || getLinkConfig().business.business_id.get() == 7;
  }
}
