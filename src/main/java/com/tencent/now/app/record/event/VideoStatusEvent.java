package com.tencent.now.app.record.event;

/**
 * Carries status text as one string, null until assigned.
 */
public class VideoStatusEvent {
  public String statusInfo;
}
