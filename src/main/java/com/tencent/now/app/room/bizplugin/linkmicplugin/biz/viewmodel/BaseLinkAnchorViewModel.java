/*
 * Anchor-side link view model: when the wait count changes it empties the observers' waiting list
 * if nobody is waiting, then refetches the link list. It also pushes a new time limit to the
 * server. Audience hooks do nothing, isLinked always returns false and the wait position is fixed
 * at 1.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseLinkMicBiz;

public class BaseLinkAnchorViewModel extends BaseLinkViewModel<ILimitLinkAnchorViewModelObserver> {
  protected final String logTag2 = "LinkMicBaseAnViewModel";

  public BaseLinkAnchorViewModel(int roomId, long anchorUid, BaseLinkMicBiz linkMicBiz) {
    super(roomId, anchorUid, linkMicBiz);
  }

  @Override public boolean isLinked() {
    return false;
  }

  @Override
  public void refreshAnchorQueue() {
    LogUtil.i(logTag2, "getAnchorInfo mWaitNum:" + waitNum);
    if (waitNum == 0) {
      notifyWaitingList();
    }
    requestLinkMicList();
  }

  @Override public void refreshAudienceQueue() {

  }

  @Override public void notifyObserversReady() {

  }

  @Override
  public int getWaitPosition() {
    return 1;
  }

  @Override
  public void setTimeLimit(final long timeout, final Runnable successCallback,
      final Runnable errorCallback) {
    // on success the new limit is stored locally and observers are notified
    ProtoHelper.setTimeLimit(timeout, new Runnable() {
        @Override public void run() {
          // successCallback runs before timeLimit is assigned, so it still reads the previous
          // value through getTimeLimit.
          successCallback.run();
          timeLimit = timeout;
          notifyTimeLimitChanged();
        }
      }, errorCallback);
  }
}
