/*
 * Carries one public integer result, zero until a caller assigns it.
 */
package com.tencent.hy.common.event;

public class WxShareEvent {
  public WxShareEvent() {

  }

  public int result;
}
