package com.tencent.now.app.record.event;

/**
 * Carries rect information as one string; its format is not parsed here.
 */
public class VideoRectEvent {
  public String rectInfo;
}
