/*
 * Picks the next user to link in auto mode by reading the current link user list from the view
 * model and returning its first entry, logging the uin it chose or null.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动连麦模式
 */

public class AutoLinkMicQueue implements ILinkMicQueue
{
  private List<LinkUserInfo> linkUsers = new ArrayList<>();
  private BaseLinkViewModel viewModel;


  @Override
  public LinkUserInfo nextLinkUser ()
  {
    LinkUserInfo userInfo = null;
    // setViewModel must have run first, since viewModel is dereferenced here; the list is re-read
    // on every call, so this queue keeps no order of its own.
    linkUsers = viewModel.getLinkUserList();
    if(linkUsers != null && linkUsers.size() > 0)
    {
      LogUtil.i("LinkMicAutoQueue", "nextLinkUser:" + linkUsers.get(0).uin);
      userInfo = linkUsers.get(0);
    }
    else
    {
      LogUtil.i("LinkMicAutoQueue", "nextLinkUser:null");
    }
    // Null when the list is null or empty.
    return userInfo;
  }

  @Override
  public void setViewModel (BaseLinkViewModel viewModel)
  {
    this.viewModel = viewModel;
  }

  @Override
  public void clear ()
  {

  }
}
