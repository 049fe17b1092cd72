package com.tencent.now.app.record.event;

/**
 * Carries the page's callback name.
 */
public class VideoRectEvent {
  public String callback;
}
