/*
 * Holds a single int state that starts at 0. Each set notifies every registered observer with the
 * new state, the previous one and an error code; setState always passes 0 as the error.
 */
package com.tencent.now.od.logic.common;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

/**
 * IODState 的基本实现
 */
public class IODStateImpl implements IODState {

  private int state;
  private final IODObservable.ObManager<IODStateObserver> stateObManager = new IODObservable.ObManager<>();

  @Override
  public int getState() {
    return state;
  }

  @Override
  public boolean isState(int state) {
    return this.state == state;
  }

  @Override
  public IODObservable.ObManager<IODStateObserver> getStateObManager() {
    return stateObManager;
  }

  protected void setState(int state) {
    setStateWithError(state, 0);
  }

  protected void setStateWithError(int state, int error) {
    int old = this.state;
    this.state = state;
    // Observers are called even when the new state equals the old one.
    for (IODStateObserver observer : stateObManager.getObservers()) {
      observer.onStateChanged(this, state, old, error);
    }
  }
}
