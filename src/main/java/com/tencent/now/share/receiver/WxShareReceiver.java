/*
 * Receives WeChat callback broadcasts and routes them by the integer extra "type": 1 carries a
 * share result, 2 a mini program request, and any other value is ignored. Exceptions from either
 * handler are caught and logged so they do not escape onReceive.
 */
package com.tencent.now.share.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.share.utils.ShareResultUtil;

/**
 * 微信分享回调，通过广播接收
 */
public class WxShareReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    try {
      int type = intent.getIntExtra("type", -1);
      switch (type) {
        case 1: // 分享结果
          LogUtil.i("WxShareReceiver", "receive broadcast, current is share");
          handleShareResult(context, intent);
          break;
        case 2: // 拉起小程序
          LogUtil.i("WxShareReceiver", "receive broadcast, current is mini program req");
          handleMiniProgramRequest(context, intent);
          break;
      }
    } catch (Exception e) {
      // 防止奔溃
      LogUtil.logException("WxShareReceiver", e);
    }
  }

  private void handleShareResult(Context context, Intent intent) {
    // A missing errcode defaults to 0, which equals ERR_OK, so it is treated as a success. Codes
    // other than the three handled ones produce neither a result notification nor a toast.
    int errCode = intent.getIntExtra("errcode", 0);
    switch (errCode) {
      case BaseResp.ErrCode.ERR_OK:
        ShareResultUtil.notifyShareResult(context, true);
        UIUtil.showToast("分享成功", false);
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        ShareResultUtil.notifyShareResult(context, false);
        UIUtil.showToast("已取消分享", false);
        break;
      case BaseResp.ErrCode.ERR_SENT_FAILED:
        ShareResultUtil.notifyShareResult(context, false);
        UIUtil.showToast("分享失败", false);
        break;
    }
  }

  private void handleMiniProgramRequest(Context context, Intent intent) {
    String message = intent.getStringExtra("message");
    // The message extra is parsed as a URI and handed to the app handler for dispatch, with null
    // as the second argument.
    AppRuntime.getNowHandler().dispatch(Uri.parse(message), null);
  }
}
