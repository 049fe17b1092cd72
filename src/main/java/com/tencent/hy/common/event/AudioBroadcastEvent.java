/*
 * Holds one mutable integer status, zero until a caller sets it.
 */
package com.tencent.hy.common.event;

public class AudioBroadcastEvent {
  public int status;
}
