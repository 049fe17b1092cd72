package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Intent;

import com.tencent.webview.R;

/**
 * The user's credit page (why sending is forbidden and how to raise the credit), shown as a web
 * page; its address is the user_credit_url setting.
 */
public class UserCreditWebActivity extends WebActivity {

  public static void startUserCreditWebActivity(Activity activity) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, UserCreditWebActivity.class);
    intent.putExtra("url", activity.getString(R.string.user_credit_url));
    StartWebViewHelper.startWebView(activity, intent);
  }
}
