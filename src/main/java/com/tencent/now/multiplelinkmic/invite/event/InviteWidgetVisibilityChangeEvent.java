package com.tencent.now.multiplelinkmic.invite.event;

/**
 * Posted when the invite widget is shown or hidden; the chat view makes room for it.
 */
public class InviteWidgetVisibilityChangeEvent {

  private boolean visible;

  public InviteWidgetVisibilityChangeEvent(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }
}
