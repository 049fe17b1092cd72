/*
 * Turns QQ SDK share callbacks into a share result notification plus a toast. Cancel and error
 * both count as failure, and only errors also send a real-time report.
 */
package com.tencent.now.share.mode;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.utils.ShareResultUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareUIListener
  implements IUiListener
{
  @Override
  public void onCancel()
  {
    ShareResultUtil.notifyShareResult(AppRuntime.getContext(), false);
    UIUtil.showToast("已取消分享", false);
  }

  @Override
  public void onComplete(Object paramObject)
  {
    ShareResultUtil.notifyShareResult(AppRuntime.getContext(), true);
    UIUtil.showToast("分享成功", false);
  }

  @Override
  public void onError(UiError paramUiError)
  {
    ShareResultUtil.notifyShareResult(AppRuntime.getContext(), false);
    UIUtil.showToast("分享失败，" + paramUiError.errorMessage, false);
    // The report carries only a fixed description, not the SDK's error details.
    new RTReportTask().setCmd(61445).setAttrId(2231181).addParam("desc", "share qq or qzone failed").send();
  }
}
