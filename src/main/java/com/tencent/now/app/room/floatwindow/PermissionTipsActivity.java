/*
 * Tips screen for the floating window permission. The left button refuses: it clears the setting
 * flag, tears down through destroy and finishes. The right button asks
 * FloatPermissionRequestActivity and either shows the window or tears down, depending on the
 * result. Leaving without a grant, by back or by destruction, also runs destroy.
 */
package com.tencent.now.app.room.floatwindow;

import android.os.Bundle;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.listener.PermissionListener;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.room.R;

/**
 * Show float window permission,
 */
public class PermissionTipsActivity extends AppActivity {

  /**
   * Set true only by a grant; it keeps onBackPressed and onDestroy from tearing down a window just
   * shown.
   */
  private boolean permissionGranted;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permissiontips);
    findViewById(R.id.dialogLeftBtn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        FloatWindowUtils.setShowSetting(false);
        AppRuntime.getComponent(FloatWindowComponent.class).destroy();
        finish();
      }
    });
    findViewById(R.id.dialogRightBtn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        FloatPermissionRequestActivity.request(AppRuntime.getContext(), new PermissionListener() {
          @Override public void onPermissionGranted() {
            LogUtil.i("PermissionTipsActivity", "onSuccess");
            permissionGranted = true;
            AppRuntime.getComponent(FloatWindowComponent.class).showFloatWindowInternal();
            finish();
          }

          @Override public void onPermissionDenied() {
            LogUtil.i("PermissionTipsActivity", "onFail  ");
            permissionGranted = false;
            AppRuntime.getComponent(FloatWindowComponent.class).destroy();
            FloatWindowUtils.setShowSetting(false);
            finish();
          }
        });
      }
    });
  }

  /**
   * Back finishes the activity, so without a grant destroy runs here and again in onDestroy.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    if (!permissionGranted) {
      AppRuntime.getComponent(FloatWindowComponent.class).destroy();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (!permissionGranted) {
      AppRuntime.getComponent(FloatWindowComponent.class).destroy();
    }
  }
}
