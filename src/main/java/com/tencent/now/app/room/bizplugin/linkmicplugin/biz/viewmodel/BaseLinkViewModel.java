/*
 * Shared state and networking for the link view models: it holds the room and anchor ids, the
 * fetched link user list, the wait count, the queue position, the business title and description,
 * and the time limit, and fans changes out to typed observers. A push observer registered on the
 * biz's sync-status model reacts to wait-count changes by updating the view and calling the
 * subclass refresh hooks, which usually end in requestLinkMicList. That request parses the reply
 * into linkUserList and the time limit, then either starts the next link or, after a network
 * recovery, closes the current one. release unregisters the push observer, clears observers and
 * drops the event handlers.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.realtime.RTReportTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import talvarix.internal.ObservableViewModel;

public abstract class BaseLinkViewModel<T extends ILimitLinkViewModelObserver>
    extends ObservableViewModel implements ILinkViewModel {

  protected final String logTag = "LinkMicBaseViewModel";
  protected BaseLinkMicBiz biz;
  protected LinkUserInfo currentLinkUser;
  protected String businessTitle;
  protected String linkDesc;
  /**
   * -99 marks "no known queue position"; getWaitPosition and the audience notifier both test for
   * it.
   */
  public int currentPosition = -99;
  protected int roomId = -1;
  protected long anchorUid = -1;
  /**
   * Stays -1 until the first wait-count push; getWaitNum reports -1 as 0.
   */
  public int waitNum = -1;
  protected List<LinkUserInfo> linkUserList = new ArrayList<>();
  /**
   * Nothing in this class adds to this list, so notifyWaitingList always sends it empty.
   */
  private List<LinkUserInfo> pendingList = new ArrayList<>();
  private ISyncStatusViewModelObserver pushObserver;
  /**
   * Starts at the 180 default and is replaced by each list reply's limit or by a successful anchor
   * setTimeLimit.
   */
  protected long timeLimit = 180;
  protected final long defaultTimeLimit = 180;
  protected int businessId = 0;
  public boolean netEnabled = true;
  /**
   * Set by a network recovery; the next list reply that passes the game-start check consumes it by
   * closing the running link instead of auto-linking.
   */
  private boolean needRetry = false;

  /**
   * The cast erases to ILimitLinkViewModelObserver, so an observer of any other type throws
   * ClassCastException here; the exact subtype T is not checked.
   */
  @Override public void removeObserver(ViewModelObserver observer) {
    removeLimitObserver((T) observer);
  }

  @Override public void addObserver(ViewModelObserver observer) {
    addLimitObserver((T) observer);
  }

  /**
   * biz must be assigned before initPushReceiver2, because that method registers the push observer
   * through biz.
   */
  public BaseLinkViewModel(int roomId, long anchorUid, BaseLinkMicBiz linkMicBiz) {
    LogUtil.d(logTag, "BaseLinkViewModel()!!!!");
    setLinkInfo(roomId, anchorUid, linkMicBiz);
    initPushReceiver2();
  }

  public void setLinkUser(LinkUserInfo user) {
    currentLinkUser = user;
  }

  public void clearLinkUser() {
    currentLinkUser = null;
  }

  /**
   * Reads from biz, not from the currentLinkUser field that setLinkUser and clearLinkUser change.
   */
  public LinkUserInfo getCurrentLinkUser() {
    return biz.getLinkUserInfo();
  }

  public List<LinkUserInfo> getLinkUserList() {
    return linkUserList;
  }

  public int getWaitNum() {
    // -1 (no push yet) maps to 0; any other count is returned unchanged.
    return waitNum == -1 ? 0 : waitNum;
  }

  public int getWaitPosition() {
    // Converts the zero-based position to 1-based, e.g. 2 becomes 3, while -99 passes through.
    return currentPosition != -99 ? currentPosition + 1 : -99;
  }

  public String getBusinessTitle() {
    return businessTitle;
  }

  public int getBusinessId() {return businessId;}

  public String getLinkDesc() {
    return linkDesc;
  }

  private void onNetworkDisabled() {
    LogUtil.i(logTag, "netWorkDisable");
    netEnabled = false;
    // The list is emptied and observers are told at once, so the UI shows an empty queue while
    // offline.
    linkUserList.clear();
    notifyObserversOfUpdate();
  }

  private void onNetworkRecovered() {
    LogUtil.i(logTag, "netWorkRecover");
    // 延迟5秒后重新拉取连麦列表
    ThreadCenter.postDelayedUITask(new Runnable() {
      @Override public void run() {
        // The flag is read by the next list reply in requestLinkMicList, which then closes the
        // running link.
        needRetry = true;
        netEnabled = true;
        requestLinkMicList();
      }
    }, 5000);
  }

  public void setLinkInfo(int roomId, long anchorUid, BaseLinkMicBiz linkMicBiz) {
    this.roomId = roomId;
    this.anchorUid = anchorUid;
    biz = linkMicBiz;
  }

  protected boolean isIdValid() {
    // -1 is the unset value for both ids; requestLinkMicList sends nothing until both are set.
    return (roomId != -1 && anchorUid != -1);
  }

  protected void initPushReceiver2() {
    LogUtil.d(logTag, "initPushReceiver()!!!!");
    pushObserver = new ISyncStatusViewModelObserver() {
      @Override public String getKey() {
        return String.valueOf(64);
      }

      @Override public void onPushReceived(String pushTag, byte[] data, Bundle extra) {
        // Only pushes whose tag equals this key are parsed; all others are ignored.
        if (!TextUtils.equals(pushTag, getKey())) {
          return;
        }
        if (data == null) {
          return;
        }

        try {
          LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
          pushClient.mergeFrom(data);
          LinkMicProto.WaitMicChange waitMicChange = pushClient.wait_mic_change.get();
          if (waitMicChange != null) {
            LogUtil.i(logTag, "linkmic push waitnum:" + waitMicChange.wait_num.get());
            // waitNum is stored before the biz and view checks, so it updates even when those are
            // missing.
            waitNum = waitMicChange.wait_num.get();
            if (biz != null && biz.getViewPresent() != null) {
              // Private rooms show each waiting user and the raw wait count; otherwise the view
              // shows the 1-based queue position, and only while link mic is open.
              if (biz.getRoomContext() != null && biz.getRoomContext().isPrivateRoom()) {
                for (LinkMicProto.LinkUserInfo waitUser : waitMicChange.user_info.get()) biz.getViewPresent().setProtoUserInfo(waitUser);
                biz.getViewPresent().setStatus(waitMicChange.wait_num.get());
              } else if (biz.isLinkMicOpen()) {
                biz.getViewPresent().setStatus(getWaitPosition());
              }
              // Both hooks run; the anchor and audience subclasses each leave the other one empty,
              // so only the role's own refresh acts.
              refreshAnchorQueue();
              refreshAudienceQueue();
            } else {
              LogUtil.e(logTag, "mLinkMicBiz null or getLinkMicView null!");
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override public void onPushError(String pushTag, int errCode, String errMsg) {
        LogUtil.d(logTag, "onError() ");
        if (!TextUtils.equals(pushTag, getKey())) {
        }
      }

      @Override public void onPushTimeout(String pushTag) {
        LogUtil.d(logTag, "onTimeOut() ");
        if (!TextUtils.equals(pushTag, getKey())) {
        }
      }
    };
    // Without a biz or a sync-status model the observer is built but never registered, so no
    // pushes arrive.
    if (biz != null && biz.getSyncStatusViewModel() != null) {
      biz.getSyncStatusViewModel().addObserver(pushObserver);
    }
  }

  protected void requestLinkMicList() {
    if (!isIdValid()) {
      LogUtil.e(logTag, "getApplyForMic:  roomID is InValid!!!!!");
      return;
    }
    LinkMicProto.GetApplyForMicDetailReq req = new LinkMicProto.GetApplyForMicDetailReq();
    req.roomid.set(roomId);
    req.anchor_uid.set(anchorUid);
    new CsTask().setCmd(25088)
        .setSubCmd(6)
        .setRecvCallback(new OnCsRecv() {
          @Override public void onRecv(byte[] data) {
            // The reply is parsed before the early return below, so linkUserList, timeLimit and
            // the title update even when auto-linking is skipped.
            updateLinkData(data);
            LogUtil.i(logTag, "onRecv: updata success!!!,mWaitNum:" + waitNum);
            if (biz == null
                || biz.getRoomContext() == null
                || biz.getRoomContext().roomContext == null
                || !biz.getRoomContext().roomContext.gameStartTime) { // link-mic is switched on (BaseLinkMicModel.onSwitchOn)
              return;
            }
            // after a network recovery the running link is closed instead of linking the next user
            if ((needRetry)
                && biz.getLinkConfig() != null
                && biz.getLinkConfig().business.business_id.get() != 2) {
              LogUtil.d(logTag, "onRecv: netWorkRecovery: should reTiming !");
              biz.onClose(null, true);
              needRetry = false;
              // The closing flag is cleared right after onClose, so a later reply's
              // tryAutoLinkMic2 is not blocked by it.
              biz.getRoomContext().roomContext.isOnClosing.set(false);
            } else {
              tryAutoLinkMic2();
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override public void onError(int errCode, String errMsg) {
            LogUtil.e(logTag, "get link mic list error, code is " + errCode + ", msg is " + errMsg);
            new RTReportTask().setAttrId(2231277).setCmd(25088)
                      .setSubCmd(6)
                      .addParam("uid", AppRuntime.getAccountInfo().getUid())
                      .addParam("onError", errCode)
                      .send();
            // The list and cached user are dropped without notifying observers; timeout does the
            // same.
            linkUserList.clear();
            currentLinkUser = null;
          }
        }).setTimeoutCallback(new OnCsTimeout() {
          @Override public void onTimeout() {
            LogUtil.e(logTag, "get link mic list time out");
            new RTReportTask().setAttrId(2231277).setCmd(25088)
                      .setSubCmd(6)
                      .addParam("uid", AppRuntime.getAccountInfo().getUid())
                      .addParam("onTimeOut", 1)
                      .send();
            linkUserList.clear();
            currentLinkUser = null;
          }
        }).sendMessage(req);
  }

  /**
   * Starts the next link only when the list is non-empty, biz and its room context exist, and the
   * room is neither closing nor already linking.
   */
  private void tryAutoLinkMic2() {
    if (linkUserList.size() <= 0) {
      LogUtil.d(logTag, "tryAutoLinkMic: list size < 0");
      return;
    }

    if (biz == null) {
      LogUtil.e(logTag, "tryAutoLinkMic: biz is null!");
      return;
    }
    if (biz.getRoomContext() == null || biz.getRoomContext().roomContext == null) {
      LogUtil.e(logTag, "tryAutoLinkMic: getRoomContext is null!");
      return;
    }
    boolean isOnClosing = biz.getRoomContext().roomContext.isOnClosing.get();
    LogUtil.d(logTag, "tryAutoLinkMic: isOnClosing:" + isOnClosing);
    if (isOnClosing) {
      return;
    }

    // loadingCount yields a boolean here and is used as the linking-in-progress flag.
    boolean isOnLinking = biz.getRoomContext().roomContext.loadingCount.get();
    LogUtil.d(logTag, "tryAutoLinkMic: isOnLinking:" + isOnLinking);
    if (isOnLinking) {
      return;
    }

    if (biz != null) {
      LogUtil.d(logTag, "tryAutoLinkMic() go!");
      biz.startNextLink();
    }
  }

  /**
   * Parses the list reply; a parse failure or a nonzero ret_code returns before any field is
   * changed.
   */
  private void updateLinkData(byte[] data) {
    if (data == null) {
      LogUtil.e(logTag, "updateDataInner data is null");
      return;
    }

    LinkMicProto.GetApplyForMicDetailRsp rsp = new LinkMicProto.GetApplyForMicDetailRsp();
    try {
      rsp.mergeFrom(data);
      if (rsp.ret_code.get() != 0) {
        LogUtil.e(logTag,
            "updateDataInner error code:" + rsp.ret_code.get() + " error msg:" + rsp.err_msg.get());
        return;
      }
      if (rsp.link_desc.get() != null) {
        linkDesc = rsp.link_desc.get();
      }
      List<LinkMicProto.LinkUserInfo> data_list = rsp.link_user_info.get();
      // parseTimeLimit also stores the title and business id, and falls back to 180 when the reply
      // has no time-limit model; only an explicit 0 takes the error branch.
      long time = parseTimeLimit(rsp);
      if (time == 0) {
        LogUtil.i(logTag, "updateDataInner get timeLimit error");
      } else {
        // Observers hear only real changes: 180 to 300 notifies them, while 300 to 300 does not.
        if (time != timeLimit) {
          timeLimit = time;
          notifyTimeLimitChanged();
        }
      }
      if (data_list == null || data_list.size() < 1) {
        linkUserList.clear();
        LogUtil.i(logTag, "updateDataInner get link list is null");
      } else {
        LogUtil.i(logTag, "updateDataInner get linkUserInfoList size is " + data_list.size());
        // The list is rebuilt from the reply each time, so local removals by
        // removeFirstWaitingUser last only until the next reply.
        linkUserList.clear();
        for (LinkMicProto.LinkUserInfo info : data_list) {
          LinkUserInfo userInfo = new LinkUserInfo();
          userInfo.uin = info.uid.get();
          userInfo.nickName = info.nick_name.get().toString();
          userInfo.avatarUrl = info.logo_url.get().toString();
          userInfo.medal = info.medal.get().toString();
          userInfo.applyTime = info.apply_time.get();
          userInfo.nobilityLevel = info.nobility_level.get();
          userInfo.nobilityId = info.nobility_id.get(); //此处用此字段来进行勋章传输
          userInfo.mediaType = info.audience_media_type.get();
          LogUtil.i(logTag, "updateDataInner medal id: " + userInfo.nobilityId);
          linkUserList.add(userInfo);
        }
      }
    } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
    }
  }

  /**
   * Updates the title and business id together, and only when the title is non-empty; an empty
   * title keeps both old values.
   */
  private long parseTimeLimit(LinkMicProto.GetApplyForMicDetailRsp rsp) {
    LinkMicProto.LinkConfig config = rsp.link_config.get();
    if (config != null) {
      LinkMicProto.Model model = config.model.get();
      LinkMicProto.Business businessInfo = config.business.get();
      if (businessInfo != null && !TextUtils.isEmpty(businessInfo.title.get())) {
        businessTitle = businessInfo.title.get();
        businessId = businessInfo.business_id.get();
      }

      if (model != null) {
        LinkMicProto.TimeLimitModel limitModel = model.time_limit_model.get();
        if (limitModel != null) {
          return limitModel.time_limit.get();
        }
      }
    }

    return defaultTimeLimit; // 默认值为180
  }

  public long getTimeLimit() {
    return timeLimit;
  }

  public void addLimitObserver(T observer) {
    super.addObserver(observer);
  }

  public void removeLimitObserver(T observer) {
    super.removeObserver(observer);
  }

  public abstract void notifyObserversReady();

  /**
   * 释放资源
   */
  public void release() {
    // Unregistering must come before biz is cleared, because unregisterPushReceiver reaches the
    // sync-status model through biz.
    unregisterPushReceiver();
    biz = null;
    observers.clear();
    // Removing the eventors' handlers stops network and retry events from calling into this
    // released instance.
    networkEventor.removeAll();
    retryEventor.removeAll();
  }

  protected void unregisterPushReceiver() {
    if (biz != null && biz.getSyncStatusViewModel() != null) {
      biz.getSyncStatusViewModel().removeObserver(pushObserver);
    }
  }

  public void notifyObserversOfUpdate() {
    if (biz != null) {
      // currentLinkUser is overwritten from biz on every call, discarding any value set by
      // setLinkUser.
      currentLinkUser = biz.getLinkUserInfo();
      for (ILimitLinkViewModelObserver observer : (List<T>) observers) {
        //更新连麦观众列表
        LogUtil.d(logTag, "notifyObserver：mLinkUserInfoList's size = " + linkUserList.size());
        notifyLinkList((T) observer);
        //更新当前连麦用户
        LogUtil.d(logTag, "notifyObserver: mCurrentLinkMicUser = " + currentLinkUser.toString());
        notifyCurrentUser((T) observer);
        //更新连麦信息
        LogUtil.d(logTag, "notifyObserver:mBusinessTitle =  " + businessTitle + " ;mLinkDesc = "
            + linkDesc);
        notifyTitle((T) observer);
      }
    }
  }

  public void notifyTitle(T observer) {
    // Observers are told only when both the title and the description are non-empty.
    if (!TextUtils.isEmpty(businessTitle) && !TextUtils.isEmpty(linkDesc)) {
      observer.onTitleChanged(businessTitle, linkDesc);
    }
  }

  private void notifyCurrentUser(T observer) {
    observer.onCurrentUserChanged(currentLinkUser);
  }

  public void notifyWaitingList() {
    for (ILimitLinkViewModelObserver observer : (List<T>) observers) {
      // Every observer gets a count of 0 together with pendingList.
      observer.onUserListChanged(0, pendingList);
    }
  }

  private void notifyLinkList(T observer) {
    observer.onUserListChanged(linkUserList.size(), linkUserList);
  }

  protected void notifyTimeLimitChanged() {
    for (ILimitLinkViewModelObserver observer : (List<T>) observers) {
      LogUtil.d(logTag, "notifyLimitTimeChanged() called" + timeLimit);
      // A limit of 0 or below is logged and withheld from every observer.
      if (timeLimit > 0) {
        observer.onTimeLimitChanged(timeLimit);
      } else {
        LogUtil.e(logTag, "notifyLimitTimeChanged() timeLimit < 0!!!!");
      }
    }
  }

  public void notifyLinkClosed() {
    for (ILimitLinkViewModelObserver observer : (List<T>) observers) {
      observer.onLinkEnded();
    }
  }

  /**
   * Removes the head only when user's uin matches it; a null user, an empty list or any other user
   * is logged and ignored.
   */
  public void removeFirstWaitingUser(LinkUserInfo user) {
    if (user == null
        || (linkUserList == null)
        || linkUserList.size() <= 0
        || (user.uin != linkUserList.get(0).uin)) {
      LogUtil.e(logTag, "tryUpdateWatingList error");
      return;
    }
    LogUtil.d(logTag, "tryUpdateWatingList: remove first!");
    linkUserList.remove(0);
  }
  /**
   * Field initializers run before the constructor body, so both eventors exist before the
   * constructor's calls run.
   */
  private Eventor networkEventor = new Eventor()
      .addOnEvent(new OnEvent<NetworkChangeEvent>() {
        @Override
        public void onRecv(NetworkChangeEvent event) {
          // closed false means recovery, which refetches after the delay; closed true clears the
          // list immediately.
          if (!event.closed) {
            onNetworkRecovered();
          } else {
            onNetworkDisabled();
          }
        }
      });

  private Eventor retryEventor = new Eventor()
      .addOnEvent(new OnEvent<RetryGetListEvent>() {
        @Override
        public void onRecv(RetryGetListEvent event) {
          // A retry runs only the anchor refresh, which the audience subclass implements as empty.
          refreshAnchorQueue();
        }
      });
}
