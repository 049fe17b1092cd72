/*
 * Shares by showing a local poster dialog built from the config's poster share data. The channel
 * is always available and ignores activity results.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.ui.normal.ShareLocalPosterFragment;

public class ShareLocalPoster
  extends AbsShare
{
  public ShareLocalPoster(IShareConfig paramIShareConfig)
  {
    super(paramIShareConfig);
  }

  @Override
  public int getShareType()
  {
    return 15;
  }

  @Override
  public boolean isAvailable()
  {
    return true;
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {}

  @Override
  public boolean share(Activity paramActivity)
  {
    // Data is loaded once and cached on the instance, so later shares reuse it even if the config
    // would now return something different.
    if (this.shareData == null) {
      this.shareData = this.shareConfig.getLocalPosterShareData();
    }
    if (this.shareData == null)
    {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareLocalPoster", "mShareData == null");
      return false;
    }
    FragmentManager localFragmentManager = paramActivity.getFragmentManager();
    // Any poster dialog still attached under the same tag is removed first, so only one is shown.
    // commitAllowingStateLoss lets the removal go through even after the activity's state is
    // saved.
    Fragment localFragment = localFragmentManager.findFragmentByTag("ShareLocalPosterDialog");
    if (localFragment != null) {
      localFragmentManager.beginTransaction().remove(localFragment).commitAllowingStateLoss();
    }
    Bundle localBundle = new Bundle();
    // The cover comes from imageUrl and the description text from title. These keys must match the
    // ones ShareLocalPosterFragment reads.
    localBundle.putString("KEY_SHARE_COVER_URL", this.shareData.imageUrl);
    localBundle.putString("KEY_SHARE_DESC", this.shareData.title);
    localBundle.putString("KEY_ANCHOR_HEAD_IMG_URL", this.shareData.anchorHeadImgUrl);
    localBundle.putString("KEY_ANCHOR_NICK_NAME", this.shareData.anchorNickName);
    localBundle.putLong("KEY_ANCHOR_UID", this.shareData.anchorUid);
    localBundle.putString("KEY_SHARE_URL", this.shareData.targetUrl);
    ShareLocalPosterFragment.newInstance(localBundle).show(localFragmentManager, "ShareLocalPosterDialog");
    return true;
  }
}
