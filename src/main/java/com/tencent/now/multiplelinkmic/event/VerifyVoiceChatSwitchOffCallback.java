/*
 * Single-method callback that receives one boolean result named isSwitchOff.
 */
package com.tencent.now.multiplelinkmic.event;

public interface VerifyVoiceChatSwitchOffCallback {
  public void onResult(boolean isSwitchOff);
}
