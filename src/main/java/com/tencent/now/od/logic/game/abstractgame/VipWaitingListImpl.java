/*
 * The base waiting list. The constructor calls initUsers, registers the push listener and sends
 * the first fetch, in that order. Both the push path and the fetch reply notify observers only
 * when the subclass reports a change. The subclass holds the users; this class keeps the command
 * ids, the observers and the push registration.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;

/**
 * 等待列表的公共部分：创建时拉取一次（fetchCmd），之后随推送（pushCmd）更新，变化时通知观察者。
 */
public abstract class VipWaitingListImpl implements IVipWaitingList {

  protected final int roomId;
  private final int pushCmd;
  private final int fetchCmd;
  private final ObManager<IVipWaitingListObserver> observable = new ObManager<>();

  /**
   * A push notifies observers only when the subclass onPush returns true.
   */
  private final SyncProcessUIPushListener pushListener = new SyncProcessUIPushListener() {
    @Override
    protected void onPush(byte[] msg) {
      if (VipWaitingListImpl.this.onPush(msg)) {
        notifyWaitingChanged();
      }
    }
  };

  public VipWaitingListImpl(int roomId, int pushCmd, int fetchCmd) {
    this.roomId = roomId;
    this.pushCmd = pushCmd;
    this.fetchCmd = fetchCmd;
    // This must come first. The push registration and the fetch started on the next two lines lead
    // to onPush and parseRsp, which use the lists initUsers creates.
    initUsers();
    ODCSChannel.addPushListener(pushCmd, pushListener);
    refresh();
  }

  /** 建立空的用户列表，构造时最先调用 */
  public abstract void initUsers();

  /** 应用推送，返回列表是否变化 */
  public abstract boolean onPush(byte[] data);

  /** 应用拉取的回包，返回列表是否变化 */
  public abstract boolean parseRsp(byte[] bytes);

  public abstract byte[] buildRequest();

  public void refresh() {
    ODCSChannel.sendMessage(buildRequest(), fetchCmd, new ODCSChannel.Sink() {
      @Override
      public boolean onFailure(byte[] req, int cmd) {
        // A timeout is ignored: the list keeps its earlier state and observers are not told.
        return false;
      }

      @Override
      public boolean onError(byte[] res, byte[] req, int cmd, int code, String msg) {
        // A nonzero code skips parsing. A parse that returns false also means no notification.
        if (code == 0 && parseRsp(res)) {
          notifyWaitingChanged();
        }
        return false;
      }
    });
  }

  /** 清空列表状态；公共部分不保存用户，子类清空自己的用户和序号 */
  public void reset() {
  }

  protected void notifyWaitingChanged() {
    for (IVipWaitingListObserver observer : observable.getObservers()) {
      observer.onWaitingListChanged();
    }
  }

  @Override
  public ObManager<IVipWaitingListObserver> getObManager() {
    return observable;
  }

  public void destroy() {
    // Only the push listener is removed; the observers stay registered.
    ODCSChannel.removePushListener(pushCmd, pushListener);
  }
}
