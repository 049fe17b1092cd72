/*
 * Adds the audience-side truth-or-dare behaviour to the BaseAudienceLinkMicBiz lifecycle, working
 * through the shared TruthDareModel singleton and a local TruthPickQuestionModel. onLinking stores
 * the linked user, and showVideo then branches on who that user is. If the current account is
 * linked, a DelayedCheckTask runs after 5000 ms, inits the model and changes state to 1. For any
 * other linked user, the model is initialised at once and the topic is queried. switchOff and a
 * non-recovery onClose cancel the pending task and set state 3 when the current account is linked,
 * then hide the question and reset the model. hideLinkView either opens the login page for guests
 * or posts events to open the gift dialog.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthPickQuestionModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.ITruthLinkMicViewShowListener;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.TruthLinkMicAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.videoroom.Event.LinkMicGiftShowEvent;
import com.tencent.now.app.videoroom.LinkMicGiftEvent;

/**
 * 真心话大冒险观众端连麦样式处理
 */

public class TruthLimitAudienceLinkMicBiz extends BaseAudienceLinkMicBiz {

  private TruthPickQuestionModel pickQuestionModel = new TruthPickQuestionModel();

  private LinkUserInfo linkUserInfo;
  /**
   * Holds the pending runnable posted on container, so later calls can cancel it; it is null until
   * showVideo first runs for the current account.
   */
  private DelayedCheckTask delayedCheckTask;

  @Override
  public void initLayout() {
    // The view must be created before the callback, the layout attach and the show listener are
    // set on it.
    viewPresent = new TruthLinkMicAudienceView();
    viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
    viewPresent.attachLayout(container);
    showAnchorFaceFilter();
  }


  @Override
  public void onDestroy() {
    TruthDareModel.getInstance().unInit();
    super.onDestroy();
  }
  /*
       * 写一个查看效果的监听
       */
  private void showAnchorFaceFilter() {
    if (viewPresent instanceof TruthLinkMicAudienceView) {
      ((TruthLinkMicAudienceView) viewPresent).setShowListener(new ITruthLinkMicViewShowListener() {
        @Override
        public void onShow() {
          // Forwards view visibility as code 5 on show and 6 on hide, skipping the call when no
          // linkViewShowable is set.
          if (linkViewShowable != null) linkViewShowable.onShowChanged(5);
        }

        @Override
        public void onHide() {
          if (linkViewShowable != null) linkViewShowable.onShowChanged(6);
        }
      });
    }
  }

  /**
   * 当连麦切换打开或开始连麦
   */
  @Override
  public void switchOn() {
    super.switchOn();
    LogUtil.i("TruthLimitAudienceLinkMicBiz", "onSwitchOn");
  }

  /**
   * 切换关闭
   */
  @Override
  public void switchOff() {
    super.switchOff();
    LogUtil.i("TruthLimitAudienceLinkMicBiz", "onSwitchOff");
    // Clearing this and removing the pending task stop a queued DelayedCheckTask from initialising
    // a session that has been switched off.
    linkUserInfo = null;
    if (container != null) {
      container.removeCallbacks(delayedCheckTask);
    }
    // 下掉流程
    if (linkUser != null && linkUser.uin == Account.getCurrentUid()) {
      // The state change uses the model's current mid, read before reset() below, and is sent only
      // when the current account is the linked user.
      TruthDareModel.getInstance().changeState(TruthDareModel.getInstance().mid, 3);
    }
    if (viewPresent instanceof TruthLinkMicAudienceView) {
      ((TruthLinkMicAudienceView) viewPresent).hideQuestion();
    }
    // Reset follows the state change and the UI hide, so the model is cleared last.
    TruthDareModel.getInstance().reset();
  }

  @Override
  public void onLinking(LinkUserInfo info) {
    LogUtil.i("TruthLimitAudienceLinkMicBiz", "onLinking mid = " + (info != null ? info.sessionKey : 0));
    super.onLinking(info);
    linkUserInfo = info;
    // The view is reset only when the linked user is the current account; other viewers keep their
    // view state.
    if (info != null && UserManager.getInstance().getCurrentUser().uin == info.uin) {
      if (viewPresent != null) viewPresent.reset();
    }
  }

  /**
   * 开始连麦坚流
   */
  @Override
  public void showVideo() {
    LogUtil.i("TruthLimitAudienceLinkMicBiz", "onShowVideo");
    super.showVideo();
    if (linkUserInfo != null) {
      if (container != null) {
        if(linkUserInfo.uin == Account.getCurrentUid()) { // 是我在连麦，我等待发题
          LogUtil.i("TruthLimitAudienceLinkMicBiz", "onShowVideo: is self");
          // 重开检查
          if (delayedCheckTask != null) {
            // A repeated showVideo cancels the earlier pending check, so only one check stays
            // queued at a time.
            container.removeCallbacks(delayedCheckTask);
          }

          delayedCheckTask = new DelayedCheckTask();
          // Runs the check 5000 ms later on the container's handler; if it is not cancelled,
          // DelayedCheckTask inits the model and sets state 1.
          container.postDelayed(delayedCheckTask, 5000);
        } else {
          // Viewers who are not linked init the shared model right away, then query the topic
          // through pickQuestionModel rather than TruthDareModel.
          TruthDareModel.getInstance().init(this, linkUserInfo.sessionKey, roomContext.getMainRoomId());
          pickQuestionModel.queryTopic(linkUserInfo.sessionKey);
        }
      }

    }
  }

