/*
 * Anchor-side link mic behaviour for normal rooms. It builds the anchor link view when a container
 * exists, and after the base close logic it sends a real-time report for the closed link. Every
 * other callback passes straight to the base class.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.view.NormalAnchorLinkMicView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.framework.report.realtime.RTReportTask;

/**
 * 连麦主播
 */

public class NormalAnchorLinkMicBiz extends BaseAnchorLinkMicBiz
{
  // 布局绑定
  @Override
  public void initLayout()
  {
    // Without a container no view is created or attached.
    if (container != null)
    {
      viewPresent = new NormalAnchorLinkMicView();
      viewPresent.setCallBack(this);
      viewPresent.attachLayout(container);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  @Override
  public void switchOn()
  {
    super.switchOn();
  }

  @Override
  public void switchOff()
  {
    super.switchOff();
  }

  @Override
  public void onLinking(LinkUserInfo linkUser)
  {
    super.onLinking(linkUser);
  }

  @Override
  public void showVideo()
  {
    super.showVideo();
  }

  // 关闭连麦
  @Override
  public void onClose(LinkUserInfo linkUser, boolean linking)
  {
    // The base close logic runs before the report. The report carries the current account uid, the
    // linked user's uin and the business id from the link config. obj3 is 1 when linking is false
    // and 0 when it is true. linkUser must be non-null, since its uin is read.
    super.onClose(linkUser, linking);
    // 上报
    new RTReportTask().setAttrId(2231266)
        .setCmd(36863)
        .setSubCmd(1)
        .addParam("uid", AppRuntime.getAccountInfo().getUid())
        .addParam("audience_uid", linkUser.uin)
        .addParam("obj1", getLinkConfig().business.business_id.get())
        .addParam("obj2", 0)
        .addParam("obj3", !linking ? 1 : 0).send();
  }

  @Override
  public void onRequesting(long timeout)
  {
    super.onRequesting(timeout);
  }

  @Override
  public void cancelRequest()
  {
    super.cancelRequest();
  }

  @Override
  public void onLinkRequestSent()
  {
    super.onLinkRequestSent();
  }

}
