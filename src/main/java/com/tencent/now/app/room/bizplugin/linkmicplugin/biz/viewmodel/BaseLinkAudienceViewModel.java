/*
 * Audience-side link view model: the viewer counts as linked when the biz's current link user has
 * the signed-in user's uin. On each wait-count push, while link mic is open, it refetches both the
 * link list and this viewer's own queue slot. The slot request stores cur_waiting_pos from the
 * reply, and errors and timeouts reset it to -99. Each change is shown 1-based on the view, and
 * observers get onSeatAssigned unless the position is -99.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import java.util.List;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseLinkMicBiz;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class BaseLinkAudienceViewModel
    extends BaseLinkViewModel<ILimitLinkAudienceViewModelObserver> {
  protected final String logTag3 = "LinkMicBaseAuViewModel";

  public BaseLinkAudienceViewModel(int roomId, long anchorUid, BaseLinkMicBiz linkMicBiz) {
    super(roomId, anchorUid, linkMicBiz);
  }

  @Override public boolean isLinked() {
    return biz != null
        && (biz.getLinkUserInfo().uin == UserManager.getInstance().getCurrentUser().uin);
  }

  @Override public void refreshAudienceQueue() {
    // With nobody waiting the biz view is reset first, and this happens even when link mic is
    // closed.
    if (waitNum == 0) {
      biz.resetView();
    }
    // Both requests run only while link mic is open; otherwise the reset above is the only effect.
    if (biz.isLinkMicOpen()) {
      requestLinkMicList();
      requestLinkMicInfo();
    }
  }

  @Override public void refreshAnchorQueue() {
  }

  @Override public void setTimeLimit(long timeout, Runnable successCallback,
      Runnable errorCallback) {
  }

  /**
   * Asks for this viewer's queue slot in roomId under anchorUid; the reply is parsed by this
   * class's own private updateLinkData, not by the base class method of the same name.
   */
  private void requestLinkMicInfo() {
    Log.e(logTag3, "getApplyForMic:  roomID is InValid!!!!!");
    LinkMicProto.GetLinkMicInfoReq req = new LinkMicProto.GetLinkMicInfoReq();
    req.roomid.set(roomId);
    req.anchor_uid.set(anchorUid);
    new CsTask().setCmd(25088)
        .setSubCmd(7)
        .setErrorCallback(new OnCsError() {
          @Override public void onError(int errCode, String errMsg) {
            currentPosition = -99;
            notifyPositionChanged();
            Log.e(logTag3, "getLinkMicInfo:  onError code is " + errCode + " msg is " + errMsg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override public void onTimeout() {
            currentPosition = -99;
            notifyPositionChanged();
            Log.e(logTag3, "getLinkMicInfo:  OnCsTimeout ");
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override public void onRecv(byte[] data) {
            updateLinkData(data);
          }
        })
        .sendMessage(req);
  }

  private void updateLinkData(byte[] data) {
    if (data == null) {
      LogUtil.e(logTag3, "updateDataInner data is null");
      return;
    }

    LinkMicProto.GetLinkMicInfoRsp rsp = new LinkMicProto.GetLinkMicInfoRsp();
    try {
      rsp.mergeFrom(data);
      // A nonzero ret_code leaves currentPosition unchanged and notifies nobody.
      if (rsp.ret_code.get() != 0) {
        LogUtil.e(logTag3,
            "updateDataInner error code:" + rsp.ret_code.get() + " error msg:" + rsp.err_msg.get());
        return;
      }

      // The value is treated as zero-based: notifyPositionChanged adds 1, so a reply of 0 reaches
      // the view and observers as 1.
      currentPosition = rsp.cur_waiting_pos.get();
      LogUtil.i(logTag3, "updateAudienceDataInner() called with: mCurrentPosition = " + currentPosition);

      notifyPositionChanged();
    } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
    }
  }

  private void notifyPositionChanged() {
    if (biz != null) {
      // The view status is set even when currentPosition is -99 (giving -98); only the observer
      // callback checks for -99.
      biz.getViewPresent().setStatus(currentPosition+1);
      for (ILimitLinkAudienceViewModelObserver observer : (List<ILimitLinkAudienceViewModelObserver>) observers) {
        if (currentPosition != -99) {
          observer.onSeatAssigned(currentPosition + 1);
        }
      }
    }
  }

  /**
   * Every registered observer receives onLinkRejected.
   */
  @Override public void notifyObserversReady() {
    for (ILimitLinkAudienceViewModelObserver observer : (List<ILimitLinkAudienceViewModelObserver>) observers) {
      observer.onLinkRejected();
    }
  }
}
