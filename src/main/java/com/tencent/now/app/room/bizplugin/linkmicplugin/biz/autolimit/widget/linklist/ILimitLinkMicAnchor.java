/*
 * Anchor view contract that adds user insertion with a completion callback, plus network-error and
 * empty states.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

public interface ILimitLinkMicAnchor extends ILimitLinkMic{
  void addUserWithCallback(LinkUserInfo userInfo, Runnable callback);
  void showNetworkError();
  void showEmpty();
}
