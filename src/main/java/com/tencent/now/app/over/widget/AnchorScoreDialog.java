/*
 * Anchor score page shown as a fixed-size web dialog fragment. AnchorOverActivity passes the page
 * URL under "url" in its arguments. The overrides here supply the layout, the web container, a
 * config with offline cache on, no loading indicator and no title bar, and a filtering title
 * client. The page can be closed by the native close button or by the page calling
 * closeScoreDialog on the "ui" JS module registered here.
 */
package com.tencent.now.app.over.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.nowod.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import javax.inject.Provider;

public class AnchorScoreDialog extends BaseWebDialogFragment {
  private ImageView closeButton;
  private View.OnClickListener emptyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

    }
  };

  @Override
  public int getLayoutId() {
    return R.layout.anchor_score_web_dialog_layout;
  }

  @Override
  public FrameLayout findWebContainer(View rootView) {
    return (FrameLayout) rootView.findViewById(R.id.web_container);
  }

  /**
   * The page container and the web container are the same view.
   */
  @Override
  public FrameLayout findPageContainer(View rootView) {
    return (FrameLayout) rootView.findViewById(R.id.web_container);
  }

  @Override
  public void initViews(View rootView) {
    closeButton = (ImageView) rootView.findViewById(com.tencent.av.R.id.close_btn);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Allowing state loss lets the close button dismiss the dialog even after the activity has
        // saved its state.
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public void onWebViewReady(OfflineWebView webView) {
  }

  /**
   * A transparent background lets the layout's own shape show. The window is fixed at 296×458 dp
   * whatever the screen size.
   */
  @Override
  public void onDialogCreated(Dialog dialog) {
    if (dialog != null) {
      Window w = dialog.getWindow();
      if (w != null) {
        w.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        w.setLayout(DeviceManager.dip2px(getActivity(), 296), DeviceManager.dip2px(getActivity(),
            458));
      }
    }
  }

  /**
   * Titles are ignored in the test environment, when empty, or when they look like an address,
   * meaning they start with a scheme or the site's host; only other titles reach updateTitle.
   */
  private final WebChromeClient webChromeClient = new WebChromeClient() {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);

      if (BasicUtils.isTestEnvironment()) {
        return;
      }

      if (!TextUtils.isEmpty(title)) {
        if (!title.startsWith("http://") && !title.startsWith("https://") &&
            !title.startsWith("now" +
                ".qq" + ".com")) {
          updateTitle(title);
        }
      }
    }
  };

  private void updateTitle(String title) {
  }

  @Override
  public WebConfig createWebConfig() {
    WebConfig.Builder builder = new WebConfig.Builder();
    return builder.setEnableOfflineCache(true).setLoading(false).setEnableTitleBar(false)
        .setChromeClient(webChromeClient).build();
  }

  @Override
  public void registerJsModules(final JsModuleProvider jsModuleProvider) {
    super.registerJsModules(jsModuleProvider);
    // Registered after the base modules, so this dialog supplies its own "ui" module; each get
    // call creates a new ScoreJsInterface bound to the current web manager.
    jsModuleProvider.register("ui", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new ScoreJsInterface(jsModuleProvider.getWebManager());
      }
    });
  }



  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Adds closeScoreDialog to the standard UI interface for the page to call; its values map is
   * ignored.
   */
  class ScoreJsInterface extends UIJavascriptInterface {

    public ScoreJsInterface(BaseWebManager baseWebManager) {
      super(baseWebManager);
    }

    @NewJavascriptInterface
    public void closeScoreDialog(Map<String, String> values) {
      AnchorScoreDialog.this.dismiss();
    }
  }

}
