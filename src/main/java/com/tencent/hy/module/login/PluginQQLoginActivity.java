/*
 * Shows one button that starts QQ login through the app's login manager. On success the activity
 * closes and PluginLoginMgr reopens the room. On failure the error message is shown as a toast and
 * the activity also closes. Either way the user leaves this screen once the login attempt ends.
 */
package com.tencent.hy.module.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.PluginLoginMgr;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.nowod.R;

public class PluginQQLoginActivity extends AppActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_plugin_login);
    findViewById(R.id.btnLoginByQQ).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginByQQ();
      }
    });
  }

  void loginByQQ() {
    AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, null, new OnLoginResult() {
      @Override
      public void onSucceed() {
        // The activity is finished before reOpenRoom is called, so this screen does not stay
        // behind the reopened room.
        PluginQQLoginActivity.this.finish();
        AppRuntime.getComponent(PluginLoginMgr.class).reOpenRoom();
      }

      @Override
      public void onFail(int retCode, String errorMsg) {
        // errorMsg is shown exactly as the login manager returns it.
        UIUtil.showToast(errorMsg, true);
        PluginQQLoginActivity.this.finish();
      }
    });
  }
}