  /**
   * 断开连麦
   */
  @Override
  public void onClose(@Nullable LinkUserInfo info, boolean networkRecovery) {
    LogUtil.i("TruthLimitAudienceLinkMicBiz", "onClose");
    // If the network has recovered and a link user is still set, this returns without cancelling
    // the task or resetting the model.
    if (networkRecovery && linkUser != null) {
      LogUtil.i("TruthLimitAudienceLinkMicBiz", "linkClose: isNetWorkRecovery donothing!");
    } else {
      if (container != null) {
        // Cancelling first keeps a pending DelayedCheckTask from re-initialising the model after
        // the close.
        container.removeCallbacks(delayedCheckTask);
      }
      // 下掉流程
      if (linkUser != null && linkUser.uin == Account.getCurrentUid()) {
        // Runs before super.onClose and reset, so linkUser and the model's mid are read before the
        // teardown below.
        TruthDareModel.getInstance().changeState(TruthDareModel.getInstance().mid, 3);
      }
      // ui
      if (viewPresent instanceof TruthLinkMicAudienceView) {
        ((TruthLinkMicAudienceView) viewPresent).hideQuestion();
      }
      // Unlike the anchor side, the received info is passed through to the base close.
      super.onClose(info, networkRecovery);
      // 下掉题目
      TruthDareModel.getInstance().reset();
      if (linkViewModel != null) {
        linkViewModel.clearLinkUser();
      }
    }
  }

  /**
   * 用户发起连麦请求
   */
  @Override
  public void onRequesting(long request) {
    super.onRequesting(request);
  }

  @Override
  public void cancelRequest() {
    super.cancelRequest();
  }

  @Override
  public void onLinkRequestSent() {
    super.onLinkRequestSent();
  }

  /**
   * 连麦中用户离开房间
   */
  @Override
  public void onUserLeave(long exitUid) {
    super.onUserLeave(exitUid);
    if (viewPresent != null) {
      LogUtil.i("LinkMic", "mLinkMicView startCountDown");
      viewPresent.setUserId(exitUid);
    }
  }

  /**
   * An inner class, so it reads the outer linkUserInfo and roomContext when it runs, not when it
   * is posted; if switchOff cleared linkUserInfo in the meantime, it does nothing.
   */
  class DelayedCheckTask implements Runnable {

    @Override
    public void run() {
      if (linkUserInfo != null && roomContext != null) {
        TruthDareModel.getInstance().init(TruthLimitAudienceLinkMicBiz.this,
            linkUserInfo.sessionKey, roomContext.getMainRoomId());
        if (linkUserInfo.uin == Account.getCurrentUid()) {
          // State 1 is sent only if the linked user is still the current account when the task
          // fires.
          pickQuestionModel.changeState(linkUserInfo.sessionKey, 1);
        }
      }
    }
  }

  @Override
  public void hideLinkView() {
    // Guests get the login page instead of the gift dialog.
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);

    } else {
      LogUtil.i("TruthLimitAudienceLinkMicBiz", "into showGiftDialog");
       // The gift events are posted only when the view is a TruthLinkMicAudienceView; otherwise
       // nothing happens for a logged-in user.
       if (viewPresent instanceof TruthLinkMicAudienceView) {
        Bundle bundle = new Bundle();
        bundle.putInt("gift_dialog_launch_from", 1);
        // Reads linkUser's nickName and uin directly, so linkUser must be set whenever this branch
        // runs.
        bundle.putString("give_gift_user_name", linkUser.nickName);
        bundle.putLong("give_gift_user_uin", linkUser.uin);
        bundle.putInt("link_mic_biz_id", linkMicBizId);
        bundle.putBoolean("link_mic_state", true);
        // Tells the gift dialog whether the question is on screen right now.
        bundle.putBoolean("link_mic_topic_question_show", ((TruthLinkMicAudienceView) viewPresent).isQuestionShow());
        bundle.putInt("gift_dialog_room_type", 0);
        // The show event is posted before the LinkMicGiftEvent that carries the bundle, so
        // subscribers see the show flag first.
        EventCenter.post(new LinkMicGiftShowEvent(true));
        LinkMicGiftEvent event = new LinkMicGiftEvent();
        event.extras = bundle;
        EventCenter.post(event);
      }
    }

  }
}
