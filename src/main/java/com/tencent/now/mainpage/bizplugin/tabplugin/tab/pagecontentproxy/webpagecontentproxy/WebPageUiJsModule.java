/*
 * Bridges the tab's web page and the native UI: methods marked NewJavascriptInterface take string
 * maps from the page and turn them into EventCenter events for the live button or into stored
 * callback names. Those names are passed back to the page through JSCallDispatcher when the right
 * button or a pull-down refresh fires. UiCallback forwards button and pull-down events to the
 * hosting proxy, so setUiCallback must be called before they reach it.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.text.TextUtils;
import android.view.View;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.event.JsSetLiveBtnVisibleEvent;
import com.tencent.now.mainpage.event.StartBtnHideEvent;

import java.util.Map;

public class WebPageUiJsModule extends UIJavascriptInterface {
  private UiCallback uiCallback;
  // 右侧按钮的回调
  private String rightCallback;
  // 右侧按钮上的文字
  private String rightText;
  // 页面下拉刷新回调
  private String pullDownCallback;

  public WebPageUiJsModule(
      BaseWebManager baseWebManager) {
    super(baseWebManager);
  }

  public void setUiCallback(UiCallback uiCallback) {
    this.uiCallback = uiCallback;
  }

  /**
   * Null until the page enables pull-down with a callback; a later disable leaves the last name in
   * place.
   */
  public String getPullDownCallback() {
    return pullDownCallback;
  }

  // 右侧按钮点击，回调到页面
  public void onRightButtonClick() {
    // Dispatches the callback name from the latest setPageRightButton with code 0; before any such
    // call the event name is null.
    if (mWebManager != null) {
      LogUtil.i("UIJavascriptInterface", "right button click, mCallback is " + rightCallback);
      new JSCallDispatcher(mWebManager)
          .setEventName(rightCallback)
          .setCode(0)
          .dispatch();
    }
  }

  @NewJavascriptInterface
  public void setliveBtnState(Map<String, String> params) {
    String visible = params.get("visible");
    if (!TextUtils.isEmpty(visible)) {
      // Only the string 0 hides the button; any other non-empty value shows it, and a missing or
      // empty value posts no event.
      boolean hide = "0".equals(visible);
      EventCenter.post(new StartBtnHideEvent(hide));
    }
  }

  @NewJavascriptInterface
  public void setLiveBtnVisible(Map<String, String> params) {
    String visible = params.get("visible");
    String tabTag = params.get("tab");
    // Both values are passed on unchecked, including null for missing keys.
    EventCenter.post(new JsSetLiveBtnVisibleEvent(visible, tabTag));
  }

  @NewJavascriptInterface
  public void setPageRightButton(Map<String, String> mapParams) {
    // The button shows only when hidden is exactly 0, so a missing key hides it; the icon is
    // always R.drawable.web_share, whatever image holds.
    boolean show = "0".equals(mapParams.get("hidden"));
    String iconId = mapParams.get("image");
    rightCallback = mapParams.get("callback");
    rightText = mapParams.get("text");
    LogUtil.i("UIJavascriptInterface", "setPageRightButton: iconId is " + iconId + ", mCallback is " + rightCallback
        + ", mIconText is " + rightText);
    if (uiCallback != null) {
      uiCallback.showRightButton(R.drawable.web_share, show);
    }
  }

  @Override
  public void onPullDownSuccess(Map<String, String> params, IWebRefreshParent refreshParent) {
    super.onPullDownSuccess(params, refreshParent);
    if (uiCallback != null) {
      uiCallback.onPullDownDone();
    }
  }

  @Override
  public void onPullDownEnable(Map<String, String> params, final IWebRefreshParent refreshParent) {
    // Only the exact string true enables pull-down; anything else, including a missing key,
    // disables it.
    boolean enable = "true".equals(params.get("enable"));
    LogUtil.i("UIJavascriptInterface", "setPullDown: enable = " + enable);
    if (refreshParent != null) {
      if (enable) {
        pullDownCallback = params.get("callback");
        // The listener reads pullDownCallback at refresh time, so it always uses the latest stored
        // name.
        refreshParent.setRefreshListener(new IWebRefreshParent.RefreshListener() {
          @Override
          public <T extends View> void onRefresh(T refreshView) {
            LogUtil.i("UIJavascriptInterface", "setPullDown: OnRefreshListener: callback = " + pullDownCallback);
            if (uiCallback != null) {
              uiCallback.onPullDownRefresh(pullDownCallback, refreshParent);
            }
          }
        });
        refreshParent.setEnableRefresh(true);
      } else {
        refreshParent.setEnableRefresh(false);
      }
    }
  }


  /**
   * Implemented by the hosting page proxy; NearbyPageContentProxy overrides onPullDownRefresh and
   * onPullDownDone with these signatures.
   */
  interface UiCallback {
    void showRightButton(int iconId, boolean show);
    void onPullDownRefresh(String callback, IWebRefreshParent refreshParent);
    void onPullDownDone();
  }
}
