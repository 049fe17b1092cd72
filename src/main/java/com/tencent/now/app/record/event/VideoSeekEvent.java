/*
 * Event carrying a seek position as a long, set by its constructor.
 */
package com.tencent.now.app.record.event;

public class VideoSeekEvent {
  public long seekPosition;

  public VideoSeekEvent(long position) {
    this.seekPosition = position;
  }
}
