/*
 * Adds the anchor-side truth-or-dare behaviour to the BaseAnchorLinkMicBiz lifecycle, working
 * through the shared TruthDareModel singleton. onLinking stores the linked user's info. showVideo
 * then uses that info's sessionKey and the main room id to init the model and query the topic, so
 * it does nothing unless onLinking ran first with a non-null info. switchOff and a non-recovery
 * onClose hide the truth view and reset the model, while onDestroy uninits it. Show and hide
 * callbacks from the TruthLinkMicAnchorView are forwarded to linkViewShowable.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth;

import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthPickQuestionModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.ITruthLinkMicViewShowListener;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view.TruthLinkMicAnchorView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;

/**
 * 真心话大冒险主播连麦样式处理
 */

public class TruthLimitAnchorLinkMicBiz extends BaseAnchorLinkMicBiz {

  /**
   * Set in onLinking and cleared in switchOff; showVideo reads it to decide whether to start the
   * model.
   */
  private LinkUserInfo linkUserInfo;
  private TruthPickQuestionModel pickQuestionModel = new TruthPickQuestionModel();

  @Override
  public void initLayout() {
    // The view must exist before setCallBack, attachLayout and the listener hookup below, because
    // each of them acts on viewPresent.
    viewPresent = new TruthLinkMicAnchorView();
    viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
    viewPresent.attachLayout(container);
    showAnchorFaceFilter();
  }

  /*
       * 写一个查看效果的监听
       */
  private void showAnchorFaceFilter() {
    if (viewPresent instanceof TruthLinkMicAnchorView) {
      ((TruthLinkMicAnchorView) viewPresent).setShowListener(new ITruthLinkMicViewShowListener() {
        @Override
        public void onShow() {
          // Forwards the view's visibility as code 5 on show and 6 on hide; linkViewShowable may
          // be absent, hence the null check.
          if (linkViewShowable != null) linkViewShowable.onShowChanged(5);
        }

        @Override
        public void onHide() {
          if (linkViewShowable != null) linkViewShowable.onShowChanged(6);
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    // Uninit runs before super.onDestroy, so the model is released while this biz's base state is
    // still in place.
    TruthDareModel.getInstance().unInit();
    super.onDestroy();
  }

  /**
   * 当连麦切换打开或开始连麦
   */
  @Override
  public void switchOn() {
    super.switchOn();
    LogUtil.i("TruthLimitAnchorLinkMicBiz", "onSwitchOn");
  }

  /**
   * 切换关闭
   */
  @Override
  public void switchOff() {
    LogUtil.i("TruthLimitAnchorLinkMicBiz", "onSwitchOff");
    super.switchOff();
    // Clearing the link user here keeps a later showVideo from re-initialising the model for a
    // session that has ended.
    linkUserInfo = null;
    if (viewPresent instanceof TruthLinkMicAnchorView) {
      ((TruthLinkMicAnchorView) viewPresent).hideTruth();
    }
    // Reset comes last, after the view is hidden, so the model is cleared only once the UI no
    // longer shows its data.
    TruthDareModel.getInstance().reset();
  }

  @Override
  public void onLinking(LinkUserInfo info) {
    LogUtil.i("TruthLimitAnchorLinkMicBiz", "onLinking mid = " + (info != null ? info.sessionKey : 0));
    super.onLinking(info);
    // Stored before hiding the view so that showVideo can use this session's key.
    linkUserInfo = info;
    if (viewPresent instanceof TruthLinkMicAnchorView) {
      ((TruthLinkMicAnchorView) viewPresent).hideTruth();
    }
  }

  /**
   * 开始连麦坚流
   */
  @Override
  public void showVideo() {
    LogUtil.i("TruthLimitAnchorLinkMicBiz", "onShowVideo");
    super.showVideo();
    // 初始化真心话大冒险
    if (linkUserInfo != null) {
      // Init must precede queryTopic because both act on the same singleton, keyed by this
      // session.
      TruthDareModel.getInstance().init(this, linkUserInfo.sessionKey, roomContext.getMainRoomId());
      TruthDareModel.getInstance().queryTopic(linkUserInfo.sessionKey);
    }
  }

  /**
   * 断开连麦
   */
  @Override
  public void onClose(@Nullable LinkUserInfo info, boolean networkRecovery) {
    LogUtil.i("TruthLimitAnchorLinkMicBiz", "onClose");
    // When the network has recovered and a link user is still set, the close is ignored, so the
    // view and the model both survive.
    if (networkRecovery && linkUser != null) {
      LogUtil.i("TruthLimitAnchorLinkMicBiz", "linkClose: isNetWorkRecovery donothing!");
    } else {
      if (viewPresent instanceof TruthLinkMicAnchorView) {
        ((TruthLinkMicAnchorView) viewPresent).hideTruth();
      }
      // Passes null instead of the received info, so the base close never sees the caller's user
      // data on the anchor side.
      super.onClose(null, networkRecovery);
      // 下掉题目
      TruthDareModel.getInstance().reset();
      if (linkViewModel != null) {
        // Drops the link user from the view model after the base close, so no stale user remains
        // shown.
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
      // Hands the departed user's id to the view.
      viewPresent.setUserId(exitUid);
    }
  }


}
