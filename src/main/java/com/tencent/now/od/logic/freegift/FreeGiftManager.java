/*
 * Holds a numeric state (starting at 0) and one state-change listener for free gifts; its
 * lifecycle and room enter/exit hooks have empty bodies, and no shown code changes the state.
 */
package com.tencent.now.od.logic.freegift;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreeGiftManager implements RuntimeComponent {
  private Logger logger = LoggerFactory.getLogger(FreeGiftManager.class);
  private int state = 0;
  private FreeGiftStateChangeListener stateChangeListener;

  @Override public void onCreate(Context context) {

  }

  @Override public void onDestroy() {

  }

  public void onEnterRoom() {

  }

  public void onExitRoom() {

  }

  public int getState() {
    return state;
  }

  /**
   * Replaces any earlier listener; a null argument is stored as given.
   */
  public void setStateChangeListener(FreeGiftStateChangeListener stateChangeListener) {
    this.stateChangeListener = stateChangeListener;
  }

  public interface FreeGiftStateChangeListener {

  }
}
