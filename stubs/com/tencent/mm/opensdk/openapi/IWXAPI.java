// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
  boolean registerApp(String appId);

  boolean isWXAppInstalled();

  boolean sendReq(BaseReq req);

  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
