package com.tencent.now.app.room.bizplugin.grabheadlineplugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 抢头条: shows the room's current headline message in its view (R.id.grab_headline_msg_view).
 */
public class GrabHeadlinePlugin extends BaseBizPlugin<GrabHeadlineLogic> {

  @Override
  public void onInit() {
    loadLogic(GrabHeadlineLogic.class);
  }
}
