/*
 * Callback contract that receives one link user to update.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

public interface ILinkMic
{
  void updateLinkUser(LinkUserInfo linkUser);
}
