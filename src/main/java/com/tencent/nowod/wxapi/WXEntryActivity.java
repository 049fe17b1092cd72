package com.tencent.nowod.wxapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.WxLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@TargetApi(3)
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * Created in onCreate; onNewIntent recreates it when it is null, but without calling
   * registerApp.
   */
  private IWXAPI wxApi;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtil.i("lcs_wx", "on create");
    super.onCreate(savedInstanceState);
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    wxApi.registerApp("YOUR_WX_APP_ID");
    try {
      // Exceptions from handleIntent are printed and swallowed; the activity finishes only if a
      // callback is dispatched.
      wxApi.handleIntent(getIntent(), this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Without setIntent, getIntent() below would still return the intent that first started the
    // activity.
    setIntent(intent);
    try {
      if (wxApi == null) {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
      }

      wxApi.handleIntent(getIntent(), this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onReq(BaseReq baseReq) {
    LogUtil.i("lcs_wx", "on req, BaseReq is " + baseReq);
    if (baseReq instanceof ShowMessageFromWX.Req) {
      WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) baseReq).message;
      if (wxMsg != null) {
        String extInfo = wxMsg.messageExt;
        // isEmpty also returns true for null, so startsWith is never called on null.
        if (!TextUtils.isEmpty(extInfo) && extInfo.startsWith("tnow://")) {
          // 发送唤醒广播
          Intent intent = new Intent("wx_share_receiver");
          // The explicit component sends the broadcast only to that receiver class in this app's
          // package.
          intent.setComponent(
              new ComponentName(AppConfig.getPackageName(), "com.tencent.now.share.receiver.WxShareReceiver"));
          intent.putExtra("type", 2);
          intent.putExtra("message", extInfo);
          sendBroadcast(intent);
        }
      }
    }
    // Runs for every request type, including those not matched above.
    finish();
  }

  @Override
  public void onResp(BaseResp baseResp) {
    LogUtil.i("lcs_wx", "on rsp");
    if (baseResp instanceof SendAuth.Resp) {
      LogUtil.i("lcs_wx", "rsp: SendAuth.Resp");

      // 登陆
      String code = ((SendAuth.Resp) baseResp).code;
      getWxLogin().handleCode(code);
    } else if (baseResp instanceof SendMessageToWX.Resp) {
      LogUtil.i("lcs_wx", "rsp: SendMessageToWX.Resp, error code is " + baseResp.errCode);
      // 发送分享结果消息给app
      Intent intent = new Intent("wx_share_receiver");
      intent.setComponent(
          new ComponentName(AppConfig.getPackageName(), "com.tencent.now.share.receiver.WxShareReceiver"));
      intent.putExtra("type", 1);
      intent.putExtra("errcode", baseResp.errCode);
      sendBroadcast(intent);
      // A share response that arrives during a WX login cancels that login.
      if (getWxLogin().isInLoginWx()) {
        getWxLogin().cancel();
      }
    } else {
      // Any other response type cancels the login without checking whether one is in progress.
      getWxLogin().cancel();
    }
    finish();
  }

  private WxLogin getWxLogin() {
    // Throws instead of returning null, so callers use the result directly and a missing component
    // fails the callback.
    WxLogin wxLogin = AccountRuntime.getComponent(WxLogin.class);
    if (wxLogin == null) {
      throw new RuntimeException("Login object should not be null");
    }
    return wxLogin;
  }
}
