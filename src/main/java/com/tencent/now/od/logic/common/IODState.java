package com.tencent.now.od.logic.common;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

/**
 * 带状态的对象，状态变化通知 IODStateObserver
 */
public interface IODState {

  int getState();

  boolean isState(int state);

  IODObservable.ObManager<IODStateObserver> getStateObManager();

  interface IODStateObserver extends IODObservable.Observer {

    /**
     * @param cur 当前状态
     * @param reason 变化前的状态
     * @param result 错误码，0为成功
     */
    void onStateChanged(IODState s, int cur, int reason, int result);
  }
}
