/*
 * Receives a broadcast and, whatever its intent holds, creates a WeChat OpenSDK API object and
 * registers AppConfig's WeChat app id with it.
 */
package com.tencent.hy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.utils.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
      IWXAPI api = WXAPIFactory.createWXAPI(context, null);
      api.registerApp(AppConfig.getWxAppId());
  }
}
