/*
 * Carries one login outcome: a success flag, an error code and a message.
 */
package com.tencent.now.framework.im;

public class IMLoginEvent {

  public boolean success;

  public int errorCode;

  public String message;

}
