/*
 * Shares to a WeChat chat session as plain text, a webpage card or a mini-program card. share()
 * runs the common guards and fills shareData from the config. It picks pure text when the config
 * implements IShareWithPureText; otherwise it makes sure defaultCover holds a cover before
 * shareByType picks the card type from data.enabled. Both card types go through sendMediaMessage,
 * which attaches a thumbnail scaled from the cover.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.IShareWithPureText;
import com.tencent.now.share.R;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

public class ShareWX extends AbsShare {

  /**
   * Created and registered with the WeChat app id in the constructor; isAvailable also treats a
   * null handle as unavailable.
   */
  private IWXAPI wxApi;

  public ShareWX(IShareConfig shareConfig) {
    super(shareConfig);
    wxApi = WXAPIFactory.createWXAPI(AppRuntime.getContext(), ShareUtils.getWXAppId(), false);
    wxApi.registerApp(ShareUtils.getWXAppId());
  }

  @Override
  public boolean isAvailable() {
    return (null != wxApi && wxApi.isWXAppInstalled());
  }

  @Override
  public boolean share(final Activity activity) {
    if (!isAvailable()) {
      UIUtil.showToast(R.string.live_share_no_wx, false);
      return false;
    }
    if (null == activity) {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareWX", "activity == null");
      return false;
    }
    if (!AppUtils.network.isNetworkConnected()) {
      UIUtil.showToast("网络异常, 请重试", false, Toast.LENGTH_SHORT);
      return false;
    }
    if (null == shareConfig) {
      UIUtil.showToast("分享失败", false, Toast.LENGTH_SHORT);
      LogUtil.e("ShareWX", "mShareConfig == null");
      return false;
    }
    if (null == shareData) {
      shareData = shareConfig.getWXShareData();
    }
    if (null == shareData) {
      UIUtil.showToast("分享失败", false, Toast.LENGTH_SHORT);
      LogUtil.e("ShareWX", "mShareData == null");
      return false;
    }
    // Configs that implement IShareWithPureText skip cover loading entirely and send only
    // shareData.pureText.
    if (shareConfig instanceof IShareWithPureText) {
      LogUtil.i("ShareWX", "use pure text share");
      return shareText(shareData.pureText);
    }
    final ShareData data = shareData;
    // There are three cover cases. With no imageUrl, a default cover is fetched. With a cached
    // defaultCover, the share goes out at once. Otherwise the cover is loaded, using extraUrl
    // instead for a mini-program whose extraUrl is set. In both async cases, the delivered url
    // overwrites data.imageUrl.
    if (TextUtils.isEmpty(data.imageUrl)) {
      LogUtil.i("ShareWX", "Cover Url is null");
      setDefaultCover(new DataCompleteListener() {
        @Override
        public void onDataComplete(String url, Bitmap bitmap) {
          data.imageUrl = url;
          LogUtil.i("ShareWX", "Cover Url is " + url);
          defaultCover = bitmap;
          shareByType(data);
        }
      });
    } else {
      LogUtil.i("ShareWX", "Cover Url is " + data.imageUrl);
      if (null != defaultCover) {
        shareByType(data);
      } else {
        String url = data.imageUrl;
        // 如果当前是小程序, 需要用做小程序的封面
        if (data.enabled && !TextUtils.isEmpty(data.extraUrl)) {
          LogUtil.i("ShareWX", "Mini Program Cover Url is " + data.extraUrl);
          url = data.extraUrl;
        }
        loadCover(new DataCompleteListener() {
          @Override
          public void onDataComplete(String url, Bitmap bitmap) {
            data.imageUrl = url;
            defaultCover = bitmap;
            shareByType(data);
          }
        }, url);
      }
    }
    // True means the share was started; card messages that wait on a cover load are sent later
    // from the callback.
    return true;
  }

  private boolean shareText(String shareText) {
    WXTextObject wxTextObject = new WXTextObject();
    wxTextObject.text = shareText;
    WXMediaMessage wxMediaMessage = new WXMediaMessage();
    wxMediaMessage.mediaObject = wxTextObject;
    // The same text fills both the text object and the message description, and the request
    // targets a chat session.
    wxMediaMessage.description = shareText;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = appendTimestamp("text");
    req.message = wxMediaMessage;
    req.scene = SendMessageToWX.Req.WXSceneSession;
    wxApi.sendReq(req);
    return true;
  }

  /**
   * data.enabled selects a mini-program card over a webpage card; it also makes sendMediaMessage
   * replace the title with the summary.
   */
  private void shareByType(ShareData data) {
    if (data.enabled) {
      shareMiniProgram(data);
    } else {
      shareWebpage(data);
    }
  }

  /**
   * targetUrl goes to webpageUrl, extraTitle to userName and extraImageUrl to path, with the
   * release type fixed. reportForWXMiniProgram runs after the request is handed to the SDK.
   */
  private void shareMiniProgram(ShareData data) {
    WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
    wxMiniProgramObject.webpageUrl = data.targetUrl;
    wxMiniProgramObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;
    wxMiniProgramObject.userName = data.extraTitle;
    wxMiniProgramObject.path = data.extraImageUrl;
    sendMediaMessage(wxMiniProgramObject, data);
    shareConfig.reportForWXMiniProgram();
  }

  private void shareWebpage(ShareData data) {
    WXWebpageObject wxWebPageObject = new WXWebpageObject();
    wxWebPageObject.webpageUrl = data.targetUrl;
    sendMediaMessage(wxWebPageObject, data);
    shareConfig.reportForWX();
  }

  private void sendMediaMessage(WXMediaMessage.IMediaObject object, ShareData data) {
    if (null == object) {
      return;
    }
    WXMediaMessage wxMediaMessage = new WXMediaMessage(object);
    wxMediaMessage.title = data.title;
    wxMediaMessage.description = data.summary;
    if (data.enabled) {
      // For mini-program cards the summary replaces the title, so both fields carry the summary
      // text.
      wxMediaMessage.title = wxMediaMessage.description;
    }
    // The thumbnail is defaultCover passed through ShareUtils.scaleBitmap with 300. Without a
    // cover, thumbData stays unset.
    if (defaultCover != null) {
      Bitmap thumbBitmap = ShareUtils.scaleBitmap(defaultCover, 300);
      wxMediaMessage.thumbData = ShareUtils.toThumbData(thumbBitmap, defaultCover);
    }
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = appendTimestamp("hyshare_wx");
    req.message = wxMediaMessage;
    req.scene = SendMessageToWX.Req.WXSceneSession;
    wxApi.sendReq(req);
  }

  @Override
  public int getShareType() {
    return 10;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // nothing
  }
}
