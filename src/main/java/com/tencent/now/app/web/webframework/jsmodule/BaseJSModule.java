package com.tencent.now.app.web.webframework.jsmodule;

import android.app.Activity;

import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

/**
 * A named group of methods a page calls through jsbridge://name/method. Its methods marked
 * {@link NewJavascriptInterface} take the call's parameters; the provider creates the module on
 * the first call and calls onJsCreate, and onJsDestroy when the page goes.
 */
public abstract class BaseJSModule {
  protected BaseWebManager mWebManager;
  protected BaseWebAdapter mWebAdapter;
  protected Activity mActivity;

  public BaseJSModule(BaseWebManager webManager) {
    mWebManager = webManager;
    if (webManager != null) {
      mWebAdapter = webManager.getAdapter();
      if (webManager.getParentProxy() != null) {
        mActivity = webManager.getParentProxy().getActivity();
      }
    }
  }

  public abstract String getName();

  public abstract void onJsCreate();

  public abstract void onJsDestroy();

  /** For modules that work on a room; the others ignore it. */
  public void setRoomId(long roomId, long subRoomId) {
  }
}
