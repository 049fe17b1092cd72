/*
 * Holds one integer authorization state, set at construction.
 */
package com.tencent.now.app.mainpage.widget;

public class ShortVideoAuthEvent {
  public int authState;

  public ShortVideoAuthEvent(int state) {
    this.authState = state;
  }
}
