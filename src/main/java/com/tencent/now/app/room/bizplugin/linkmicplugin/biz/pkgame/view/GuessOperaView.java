/*
 * Hosts an offline-cached web page inside a given LinearLayout and lets that page resize its own
 * web view through a JavaScript module registered as "link". The constructor hides the layout and
 * builds a BaseWebManager through WebBuilder, with this class as the parent proxy. loadUrl shows
 * the layout and loads a page once. reset hides the layout and allows the next load. destroy
 * releases the adapter and the manager for good. A helper callback captures the created
 * OfflineWebView, and PendantJsModule.setPendantSize later sizes it.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.Map;

import javax.inject.Provider;

public class GuessOperaView implements IWebParentProxy {

  private static final String TAG = "GuessOperaView";

  /**
   * If this is null, nothing is built, so loadUrl and destroy return without doing anything.
   */
  private LinearLayout parentLayout;
  private BaseWebAdapter webAdapter;
  private BaseWebManager webManager;
  private OfflineWebView offlineWebView;
  /**
   * Set by loadUrl and cleared only by reset, so a second loadUrl is ignored until reset runs.
   */
  private boolean loading;  // 需不需要重新load

  public GuessOperaView(LinearLayout parentLayout) {
    this.parentLayout = parentLayout;
    if (this.parentLayout == null) {
      LogUtil.e(TAG, "GuessOperaView  llParent is null");
      return;
    }
    // Kept hidden until loadUrl has a page to show.
    parentLayout.setVisibility(View.GONE);
    initWebView();
  }

    private void initWebView() {
      buildWebManager();
      // The adapter comes from the manager that was just built; views are attached only when the
      // adapter exists, otherwise the manager stays set with nothing attached.
      webAdapter = webManager.getAdapter();
      if (webAdapter == null) {
        LogUtil.e(TAG, "Web Wrapper init failed");
      } else {
        webManager.attachViews(null, this.parentLayout);
      }
    }

    /**
     * Synchronized so that two callers cannot both pass the loading check and load twice.
     */
    public synchronized void loadUrl(String url) {
      if (loading) {
        return;
      }
      if (webManager == null) {
        return;
      }
      loading = true;
      this.parentLayout.setVisibility(View.VISIBLE);
      webManager.loadUrl(url);
      LogUtil.i(TAG, "Guess Webview loadUrl " + url);
    }


    /**
     * Hides the page and clears loading but keeps the manager, so the next loadUrl reuses the same
     * web view.
     */
    public void reset(){
      if (this.parentLayout!=null)
      {
        parentLayout.setVisibility(View.GONE);
      }
      loading = false;
    }



  private void buildWebManager() {
    // Passing this makes the class the parent proxy that the framework asks for the activity, the
    // fragment manager and the web config.
    WebBuilder webBuilder = new WebBuilder(null, this);
    webBuilder.setWebViewHelper(new IWebViewHelper() {
      @Override
      public void onWebViewCreated(OfflineWebView offlineWebView) {
        // Captured so that setPendantSize can later change this web view's layout params.
        GuessOperaView.this.offlineWebView = offlineWebView;
        if (GuessOperaView.this.offlineWebView != null) {
          LogUtil.i(TAG,
              "step1, offline WebView: " + GuessOperaView.this.offlineWebView.getLeft()
                  + ", offline WebView top "
                  + GuessOperaView.this.offlineWebView.getTop());
        }
      }
    });
    // The cast picks the IReactNativeHelper overload for the null argument; no React Native helper
    // is used.
    webBuilder.setReactNativeHelper((IReactNativeHelper) null);
    // Adds the "link" module on top of the base registry's modules.
    webBuilder.setJsModuleRegistry(new LinkJsModuleRegistry());
    webManager = webBuilder.build();
  }

  @Override
  public void closeCurrentPage() {
    // A close request from the page releases everything, the same as destroy.
    destroy();
  }

  @Override
  public Activity getParentActivity() {
    Activity parentActivity = null;
    try {
      // When the layout's context is not an Activity, or parentLayout is null, the exception is
      // swallowed and null is returned.
      parentActivity = (Activity) parentLayout.getContext();
    } catch (Exception e) {

    }

    return parentActivity;
  }

  @Override
  public FragmentManager getNormalFragmentManager() {
    FragmentManager manager = null;
    try {
      // Gives null unless the layout's context is a FragmentActivity.
      FragmentActivity activity = (FragmentActivity) parentLayout.getContext();
      manager = activity.getFragmentManager();
    } catch (Exception e) {

    }

    return manager;
  }

  @Override
  public WebConfig createWebConfig() {
    WebConfig.Builder builder = new WebConfig.Builder();
    // No title bar, and the offline cache is on, so the page can be served from cached resources.
    builder.setEnableTitleBar(false).setEnableOfflineCache(true);
    return builder.build();
  }

  /**
   * Afterwards webManager is null and loadUrl returns early; only the constructor builds the
   * manager, so a destroyed view never shows a page again.
   */
  public void destroy() {
    if (null == parentLayout) {
        return;
    }
    if (webAdapter != null) {
      webAdapter.release();
    }
    if (webManager != null) {
      webManager.release();
    }
    webAdapter = null;
    webManager = null;

    parentLayout.setVisibility(View.GONE);
    
    
  }
  /**
   * JavaScript module named "link" through which the loaded page controls the size of its own web
   * view.
   */
  class PendantJsModule extends BaseJSModule {

    PendantJsModule(BaseWebManager manager) {
      super(manager);
    }

    @Override
    public String getName() {
      // Must match the key used in LinkJsModuleRegistry.registerModules.
      return "link";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    /**
     * Sizes the web view from dp "width" and "height"; if both are 0, it falls back to percentages
     * of the screen. A parse failure leaves the size as it was and answers nothing; otherwise the
     * page's "callback" is answered with code 1.
     */
    @NewJavascriptInterface
    public void setPendantSize(Map<String, String> map) {
      if (map != null) {
        int width = 0;
        int height = 0;
        try {
          // A missing or non-numeric value makes Integer.valueOf throw NumberFormatException,
          // which the catch turns into an early return.
          width = AppUtils.ui.dp2px(Integer.valueOf(map.get("width")));
          height = AppUtils.ui.dp2px(Integer.valueOf(map.get("height")));
          if (width == 0 && height == 0) {
            int widthRatio = Integer.valueOf(map.get("width_ratio"));
            int heightRatio = Integer.valueOf(map.get("height_ratio"));
            // The multiplication runs before the division, so width_ratio 50 on a 1080-pixel-wide
            // screen gives 1080 * 50 / 100 = 540.
            width = AppUtils.ui.getDisplayMetrics().widthPixels * widthRatio / 100;
            height = AppUtils.ui.getDisplayMetrics().heightPixels * heightRatio / 100;
          }
        } catch (Exception e) {
          LogUtil.logException(e);
          return;
        }

        LogUtil.i(TAG, "Guess Webview width " + width + " height " + height);

        ViewGroup.LayoutParams lp = offlineWebView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        offlineWebView.setLayoutParams(lp);
        // Answers the function named by "callback" with code 1, and only after the new size has
        // been applied.
        JSCallDispatcher jsCallDispatcher = new JSCallDispatcher(mWebManager);
        jsCallDispatcher.setEventName(map.get("callback"))
            .setCode(1)
            .setUseOldFunc(false)
            .dispatch();
      }
    }
  }

  /**
   * Registry handed to WebBuilder; it keeps the base modules and adds "link".
   */
  class LinkJsModuleRegistry extends BaseJSModuleRegistry {

    @Override
    public void registerModules(final JsModuleProvider provider) {
      super.registerModules(provider);
      // Each get() builds a new PendantJsModule bound to the provider's web manager.
      provider.register("link", new Provider<Object>() {
        @Override
        public Object get() {
          return createModule();
        }

        public BaseJSModule createModule() {
          return new PendantJsModule(provider.getWebManager());
        }
      });
    }
  }
}
