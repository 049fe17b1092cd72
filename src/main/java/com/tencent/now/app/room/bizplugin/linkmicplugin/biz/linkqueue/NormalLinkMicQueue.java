/*
 * Queue for normal rooms that never picks a user: nextLinkUser always returns null, and
 * setViewModel and clear do nothing.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue;

import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

/**
 * 普通房
 */

public class NormalLinkMicQueue implements ILinkMicQueue
{
  @Override
  public LinkUserInfo nextLinkUser ()
  {
    return null;
  }

  @Override
  public void clear ()
  {

  }

  @Override
  public void setViewModel (BaseLinkViewModel viewModel)
  {

  }
}
