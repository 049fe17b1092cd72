/*
 * Event holding a playback state as an int, zero by default.
 */
package com.tencent.now.app.record.event;

public class VideoPlayEvent {
  public int playState;
}
