package com.tencent.now.app.userinfomation.event;

/**
 * Result of a profile change sent by DetailInfoModifier: resultCode 0 is success, resultMessage the
 * server's message; headChanged, nextStep and successCallback come back from the request.
 */
public class ModifyUserDetailInfoEvent {
  public int resultCode;
  public String resultMessage;
  public boolean headChanged;
  public int nextStep;
  public Runnable successCallback;
}
