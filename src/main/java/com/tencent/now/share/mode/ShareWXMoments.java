/*
 * Shares a web page link to the WeChat timeline scene through the WeChat open SDK. The constructor
 * builds and registers the API client. share() checks in turn that WeChat is installed, that there
 * is an activity, that the network is up and that a config exists, and stops with a toast at the
 * first failed check. It then fills the inherited shareData from the config's moments data when
 * unset and makes sure a cover bitmap is ready. sendShareData then builds the request, sends it
 * and reports it. The send can happen later, from a cover-loading callback, after share() has
 * already returned.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.R;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

public class ShareWXMoments extends AbsShare {

  private static final String TAG = "ShareWXMoments";

  private IWXAPI wxApi;

  public ShareWXMoments(IShareConfig config) {
    super(config);
    // Signature checking is off (false), and the client is registered with the same app id right
    // away so it is ready before any sendReq.
    wxApi = WXAPIFactory.createWXAPI(AppRuntime.getContext(), ShareUtils.getWXAppId(), false);
    wxApi.registerApp(ShareUtils.getWXAppId());
  }

  @Override public int getShareType() {
    return 11;
  }

  @Override public boolean isAvailable() {
    if (wxApi == null || !wxApi.isWXAppInstalled()) {
      return false;
    }
    return true;
  }

  @Override public boolean share(Activity activity) {
    if (!isAvailable()) {
      UIUtil.showToast(R.string.live_share_no_wx, false);
      return false;
    }

    if (activity == null) {
      UIUtil.showToast("分享失败", false);
      return false;
    }

    if (!AppUtils.network.isNetworkConnected()) {
      UIUtil.showToast("网络异常, 请重试", false, 0);
      return false;
    }

    if (shareConfig == null) {
      UIUtil.showToast("分享失败", false, 0);
      LogUtil.e(TAG, "mShareConfig == null");
      return false;
    }

    // An already set shareData is kept and only a null one is fetched from the config; the second
    // null check is needed because the config may itself return null.
    if (shareData == null) {
      shareData = shareConfig.getWXMomentsShareData();
    }

    if (shareData == null) {
      UIUtil.showToast("分享失败", false, 0);
      LogUtil.e(TAG, "mShareData == null");
      return false;
    }

    // Three paths reach sendShareData. With an image URL and a cached cover it sends at once. With
    // an image URL but no cover it loads that URL first. With no image URL it asks for the default
    // cover. Both callbacks overwrite imageUrl and defaultCover with what was loaded before
    // sending.
    if (!TextUtils.isEmpty(shareData.imageUrl)) {
      if (defaultCover != null) {
        sendShareData(shareData);
      } else {
        loadCover(new DataCompleteListener() {
          @Override public void onDataComplete(String coverUrl, Bitmap bitmap) {
            shareData.imageUrl = coverUrl;
            defaultCover = bitmap;
            sendShareData(shareData);
          }
        }, shareData.imageUrl);
      }
    } else {
      setDefaultCover(new DataCompleteListener() {
        @Override public void onDataComplete(String coverUrl, Bitmap bitmap) {
          shareData.imageUrl = coverUrl;
          defaultCover = bitmap;
          sendShareData(shareData);
        }
      });
    }

    // true means the share was started, not that it finished; the send may still be pending inside
    // a callback.
    return true;
  }

  private void sendShareData(ShareData data) {
    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = data.targetUrl;
    WXMediaMessage msg = new WXMediaMessage(webpageObject);
    // Title and description both take the summary; with WebShareConfig, the moments data already
    // has its title copied into summary, so both show the title.
    msg.title = data.summary;
    msg.description = data.summary;

    // The thumbnail is built from the cover scaled with 300; if conversion throws, the error is
    // logged and the message goes out without thumbData.
    if (defaultCover != null) {
      Bitmap bmp = ShareUtils.scaleBitmap(defaultCover, 300);
      try {
        byte[] thumb = ShareUtils.toThumbData(bmp, defaultCover);
        msg.thumbData = thumb;
      } catch (Exception e) {
        LogUtil.logException(TAG, e);
      }
    }
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = appendTimestamp("hyshare_pyq");
    req.message = msg;
    req.scene = SendMessageToWX.Req.WXSceneTimeline;
    wxApi.sendReq(req);
    // The report is sent right after the request is handed to WeChat, before any result is known,
    // so it counts shares the user may still cancel.
    shareConfig.reportForWXMoments();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }
}
