/*
 * Sets the status bar colour and icon style for an activity's window or a bare window; on API
 * levels below 23 both overloads do nothing. Each one lays content out behind the status bar and
 * optionally asks for dark status bar icons. It then drops translucent status mode and enables the
 * window's own bar background so the given colour is drawn.
 */
package com.tencent.misc.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarUtil
{
  public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar)
  {
    if ((activity == null) || (activity.getWindow() == null))
      return;
    Window window = activity.getWindow();
    if (Build.VERSION.SDK_INT >= 23)
    {
      int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      if (lightStatusBar)
        visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      window.getDecorView().setSystemUiVisibility(visibility);
      // The status bar colour only takes effect once the translucent flag is cleared and the
      // window draws bar backgrounds.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }

  /**
   * Same steps as the Activity overload, for callers that hold only a Window.
   */
  public static void setStatusBarColor(Window window, int color, boolean lightStatusBar)
  {
    if (window == null)
      return;
    if (Build.VERSION.SDK_INT >= 23)
    {
      int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      if (lightStatusBar)
        visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      window.getDecorView().setSystemUiVisibility(visibility);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }
}
