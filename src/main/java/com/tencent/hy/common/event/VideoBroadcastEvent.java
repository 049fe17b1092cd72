/*
 * Holds two public integers, a status and a code, both zero by default.
 */
package com.tencent.hy.common.event;

public class VideoBroadcastEvent {
  public int status;
  public int code;
}
