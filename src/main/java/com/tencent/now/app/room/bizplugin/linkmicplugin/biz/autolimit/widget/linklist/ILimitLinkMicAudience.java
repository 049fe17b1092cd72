/*
 * Audience view contract that adds network-error and empty states to the countdown contract.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

public interface ILimitLinkMicAudience extends ILimitLinkMic {
  void showNetworkError();
  void showEmpty();
}
