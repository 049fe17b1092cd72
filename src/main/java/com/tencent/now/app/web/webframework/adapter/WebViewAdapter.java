/*
 * Hosts a page in a WebView through one WebViewHelper that createHelper makes and this class owns.
 * attachActivity adds the WebView and subscribes to anchor subscribe events, which are forwarded
 * to a JS handler named in the page params. Lifecycle, key, back, URL and view calls go to the
 * helper and are skipped while it is null, that is before createHelper and after release or
 * onLowMemory. release destroys the helper, clears the activity and unsubscribes.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;

import talvarix.internal.WebViewHelper;

/**
 * web 的容器
 * 这里的模型是,根据adpater生成对应的view
 */
public class WebViewAdapter extends BaseWebAdapter
{
  /**
   * Null before createHelper and after release or onLowMemory; each method checks it before use.
   */
  private WebViewHelper webViewHelper;
  //订阅结果变化回调
  private Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>()
  {
    @Override
    public void onEvent(AnchorSubscribeEvent subscribeEvent)
    {
      // Needs a zero result code, page params and a handler named under onSubscribeChange; the
      // helper then passes the event to that handler.
      if (subscribeEvent.resultCode == 0 && params != null)
      {
        String jsMethod = params.get("onSubscribeChange");

        if (!TextUtils.isEmpty(jsMethod) && webViewHelper != null)
        {
          webViewHelper.notifySubscribeState(jsMethod, subscribeEvent);
        }

      }
    }
  };

  @Override
  public IHelper createHelper(String bid)
  {
    // Made once and reused; the bid argument is not used for the WebView helper.
    if (webViewHelper == null)
    {
      webViewHelper = new WebViewHelper();
    }
    return webViewHelper;
  }

  @Override
  public void attachActivity(Activity activity)
  {
    super.attachActivity(activity);

    // Without createHelper first, no WebView is added and no subscription is made.
    if (webViewHelper == null)
    {
      LogUtil.e("WebViewAdapter", "onActivityCreate: wtf, WebView Helper is null, return");
      return;
    }
    webViewHelper.addWebView();
    // 订阅回调注册
    NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
  }


  @Override
  public void onPause()
  {
    super.onPause();

    if (webViewHelper != null)
    {
      webViewHelper.onPause();
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (webViewHelper != null)
    {
      webViewHelper.onResume();
    }
  }

  @Override
  public void release()
  {
    super.release();

    if (webViewHelper != null)
    {
      webViewHelper.destroy();
      webViewHelper = null;
    }
    // The activity is cleared here, after the base release and the helper's destroy.
    activity = null;
    // 反注册
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
  }


  @Override
  public void onLowMemory()
  {
    super.onLowMemory();

    // Destroys the helper outright. The subscription stays until release.
    if (webViewHelper != null)
    {
      webViewHelper.destroy();
      webViewHelper = null;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // True only when a helper exists and reports the key as handled for the current url.
    return webViewHelper != null && webViewHelper.sendJsCode(keyCode, url);

  }

  @Override
  public boolean onBackPressed()
  {
    // Returns the helper's goBack result; without a helper, false leaves the press to the host.
    return webViewHelper != null && webViewHelper.goBack();
  }

  @Override
  void onUrlChanged(String url)
  {
    if (webViewHelper != null)
    {
      webViewHelper.loadUrlOrReload(url);
    }
  }

  @Override
  boolean shouldLoadUrl(String url)
  {
    // The helper's loadUrlIfOnline result is returned; false when there is no helper.
    return webViewHelper != null && webViewHelper.loadUrlIfOnline(url);
  }


  @Override
  public View getContentView()
  {
    return webViewHelper != null ? webViewHelper.getWebView() : null;
  }

  @Override
  public View getToolbarView()
  {
    // The WebView is the content view, and its parent is offered as the toolbar view.
    return webViewHelper != null ? webViewHelper.getWebViewParent() : null;
  }

  @Override
  public void onTrimMemory(int level)
  {
    // Unlike ReactNativeAdapter's fixed event name, the JS method name comes from the
    // visibilitychange page param; without params nothing is sent.
    if (params != null)
    {
      String jsMethod = params.get("visibilitychange");
      if (webViewHelper != null)
      {
        webViewHelper.sendStateToJs(level, jsMethod);
      }
    }
  }

  @Override
  public int getProgress()
  {
    // Fixed at 0, where ReactNativeAdapter returns 1.
    return 0;
  }

  @Override
  public void registerJsModules(JsModuleProvider jsModuleRegistry)
  {
    if (webViewHelper != null)
    {
      webViewHelper.setJsModuleProvider(jsModuleRegistry);
    }
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

  public void setRefreshListener(IWebRefreshParent.RefreshListener listener)
  {
    // The listener is set only before the helper is attached; later calls are ignored.
    if (webViewHelper != null && !webViewHelper.isAttached())
    {
      webViewHelper.setRefreshListener(listener);
    }
  }


}
