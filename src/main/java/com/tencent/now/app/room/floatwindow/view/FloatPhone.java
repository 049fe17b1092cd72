/*
 * Wraps one view shown as a system overlay window through WindowManager. Callers set the size,
 * view and gravity/position, then call show(). show() adds the window once the overlay permission
 * is available, updatePosition() moves it within screen limits, and dismiss() removes it. The
 * position is kept both in layoutParams and in posX/posY, which FloatWindow reads back while
 * dragging. setView must come before show, because show adds whatever view is stored.
 */
package com.tencent.now.app.room.floatwindow.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.FloatPermissionRequestActivity;
import com.tencent.now.app.room.floatwindow.listener.PermissionListener;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;

public class FloatPhone {

  private final Context context;
  private final WindowManager windowManager;
  private final WindowManager.LayoutParams layoutParams;
  private View view;
  private int posX;
  private int posY;
  /**
   * Vertical drag limits: the top stays at least 44dp down, and the bottom leaves room for the
   * status bar height plus 48dp.
   */
  private int minTop;
  private int bottomOffset;

  public FloatPhone(Context context) {
    this.context = context;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams();
    minTop = AppUtils.ui.dp2px(44.0F);
    bottomOffset = AppUtils.ui.getStatusBarHeight() + AppUtils.ui.dp2px(48.0F);
  }

  public void setSize(int width, int height) {
    layoutParams.width = width;
    layoutParams.height = height;
  }

  public void setView(View view) {
    int type;
    // From API 26 overlays must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    // Touches outside the window pass through and the window never takes key focus, so the app
    // beneath keeps its input.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    layoutParams.type = type;
    layoutParams.windowAnimations = 0;
    this.view = view;
  }

  public void setGravityAndPosition(int gravity, int x, int y) {
    layoutParams.gravity = gravity;
    layoutParams.x = posX = x;
    layoutParams.y = posY = y;
  }

  public void show() {
    // On API 23 or higher without the permission, and on any lower API, the add waits for the
    // callback from FloatPermissionRequestActivity. A denial leaves the window unadded.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FloatWindowUtils.hasOverlayPermission()) {
      layoutParams.format = PixelFormat.RGBA_8888;
      windowManager.addView(view, layoutParams);
    } else {
      FloatPermissionRequestActivity.request(context, new PermissionListener() {
        @Override
        public void onPermissionGranted() {
          layoutParams.format = PixelFormat.RGBA_8888;
          windowManager.addView(view, layoutParams);
        }

        @Override
        public void onPermissionDenied() {

        }
      });
    }
  }

  public void dismiss() {
    try {
      // removeViewImmediate throws if the view was never added, for example after a denial, so
      // failures are only logged.
      windowManager.removeViewImmediate(view);
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  /**
   * Clamps the position to the screen of the top visible activity, or of the app context if none
   * is visible. x is kept at least 5px from each side, and y is kept between minTop and the screen
   * height minus the view height minus bottomOffset. For example, with a screen width of 1080 and
   * a view width of 300, x = 900 becomes 775.
   */
  public void updatePosition(int x, int y) {
    if (x < 5) {
      x = 5;
    }
    Context ct = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (ct == null) {
      ct = AppRuntime.getContext();
    }
    int screenWidth = DeviceManager.getScreenWidth(ct);
    int screenHeight = DeviceManager.getScreenHeight(ct);
    // 预留5pixel
    if (x > screenWidth - view.getWidth() - 5) {
      x = screenWidth - view.getWidth() - 5;
    }
    if (y < minTop) {
      y = minTop;
    }
    if (y > screenHeight - view.getHeight() - bottomOffset) {
      y = screenHeight - view.getHeight() - bottomOffset;
    }
    layoutParams.x = posX = x;
    layoutParams.y = posY = y;
    windowManager.updateViewLayout(view, layoutParams);
  }

  /**
   * Last applied position, used by the drag handler as the base for each move.
   */
  int getX() {
    return posX;
  }

  int getY() {
    return posY;
  }

  View getView() {
    return view;
  }
}
