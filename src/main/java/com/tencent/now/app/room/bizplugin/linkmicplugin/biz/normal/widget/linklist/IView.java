/*
 * View contract that takes the whole list of link users at once.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

import java.util.ArrayList;

public interface IView
{

  void setLinkUsers(ArrayList<LinkUserInfo> infos);
}
