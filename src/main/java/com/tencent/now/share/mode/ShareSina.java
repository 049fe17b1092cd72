/*
 * Shares to Weibo. The SDK is installed in the constructor. share() checks its preconditions,
 * creates a WbShareHandler bound to the activity, and then either shares with a stored valid token
 * or starts SSO authorization to obtain one. The message is a text object built from the summary
 * and link, plus an image object from defaultCover, which is loaded first when absent.
 * onActivityResult feeds both the SSO handler and the share handler; the share handler reports
 * through shareCallback, which notifies ShareResultUtil.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareResultUtil;
import com.tencent.now.share.utils.ShareUtils;

/**
 * 分享到新浪微博
 */

public class ShareSina extends AbsShare {

  /**
   * Non-null only from the start of an authorization until onActivityResult delivers a result to
   * it; it is then cleared, so later results skip it.
   */
  private SsoHandler ssoHandler;
  /**
   * Recreated on every share() with the current activity. sendMessage calls it directly, so
   * sharing relies on share() having set it first.
   */
  private WbShareHandler shareHandler;
  /**
   * Holds the token from the last read or authorization, and is shared between selectAuthAndShare
   * and its auth listener.
   */
  private Oauth2AccessToken accessToken;
  /**
   * available is evaluated once, when the instance is built. The toasts therefore follow the
   * install state at that moment, while ShareResultUtil is notified on every outcome.
   */
  private WbShareCallback shareCallback = new WbShareCallback() {
    boolean available = isAvailable();
    @Override
    public void onWbShareSuccess() {
      ShareResultUtil.notifyShareResult(AppRuntime.getContext(), true);
      if (available) {
        UIUtil.showToast("分享成功", false);
      }
    }

    @Override
    public void onWbShareCancel() {
      ShareResultUtil.notifyShareResult(AppRuntime.getContext(), false);
      if (available) {
        UIUtil.showToast("已取消分享", false);
      }
    }

    @Override
    public void onWbShareFail() {
      ShareResultUtil.notifyShareResult(AppRuntime.getContext(), false);
      if (available) {
        UIUtil.showToast("分享失败", false);
      }
    }
  };

  public ShareSina(IShareConfig shareConfig) {
    super(shareConfig);
    initSdk();
  }

