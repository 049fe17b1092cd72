/*
 * Event carrying an optional full-screen parameter string; the no-argument constructor leaves it
 * null.
 */
package com.tencent.now.app.record.event;

public class VideoFullScreenEvent {
  public String fullScreenParam;

  public VideoFullScreenEvent(String param) {
    this.fullScreenParam = param;
  }

  public VideoFullScreenEvent() {
  }
}
