/*
 * Audience-side link mic behaviour for normal rooms. It builds the audience view, re-sends a link
 * request once a permission is granted, and arms a timer while a request waits for the anchor.
 * onRequesting posts autoCancelTask after the given timeout. The task is removed when this user is
 * linked, when the anchor switches off, or when the audience cancels. If none of these happens
 * first, it fires to toast the timeout, reset the refuse state and report the failure.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.view.NormalAudienceLinkMicView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.framework.baseactivity.BasePermissionActivity;
import com.tencent.now.framework.report.ReportTask;

/**
 * normal link mic for the audience
 */

public class NormalAudienceLinkMicBiz extends BaseAudienceLinkMicBiz
{


  // 布局绑定
  @Override public void initLayout()
  {
    if (container != null)
    {
      viewPresent = new NormalAudienceLinkMicView();
      viewPresent.setCallBack(this);
      // After attaching, context is cast to BasePermissionActivity, so this biz must run inside
      // one or the cast throws.
      viewPresent.attachLayout(container);
      ((BasePermissionActivity) context).addPermissionResultListener(
          new BasePermissionActivity.IPermissionResultInterface()
          {
            @Override public void onPermissionResult(boolean isAllowed)
            {
              // A granted permission re-sends the link request through the model; a denial, or a
              // missing model, does nothing.
              if (isAllowed && linkMicModel != null)
              {
                linkMicModel.onLinkRequesting(false ,null);
              }
            }
          });

    }
  }

  @Override public void switchOn()
  {
    super.switchOn();
  }

  @Override public void switchOff()
  {
    super.switchOff();
    UIUtil.showToast("主播已取消连麦" , false , 2);
    // Drops any pending timeout so its toast cannot follow the cancel toast.
    ThreadCenter.removeUITask(autoCancelTask);
  }

  @Override
  public void onLinking(LinkUserInfo linkUser)
  {
    super.onLinking(linkUser);
    // 自己在连麦
    if (linkUser.uin == UserManager.getInstance().getCurrentUser().getUin())
    {
      // Reached only when the linked uin is the current user: the request was answered, so the
      // view is reset and the timeout is dropped.
      if(viewPresent != null)
      {
        viewPresent.reset();
      }
      ThreadCenter.removeUITask(autoCancelTask);
    }
  }

  @Override
  public void showVideo()
  {
    super.showVideo();
  }

  @Override
  public void onClose(LinkUserInfo linkUser, boolean linking)
  {
    super.onClose(linkUser, linking);
  }

  @Override
  public void onRequesting(long timeout)
  {
    super.onRequesting(timeout);
    LogUtil.i("LinkMicNormalAuBiz", "audience:onRequesting  timeout:" +timeout);
    // A zero or negative timeout arms no timer.
    if (timeout > 0)
    {
      // timeout is in milliseconds: 300000 gives 300000/1000/60 = 5 minutes for the toast text,
      // and anything under 60000 gives 0.
      timeoutMinutes = (int)(timeout / 1000 / 60);
      // Removing first leaves a single pending task when requests repeat; the long delay is cast
      // to int for posting.
      ThreadCenter.removeUITask(autoCancelTask);
      ThreadCenter.postDelayedUITask(autoCancelTask, (int)timeout);
    }
  }

  private Runnable autoCancelTask = new Runnable()
  {
    @Override
    public void run()
    {
      LogUtil.i("LinkMicNormalAuBiz", "audience:mAutoCancelLinkRequest");
      UIUtil.showToast(String.format("主播超过%d分钟未响应，连麦申请结束", timeoutMinutes),true);
      setRefuseState(false);
      /** 上报观众申请超时 */
      if (getRoomContext() != null)
      {
        // The report is skipped when there is no room context.
        new ReportTask().setModule("video")
            .setAction("user_failed")
            .put("anchor", getRoomContext().getAnchorUid())
            .put("roomid", getRoomContext().getMainRoomId())
            .send();
      }
    }
  };
  /**
   * Written by onRequesting and read when autoCancelTask runs.
   */
  private int timeoutMinutes = 0;

  @Override
  public void cancelRequest()
  {
    super.cancelRequest();
    ThreadCenter.removeUITask(autoCancelTask);
  }

  @Override
  public void onLinkRequestSent()
  {
    super.onLinkRequestSent();
  }
}
