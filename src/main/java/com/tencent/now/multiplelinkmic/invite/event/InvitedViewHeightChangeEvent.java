package com.tencent.now.multiplelinkmic.invite.event;

/**
 * Posted when the received invites' row changes height (0 while it hides); the chat view makes room for it.
 */
public class InvitedViewHeightChangeEvent {

  private int height;

  public InvitedViewHeightChangeEvent(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }
}