  /**
   * Registers the app key, redirect URL and permission scope with WbSdk using the application
   * context. This runs for every new instance.
   */
  private void initSdk() {
    Context context = AppRuntime.getContext();
    AuthInfo authInfo = new AuthInfo(context,
        "YOUR_SINA_APP_KEY",
        "http://now.example",
        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    WbSdk.install(context, authInfo);
  }

  @Override
  public boolean isAvailable() {
    return WbSdk.isWbInstall(AppRuntime.getContext());
  }

  @Override
  public boolean share(final Activity activity) {
    if (!isAvailable()) {
      UIUtil.showToast("请安装微博客户端", false, Toast.LENGTH_SHORT);
      return false;
    }
    if (null == activity) {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareSina", "activity == null");
      return false;
    }
    if (!AppUtils.network.isNetworkConnected()) {
      UIUtil.showToast("网络异常, 请重试", false, Toast.LENGTH_SHORT);
      return false;
    }
    if (null == shareConfig) {
      UIUtil.showToast("分享失败", false, Toast.LENGTH_SHORT);
      LogUtil.e("ShareSina", "mShareConfig == null");
      return false;
    }
    // Data already set on the instance wins; getSinaShareData is consulted only when shareData is
    // null.
    if (null == shareData) {
      shareData = shareConfig.getSinaShareData();
    }
    if (null == shareData) {
      UIUtil.showToast("分享失败", false, Toast.LENGTH_SHORT);
      LogUtil.e("ShareSina", "mShareData == null");
      return false;
    }
    shareHandler = new WbShareHandler(activity);
    shareHandler.registerApp();

    LogUtil.i("ShareSina", "doShare: start readAccessToken");
    // A stored token that is still valid skips authorization entirely.
    Oauth2AccessToken accessToken = ShareUtils.readAccessToken();
    if (null != accessToken && accessToken.isSessionValid()) {
      LogUtil.i("ShareSina", "doShare: accessToken ok, start share");
      return shareWithToken(accessToken, shareData);
    }
    return selectAuthAndShare(activity, shareData);
  }

  /**
   * Reads the token again. Without a valid token it starts SSO and returns true before the user
   * has authorized. A valid new token is saved and used to share, an invalid one clears storage,
   * and cancel or failure only log.
   */
  private boolean selectAuthAndShare(Activity activity, final ShareData data) {
    accessToken = ShareUtils.readAccessToken();
    if (null != accessToken && accessToken.isSessionValid()) {
      LogUtil.i("ShareSina", "selectSina: mAccessToken ok, start share");
      return shareWithToken(accessToken, data);
    }
    LogUtil.i("ShareSina", "selectSina: start Auth");
    ssoHandler = new SsoHandler(activity);
    ssoHandler.authorize(new WbAuthListener() {
      @Override
      public void onSuccess(Oauth2AccessToken token) {
        accessToken = token;
        if (accessToken.isSessionValid()) {
          LogUtil.i("ShareSina", "selectSina: AccessToken OK, start weibo share");
          ShareUtils.writeAccessToken(accessToken);
          shareWithToken(accessToken, data);
        } else {
          LogUtil.e("ShareSina", "selectSina: AccessToken invalid");
          ShareUtils.clearAccessToken();
        }
      }

      @Override
      public void cancel() {
        LogUtil.d("ShareSina", "selectSina: sina authorize onCancel");
      }

      @Override
      public void onFailure(WbConnectErrorMessage e) {
        LogUtil.e("ShareSina", "selectSina: sina authorize fail, e is "
            + e.getErrorMessage());
      }
    });
    return true;
  }

  /**
   * Returns false only for a missing or expired token. Otherwise it returns true even though the
   * message may be sent later, once loadCover finishes. A cached defaultCover is reused by later
   * shares on this instance.
   */
  private boolean shareWithToken(Oauth2AccessToken accessToken, final ShareData data) {
    if (null != accessToken && accessToken.isSessionValid()) {
      LogUtil.i("ShareSina", "share: sina weibo Access OK");
      final WeiboMultiMessage message = new WeiboMultiMessage();
      message.textObject = buildTextObject(data);
      if (null != defaultCover) {
        LogUtil.i("ShareSina", "share: Cover bitmap OK");
        message.imageObject = buildImageObject(defaultCover);
        sendMessage(message);
      } else {
        loadCover(new DataCompleteListener() {
          @Override
          public void onDataComplete(String url, Bitmap bitmap) {
            LogUtil.i("ShareSina", "share: Cover load complete");
            data.imageUrl = url;
            defaultCover = bitmap;
            message.imageObject = buildImageObject(defaultCover);
            sendMessage(message);
          }
        }, data.imageUrl);
      }
    } else {
      LogUtil.e("ShareSina", "share: accessToken invalid, return");
      return false;
    }
    return true;
  }

  /**
   * Hands the message to the share handler, then posts a visibleChange event with an empty Bundle
   * when the Weibo app is installed.
   */
  private void sendMessage(WeiboMultiMessage message) {
    shareHandler.shareMessage(message, true);
    if (isAvailable()) {
      // 通知其他进程可见性变化
      MultiProcessEvent mulProEvent = AppRuntime.getComponent(MultiProcessEvent.class);
      mulProEvent.post("visibleChange", new Bundle());
    }
  }

  private TextObject buildTextObject(ShareData data) {
    TextObject textObject = new TextObject();
    // Appends targetUrl to the summary unless the summary already contains it, with no separator:
    // summary "abc" and url "x" give "abcx".
    if (data.summary.contains(data.targetUrl)) {
      textObject.text = data.summary;
    } else {
      textObject.text = data.summary + data.targetUrl;
    }
    return textObject;
  }

  private ImageObject buildImageObject(Bitmap cover) {
    ImageObject imageObject = new ImageObject();
    imageObject.setImageObject(cover);
    return imageObject;
  }

  @Override
  public int getShareType() {
    return 14;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result goes to both handlers. A pending SSO handler receives it and is then dropped;
    // the share handler, if one was created, turns the intent into a shareCallback call.
    LogUtil.i("ShareSina", "receive onActivityResult, requestCode is "
        + requestCode + ", resultCode is " + resultCode);
    // SSO 授权回调
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
      ssoHandler = null;
    }
    if (null != shareHandler) {
      shareHandler.doResultIntent(data, shareCallback);
    }
  }
}
