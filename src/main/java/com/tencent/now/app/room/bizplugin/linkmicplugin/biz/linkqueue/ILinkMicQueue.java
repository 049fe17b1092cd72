/*
 * Contract for choosing the next user to link: supply a view model, then query nextLinkUser; clear
 * resets.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue;

import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

public interface ILinkMicQueue
{
  LinkUserInfo nextLinkUser ();
  void setViewModel(BaseLinkViewModel viewModel);
  void clear ();
}
