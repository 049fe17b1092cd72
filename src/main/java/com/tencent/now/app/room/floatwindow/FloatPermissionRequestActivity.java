/*
 * Bridge activity that asks for the overlay permission and reports the outcome to one listener
 * held in a static field. request stores the listener and starts this activity in a new task;
 * onCreate reports a grant at once when no check is needed, otherwise opens the system request,
 * whose result arrives in onActivityResult and is judged by API level in dispatchPermissionResult.
 * The listener is cleared after each report.
 */
package com.tencent.now.app.room.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.floatwindow.listener.PermissionListener;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.framework.baseactivity.AppActivity;

public class FloatPermissionRequestActivity extends AppActivity {

  /**
   * Only one request is tracked; a newer request overwrites a listener still waiting.
   */
  private static PermissionListener pendingListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (FloatWindowUtils.needCheckPermission()) {
      FloatWindowUtils.requestWindowPermission(this);
    } else {// permission granted
      if (pendingListener != null) {
        pendingListener.onPermissionGranted();
      }
      pendingListener = null;
      finish();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // On devices matched by the vendor check at API 25 and up, a missing permission is rechecked
    // and dispatched one second later instead of at once; finish below still runs right away.
    if (FloatWindowUtils.isHuaweiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      if (!FloatWindowUtils.hasOverlayPermission()) {
        ThreadCenter.postDelayedUITask(new Runnable() {
          @Override
          public void run() {
            dispatchPermissionResult();
            LogUtil.i("PermissionTipsActivity", "onActivityResult hasPermission " + FloatWindowUtils.hasOverlayPermission() + " checkOp " + FloatWindowUtils.checkFloatOp());
          }
        }, 1000);
      } else {// after n_mr1 with permission
        dispatchPermissionResult();
      }
    } else {// the other systems
      dispatchPermissionResult();
    }

    finish();
  }

  private void dispatchPermissionResult() {
    if (pendingListener != null) {
      // Below API 19 counts as granted, 19 to 22 rely on checkFloatOp, 23 and up on
      // hasOverlayPermission; for example API 21 with checkFloatOp true calls onPermissionGranted.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FloatWindowUtils.hasOverlayPermission()) {
          LogUtil.i("PermissionTipsActivity", "onActivityResult >23  and success");
          pendingListener.onPermissionGranted();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
          Build.VERSION.SDK_INT < Build.VERSION_CODES.M && FloatWindowUtils.checkFloatOp()) {
          LogUtil.i("PermissionTipsActivity", "onActivityResult >19 <23  and success");
          pendingListener.onPermissionGranted();
        } else {
          pendingListener.onPermissionDenied();
          LogUtil.i("PermissionTipsActivity", "onActivityResult >19 final fail");
        }
      } else {// under 4.4: permission granted by default
        pendingListener.onPermissionGranted();
        LogUtil.i("PermissionTipsActivity", "onActivityResult <19 final success");
      }
    }

    pendingListener = null;
  }

  /**
   * A null listener starts nothing. The new-task flag lets a non-activity context such as the
   * application start this activity.
   */
  public static synchronized void request(Context context,  PermissionListener l) {
    if (l != null) {
      pendingListener = l;
      Intent starter = new Intent(context, FloatPermissionRequestActivity.class);
      starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(starter);
    }
  }
}
