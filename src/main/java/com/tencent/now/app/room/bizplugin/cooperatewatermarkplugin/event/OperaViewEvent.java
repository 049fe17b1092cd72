/*
 * Event with show and keepShown flags: constructing with show true also sets keepShown, and the
 * chainable setKeepShown can then override it.
 */
package com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event;

/**
 * 强制显示选项view的event
 */
public class OperaViewEvent {

  public boolean keepShown;
  public boolean show;

  public OperaViewEvent(boolean show) {
    this.show = show;
    if (show) {
      keepShown = true;
    }
  }

  /**
   * 是否固定显示
   * @param keeps 是否固定
   */
  public OperaViewEvent setKeepShown(boolean keeps) {
    this.keepShown = keeps;
    return this;
  }
}
