/*
 * Shares to QQ through the Tencent SDK, or as plain text sent straight to QQ when the config asks
 * for pure text. share runs its checks, loads and caches the data, makes sure there is a cover
 * image, then sends a bundle through the SDK. The SDK's results reach QQShareUIListener through
 * onActivityResult. The cover may be filled in asynchronously, so share can return true before
 * anything is sent.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.IShareWithPureText;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.tauth.Tencent;

public class ShareQQ
  extends AbsShare
{
  private QQShareUIListener uiListener = new QQShareUIListener();
  /**
   * Created with the QQ app id when the object is built, and reused for every share.
   */
  private Tencent tencent = Tencent.createInstance(ShareUtils.getQQAppId(), AppRuntime.getContext());

  public ShareQQ(IShareConfig paramIShareConfig)
  {
    super(paramIShareConfig);
  }

  @Override
  public int getShareType()
  {
    return 12;
  }

  @Override
  public boolean isAvailable()
  {
    return ShareUtils.isQQInstalled();
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only the two SDK request codes reach the listener; every result code, cancelled included,
    // is passed on to the SDK.
    if ((paramInt1 == 10103) || (paramInt1 == 10104)) {
      Tencent.onActivityResultData(paramInt1, paramInt2, paramIntent, this.uiListener);
    }
  }

  @Override
  public boolean share(final Activity paramActivity)
  {
    // Checks run in this order: QQ installed, activity present, network up, config present, share
    // data present. The first failure shows its own toast and returns false.
    if (!isAvailable())
    {
      UIUtil.showToast("你未安装QQ或QQ版本过低", false, 0);
      return false;
    }
    if (paramActivity == null)
    {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareQQ", "activity == null");
      return false;
    }
    if (!AppUtils.network.isNetworkConnected())
    {
      UIUtil.showToast("网络异常, 请重试", false, 0);
      return false;
    }
    if (this.shareConfig == null)
    {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareQQ", "mShareConfig == null");
      return false;
    }
    if (this.shareData == null) {
      this.shareData = this.shareConfig.getQQShareData();
    }
    if (this.shareData == null)
    {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareQQ", "mShareData == null");
      return false;
    }
    // Pure-text mode bypasses the SDK and the listener, so this path shows no result toast and
    // calls no reportForQQ.
    if ((this.shareConfig instanceof IShareWithPureText))
    {
      LogUtil.i("ShareQQ", "use pure text share");
      return sharePureText(paramActivity, this.shareData.pureText);
    }
    // Without an image, the bundled default cover is saved and its location is written back into
    // the cached shareData, so later shares skip this step. If decoding runs out of memory,
    // nothing is sent.
    if (TextUtils.isEmpty(this.shareData.imageUrl)) {
      setDefaultCover(new AbsShare.DataCompleteListener()
      {
        @Override
        public void onDataComplete(String paramAnonymousString, Bitmap paramAnonymousBitmap)
        {
          ShareQQ.this.shareData.imageUrl = paramAnonymousString;
          ShareQQ.this.sendShareData(paramActivity, ShareQQ.this.shareData);
        }
      });
    } else {
      sendShareData(paramActivity, this.shareData);
    }
    return true;
  }

  private void sendShareData(Activity paramActivity, ShareData paramShareData)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("req_type", 1);
    localBundle.putString("title", paramShareData.title);
    localBundle.putString("summary", paramShareData.summary);
    localBundle.putString("targetUrl", paramShareData.targetUrl);
    localBundle.putString("imageUrl", paramShareData.imageUrl);
    this.tencent.shareToQQ(paramActivity, localBundle, this.uiListener);
    // The QQ report is sent as soon as the SDK call returns, not when the share result arrives.
    this.shareConfig.reportForQQ();
  }

  private boolean sharePureText(Activity paramActivity, String paramString)
  {
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.SUBJECT", "纯文字分享");
    localIntent.putExtra("android.intent.extra.TEXT", paramString);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Targets a fixed QQ component, so the system app chooser is skipped.
    localIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
    paramActivity.startActivity(localIntent);
    return true;
  }
}
