/*
 * Wraps the page host's IWebParentProxy and caches what it returns. getActivity and getWebConfig
 * ask the host once and reuse a non-null answer, while release drops the host, activity and
 * fragment. setStatusBarColor uses only the cached activity, so it has an effect only after
 * getActivity has cached one.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.now.app.web.webframework.WebConfig;

/**
 * web 页面宿主的代理
 */
public class WebParentProxy
{
  private IWebParentProxy parentProxy;

  private Activity activity;
  private Fragment fragment;
  private WebConfig webConfig;


  WebParentProxy(IWebParentProxy parentProxy)
  {
    this.parentProxy = parentProxy;
  }

  public Activity getActivity()
  {
    // The host's answer is cached only when non-null; a null answer makes the next call ask again.
    if (activity != null)
    {
      return activity;
    }
    if (parentProxy != null)
    {
      activity = parentProxy.getParentActivity();
      return activity;
    }
    return null;
  }


  public FragmentManager getFragmentManager()
  {
    return parentProxy != null ? parentProxy.getNormalFragmentManager() : null;
  }

  WebConfig getWebConfig()
  {
    // release does not clear this, so a config fetched earlier is still returned after release.
    if (webConfig != null)
    {
      return webConfig;
    }
    if (parentProxy != null)
    {
      webConfig = parentProxy.createWebConfig();
    }

    return webConfig;
  }


  public void closePage()
  {
    if (parentProxy != null)
    {
      parentProxy.closeCurrentPage();
    }
  }

  public void release()
  {
    activity = null;
    parentProxy = null;
    fragment = null;
  }


  /**
   * 设置 statusbar 的颜色，仅支持 api>=21 的机器
   */
  public void setStatusBarColor(int color)
  {
    // Needs an activity cached by getActivity and API 21 or later, where Window.setStatusBarColor
    // exists; translucency is cleared and bar backgrounds drawn so the color shows.
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {

      Window window = activity.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }
}
