// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
// The API answers from this device: WeChat counts as installed only when its package is, requests are
// handed to it by intent, and the entry activity's intent is decoded back into the request/response
// objects (the same bundle keys toBundle writes).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WXAPIFactory {

  private static final String WX_PACKAGE = "com.tencent.mm";

  public static IWXAPI createWXAPI(Context context, String appId) {
    return createWXAPI(context, appId, false);
  }

  public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
    return new IWXAPI() {
      private String registeredAppId = appId;

      @Override
      public boolean registerApp(String id) {
        registeredAppId = id;
        return isWXAppInstalled();
      }

      @Override
      public boolean isWXAppInstalled() {
        try {
          context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
          return true;
        } catch (PackageManager.NameNotFoundException e) {
          return false;
        }
      }

      @Override
      public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) {
          return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        if (intent == null) {
          return false;
        }
        intent.putExtras(bundle);
        intent.putExtra("_mmessage_appPackage", context.getPackageName());
        intent.putExtra("_wxapi_appid", registeredAppId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
      }

      @Override
      public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getExtras() == null) {
          return false;
        }
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("_wxapi_command_type", 0);
        boolean isResp = bundle.containsKey("_wxapi_baseresp_errcode");
        if (isResp) {
          BaseResp resp;
          if (type == SendAuth.TYPE) {
            resp = new SendAuth.Resp();
          } else if (type == SendMessageToWX.TYPE) {
            resp = new SendMessageToWX.Resp();
          } else {
            return false;
          }
          resp.fromBundle(bundle);
          handler.onResp(resp);
          return true;
        }
        if (type == ShowMessageFromWX.TYPE) {
          ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
          req.fromBundle(bundle);
          handler.onReq(req);
          return true;
        }
        return false;
      }
    };
  }
}
