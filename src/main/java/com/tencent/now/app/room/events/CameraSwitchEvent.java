package com.tencent.now.app.room.events;

/**
 * Room camera switch event
 */
public class CameraSwitchEvent {
  /**
   * Carries no data; receiving the event is the whole signal.
   */
  public CameraSwitchEvent() {
  }
}
