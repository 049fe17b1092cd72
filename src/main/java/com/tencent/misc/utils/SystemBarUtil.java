package com.tencent.misc.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

public class SystemBarUtil
{
  /**
   * Does nothing below API 23 or when the activity has no window.
   */
  public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar)
  {
    if ((activity == null) || (activity.getWindow() == null))
      return;
    Window window = activity.getWindow();
    if (Build.VERSION.SDK_INT >= 23)
    {
      // layout stable | layout fullscreen, plus light status bar when requested
      int visibility = 1280;
      if (lightStatusBar)
        visibility |= 8192;
      window.getDecorView().setSystemUiVisibility(visibility);
      // Translucent status is cleared and system bar backgrounds are drawn; setStatusBarColor has
      // no effect without both.
      window.clearFlags(67108864);
      window.addFlags(-2147483648);
      window.setStatusBarColor(color);
    }
  }

  /**
   * Same steps as the Activity overload, for a window passed in directly.
   */
  public static void setStatusBarColor(Window window, int color, boolean lightStatusBar)
  {
    if (window == null)
      return;
    if (Build.VERSION.SDK_INT >= 23)
    {
      // layout stable | layout fullscreen, plus light status bar when requested
      int visibility = 1280;
      if (lightStatusBar)
        visibility |= 8192;
      window.getDecorView().setSystemUiVisibility(visibility);
      window.clearFlags(67108864);
      window.addFlags(-2147483648);
      window.setStatusBarColor(color);
    }
  }
}
