/*
 * Holds the UI side of a web page: a ComponentManager created in attach drives the loading, title
 * and error views, and this class turns load and error events into calls on it. WebConfig may
 * supply the error, chrome and loading-complete listeners, and the getters fall back to defaults
 * here that forward to the component manager. Most methods act only between attach, which creates
 * the component manager, and destroy, which clears it. loadWithAdapter checks the config and URL,
 * shows loading and then has the adapter load through onUrlChanged.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.component.ComponentManager;
import com.tencent.now.app.web.webframework.component.ErrorViewController;
import com.tencent.now.app.web.webframework.component.IReceivedError;
import com.tencent.now.app.web.webframework.component.TitleController;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.webview.R;

/**
 * web页面用户交互事件的回调接口，webview初始化标题，toolbar，错误等交互逻辑在这里
 * 这个类，相当于webframework里面与界面相关的内容，包括ui更新，用户交互回调
 */
public class WebUiController
{

  /**
   * Created by attach and nulled by destroy; outside attach every use checks it for null.
   */
  private ComponentManager componentManager;
  private TitleController.TitleClickListener titleClickListener;
  private ErrorViewController.ErrorViewClickListener errorViewClickListener;
  /**
   * Handed to the component manager only when attach creates it, so setLoadingListener must be
   * called before the first attach.
   */
  private ComponentManager.OnLoadingListener loadingListener;

  private IReceivedError defaultReceivedError = new IReceivedError()
  {
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl)
    {
      if (componentManager != null)
      {
        // The host's description is passed on, but the text shown is the fixed network-failed
        // string.
        componentManager.onReceivedError(errorCode, description, WebUtil.getString(R.string.network_failed_try_again), failingUrl);
      }
    }
  };

  private WebChromeClient defaultChromeClient = new WebChromeClient()
  {
    @Override
    public void onReceivedTitle(WebView webView, String title)
    {
      super.onReceivedTitle(webView, title);
      if (!TextUtils.isEmpty(title)
          && !title.startsWith("http://")
          && !title.startsWith("https://")
          && !title.startsWith("app-host.example"))
      {
        if (componentManager != null)
        {
          componentManager.onReceivedTitle(webView, title);
        }
      }
    }
  };

  private OfflineWebView.OnLoadingPageCompleteListener defaultLoadingListener = new OfflineWebView.OnLoadingPageCompleteListener()
  {
    @Override
    public void onLoadingComplete()
    {
      if (componentManager != null)
      {
        componentManager.onLoadingPageComplete(WebUtil.getString(R.string.network_failed_try_again), false);
      }
    }
  };

  private WebConfig webConfig;
  private String url;

  public WebUiController(WebConfig config, String url, TitleController.TitleClickListener listener,
      ErrorViewController.ErrorViewClickListener errorViewClickListener)
  {
    this.webConfig = config;
    this.url = url;
    this.titleClickListener = listener;
    this.errorViewClickListener = errorViewClickListener;
  }

  public void destroy()
  {

    if (componentManager != null)
    {
      componentManager.destroy();
    }
    componentManager = null;
  }

  public void attach(ViewGroup parent, ViewGroup toolbarPanel)
  {
    // Only the first attach creates the manager, while every attach resets its loading state, so a
    // loaded or failed state from the previous load no longer makes isLoading true.
    if (componentManager == null)
    {
      componentManager = ComponentManager.create(this, parent, toolbarPanel);
      componentManager.setLoadingListener(loadingListener);
    }
    componentManager.getLoadingState().reset();

  }

  public WebConfig getWebConfig()
  {
    return webConfig;
  }

  public String getUrl()
  {
    return url;
  }

  public ErrorViewController.ErrorViewClickListener getErrorViewClickListener()
  {
    return errorViewClickListener;
  }

  public TitleController.TitleClickListener getTitleClickListener()
  {
    return titleClickListener;
  }

  public IReceivedError getReceivedError()
  {
    IReceivedError receivedError = webConfig.getReceivedErrorListener();
    // A listener from the config takes precedence over the default; webConfig must be non-null
    // here.
    return receivedError == null ? defaultReceivedError : receivedError;
  }

  public WebChromeClient getChromeClient()
  {
    WebChromeClient chromeClient = webConfig.getChromeClient();
    return chromeClient == null ? defaultChromeClient : chromeClient;
  }

  public OfflineWebView.OnLoadingPageCompleteListener getLoadingPageCompleteListener()
  {
    OfflineWebView.OnLoadingPageCompleteListener listener = webConfig.getLoadingCompleteListener();
    return listener == null ? defaultLoadingListener : listener;
  }

  public void showLoading()
  {
    if (componentManager != null)
    {
      componentManager.onLoadingPageBegin(true);
    }
  }

  public void clearLoading()
  {
    if (componentManager != null)
    {
      // Completes with empty text and true, where the default loading listener passes the failure
      // text and false.
      componentManager.onLoadingPageComplete("", true);
    }
  }

  /**
   * 页面加载错误，输出错误信息
   */
  public void showErrorMessage(String msg)
  {
    if (componentManager != null)
    {
      // Reports msg as the shown text with code 0, an empty description and no failing URL.
      componentManager.onReceivedError(0, "", msg, null);
    }
  }

  public boolean handleBackPress(BaseWebAdapter adapter)
  {
    // The press is handled here only when the adapter reports it consumed; ReactNativeAdapter
    // always reports false, so its pages return false.
    if (adapter != null && adapter.onBackPressed())
    {
      //关闭进度条等等处理
      if (componentManager != null)
      {
        componentManager.onBackPress();
      }
      return true;
    }
    return false;
  }

  /**
   * 添加loading监听
   */
  public void setLoadingListener(ComponentManager.OnLoadingListener listener)
  {
    // Null is ignored, so an earlier listener cannot be cleared through this method.
    if (listener != null)
    {
      this.loadingListener = listener;
    }
  }


  /**
   * 使用适配器进行加载
   */
  public void loadWithAdapter(boolean isNeedLoading, BaseWebAdapter adapter)
  {
    if (adapter == null)
    {
      return;
    }

    // With refresh disabled, a load-failed, unsafe-URL message is shown instead of loading.
    if (!webConfig.getEnableWebRefresh())
    {
      if (componentManager != null)
      {
        componentManager.onReceivedError(0, "", "加载失败，非安全URL", null);
      }
      return;
    }

    // The URL from the constructor is used; an empty one stops before any loading view is shown.
    if (TextUtils.isEmpty(url))
    {
      return;
    }

    if (componentManager != null)
    {
      // showLoading 加载单独控制，控制加载view
      componentManager.onLoadingPageBegin(isNeedLoading);
    }
    // WebViewAdapter loads or reloads the URL here, while ReactNativeAdapter unmounts and starts
    // its app again.
    adapter.onUrlChanged(url);
  }

  public void dismissLoading(boolean isLoading)
  {
    // Only true pauses the component manager; false has no effect.
    if (componentManager != null && isLoading)
    {
      componentManager.onPause();
    }

  }


  public boolean isLoading()
  {
    if (componentManager != null)
    {
      ComponentManager.LoadingState loadingState = componentManager.getLoadingState();
      // True once the page has finished loading or failed; attach resets this state.
      if (loadingState != null && (loadingState.isLoaded || loadingState.isFailed))
      {
        return true;
      }
    }
    return false;
  }

}
