package com.tencent.now.app.room.events;

/**
 * onTouch to show/hide views.
 */
public class NotifyTouchToHideEvent {
  /**
   * Carries no data; the event itself asks listeners to show or hide views.
   */
  public NotifyTouchToHideEvent() {
  }
}
