package com.tencent.now.app.record.event;

/**
 * Carries the page's callback name, null until assigned.
 */
public class VideoStatusEvent {
  public String callback;
}
