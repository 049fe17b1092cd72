// Stand-in for the face-value privilege module's web entry (a separate plugin of the maker, not in
// the first commit): opens the privilege page in the app's web activity, telling it where it was
// opened from.
package com.tencent.facevalue.module.privilege.logic;

import android.content.Intent;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;

public class PrivilegeWebMgr {

  public static void openPrivilegePage(int from) {
    Intent intent = new Intent(AppRuntime.getContext(), WebActivity.class);
    intent.putExtra("url", "https://now.example/h5/privilege.html?_bid=2336&from=" + from);
    StartWebViewHelper.startWebView(AppRuntime.getContext(), intent);
  }
}
