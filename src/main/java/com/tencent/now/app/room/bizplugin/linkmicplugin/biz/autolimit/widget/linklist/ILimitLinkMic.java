/*
 * Countdown and clear operations shared by the limited link views.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

public interface ILimitLinkMic {
  void startCountDown(long time);
  void clearView();
}
