/*
 * Opens the share panel by starting ShareProxyActivity from the topmost visible activity, passing
 * the caller's bundle as intent extras; when no activity is visible, nothing is started.
 */
package com.tencent.now.share.shareweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class ShareInWebHelper {

  private ShareInWebHelper() {

  }

  public static void showSharePanel(Bundle bundle) {
    LogUtil.i("ShareInWebHelper", "[test][share] showSharePanel "+System.currentTimeMillis());
    Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (context != null) {
      final Intent intent = new Intent(context, ShareProxyActivity.class);
      intent.putExtras(bundle);
      context.startActivity(intent);
    }
  }
}
