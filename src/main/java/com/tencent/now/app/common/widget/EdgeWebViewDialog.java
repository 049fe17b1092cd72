/*
 * Shows a web page in a bottom-anchored dialog whose height is the screen width divided by a
 * ratio; newInstance packs the options into arguments and onCreate unpacks them. The page can call
 * linkGuessPush on the "data" JS module. That call remembers the page's callback name, asks the
 * "game_extension" extension for a game id and match type, and answers the callback at once. While
 * the dialog lives it is registered as "edge_web_extension", so later cmd 0 messages carrying a
 * game id reach the same callback. An optional auto-close timer and the close/back buttons are set
 * up once the views and activity exist.
 */
package com.tencent.now.app.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

public class EdgeWebViewDialog extends BaseWebDialogFragment implements ThreadCenter.HandlerKeyable {

  private String logTag = "EdgeWebViewDialog";
  private ColorDrawable backgroundDrawable;
  private double heightRatio;
  private boolean backgroundTransparent;

  private boolean displayCloseBtn;
  private int closeBtnType;
  private String closeBtnPosition;
  private boolean autoClose;
  private int duration;
  private int dialogHeight;
  private Button closeBtn, backBtn;
  private String jsCallback;

  /**
   * Posted by onActivityCreated and removed in onDestroy through ThreadCenter.clear(this); the
   * null check skips dismissal when no dialog is attached at the time the delay ends.
   */
  private Runnable closeRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.i(logTag, "mCloseRunnable into ");
      if (getDialog() != null) {
        dismissAllowingStateLoss();
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments come from newInstance; without them every option keeps its field default (zero,
    // false or null).
    Bundle args = getArguments();
    if (args != null) {
      heightRatio = args.getDouble("heightRatio");
      backgroundTransparent = args.getBoolean("backgroundTransparent");
      displayCloseBtn = args.getBoolean("displayCloseBtn");
      closeBtnType = args.getInt("closeBtnType");
      closeBtnPosition = args.getString("closeBtnPosition");
      autoClose = args.getBoolean("autoClose");
      duration = args.getInt("duration");
    }
    // Height is derived from the screen width, not its height: a 1080 px wide screen with
    // heightRatio 1.5 gives 720 px. A ratio of zero divides to Infinity, which the int cast turns
    // into Integer.MAX_VALUE.
    dialogHeight = (int) (AppUtils.ui.getDisplayMetrics().widthPixels / heightRatio);
    // Registered here and removed in onDestroy under the same key, so pushes through
    // ExtensionCenter reach this dialog only while it exists.
    ExtensionCenter.addExtension("edge_web_extension", edgeWebExtension);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_edge_webview;
  }

  @Override
  public FrameLayout findWebContainer(View rootView) {
    return (FrameLayout) rootView.findViewById(R.id.wv_container);
  }

  @Override
  public FrameLayout findPageContainer(View rootView) {
    // Returns the same container as findWebContainer, so the web view and the page content share
    // one layout slot.
    return (FrameLayout) rootView.findViewById(R.id.wv_container);
  }

  @Override
  public void onWebViewReady(OfflineWebView webView) {

  }

  @Override
  public void registerJsModules(final JsModuleProvider jsModuleProvider) {
    super.registerJsModules(jsModuleProvider);
    // Each get() builds a new DataJsInterface bound to the provider's web manager; the page
    // reaches it by the name "data", which matches getName.
    jsModuleProvider.register("data", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new DataJsInterface(jsModuleProvider.getWebManager());
      }
    });
  }

  public class DataJsInterface extends BaseJSModule {

    DataJsInterface(BaseWebManager webManager) {
      super(webManager);
    }

    @Override
    public String getName() {
      return "data";
    }

    @NewJavascriptInterface
    public void linkGuessPush(Map<String, String> cbMap) {
      // The callback is kept in the dialog-wide jsCallback field so edgeWebExtension can reuse it
      // for later game id pushes; a missing or empty callback makes the whole call do nothing.
      String callback = cbMap.get("callback");
      LogUtil.i(logTag, "getMatchingState  callback=" + callback);
      if (!TextUtils.isEmpty(callback)) {
        jsCallback = callback;
        // ExtensionCenter.dispatch hands this same object to the "game_extension" handler, and the
        // values are read back from it afterwards; if nothing fills them the defaults give gameId
        // "" and vsType -1.
        ExtensionData data = new ExtensionData();
        data.putInt("cmd", 2);
        ExtensionCenter.dispatch("game_extension", data);
        String gameId = data.getString("gameId", "");
        int vsType = data.getInt("vsType", -1);
        LogUtil.i(logTag,
            "game_extension  gameId=" + gameId + " vsType=" + vsType);
        JSCallDispatcher dispatcher = new JSCallDispatcher(mWebManager);
        // Answers the page right away with code 0 and both values, even when they are only the
        // defaults.
        dispatcher.setEventName(jsCallback).putParam("gameId", gameId).putParam("vsType", vsType).setCode(0).dispatch();
      }
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }
  }

  @Override
  public void initViews(View rootView) {
    closeBtn = (Button) rootView.findViewById(R.id.close);
    backBtn = (Button) rootView.findViewById(R.id.back);
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismissing while allowing state loss means a tap after the state has been saved does not
        // throw.
        dismissAllowingStateLoss();
      }
    });
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        webManager.canGoBack();
      }
    });

    // closeBtnType 0 shows the close button and hides the back button; any other value does the
    // reverse. When displayCloseBtn is false both keep the visibility given in the layout.
    if (displayCloseBtn) {
      if (closeBtnType == 0) {
        closeBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
      } else {
        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);
      }
    }
    // Only the close button is moved. The right-align rule is removed first so left and right
    // rules never coexist; then "left" aligns it left and any other non-empty value aligns it
    // right again.
    if (displayCloseBtn && !TextUtils.isEmpty(closeBtnPosition)) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
      layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      if ("left".equals(closeBtnPosition)) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      } else {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      }
      closeBtn.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void onDialogCreated(Dialog dialog) {
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Clears the window's own background so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, anchored to the bottom, with the height computed in onCreate.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = dialogHeight;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogAnimationStyle);
        // newInstance calls initPreloadWebManager, which sets backgroundDrawable, so dialogs built
        // through newInstance dim the activity behind at 0.5. Otherwise a transparent drawable is
        // stored and no dimming is applied.
        if (backgroundDrawable == null) {
          backgroundDrawable = new ColorDrawable(0);
          window.setDimAmount(0.0f);
        } else {
          window.setDimAmount(0.5f);
        }
      }
    }
  }

  /**
   * Stores every option in the argument bundle. onCreate reads back all keys except "url", which
   * this class does not read itself.
   */
  public static EdgeWebViewDialog newInstance(String url, double heightRatio, boolean backgroundTransparent,
                                              boolean displayCloseBtn, int closeBtnType, String closeBtnPosition,
                                              boolean autoClose, int duration) {
    EdgeWebViewDialog fragment = new EdgeWebViewDialog();
    fragment.initPreloadWebManager();
    Bundle args = new Bundle();
    args.putString("url", url);
    args.putDouble("heightRatio", heightRatio);
    args.putBoolean("backgroundTransparent", backgroundTransparent);
    args.putBoolean("displayCloseBtn", displayCloseBtn);
    args.putInt("closeBtnType", closeBtnType);
    args.putString("closeBtnPosition", closeBtnPosition);
    args.putBoolean("autoClose", autoClose);
    args.putInt("duration", duration);
    fragment.setArguments(args);
    return fragment;
  }

  public void initPreloadWebManager() {
    backgroundDrawable = new ColorDrawable(Color.parseColor("#ff000000"));
  }

  @Override
  public WebConfig createWebConfig() {
    // The backgroundTransparent option is what switches offline caching on; title bar, loading
    // view, web view caching and full screen are always off.
    return new WebConfig.Builder()
        .setEnableTitleBar(false)
        .setLoading(false)
        .setNeedCacheWebView(false)
        .setEnableFullScreen(false)
        .setEnableOfflineCache(backgroundTransparent)
        .build();
  }

  @Override
  public void onResume() {
    LogUtil.i(logTag, "into onResume");
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops any pending closeRunnable keyed to this dialog so it cannot fire after destruction,
    // then unregisters the extension added in onCreate.
    ThreadCenter.clear(this);
    ExtensionCenter.removeExtension("edge_web_extension", edgeWebExtension);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    LogUtil.i(logTag, "onActivityCreated");
    super.onActivityCreated(savedInstanceState);
    LogUtil.i(logTag, "onActivityCreated --- autoCloseTimeout is " + duration + "autoClose is " + autoClose);
    // Auto-close needs both the flag and a positive duration, which is passed as the delay to
    // ThreadCenter.
    if (autoClose && duration > 0) {
      ThreadCenter.postDelayedUITask(this, closeRunnable, duration);
    }
  }

  // 浮层扩展，webview拿到游戏id等数据。
  private ExtensionBaseImpl edgeWebExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void process(ExtensionData data) {
      int cmd = data.getInt("cmd", 0);
      LogUtil.i(logTag, "receive  mEdgeWebExtension cmd=" + cmd + " callBack " + jsCallback + " gameId " + data.getString("gameId", ""));
      // Only cmd 0 is handled. It forwards a game id to the page callback saved by linkGuessPush
      // and is skipped while no callback is known or the id is empty.
      switch (cmd) {
        case 0:
          String gameId = data.getString("gameId", "");
          if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(jsCallback)) {
            JSCallDispatcher callDispatcher = new JSCallDispatcher(webManager);
            callDispatcher.setEventName(jsCallback).putParam("gameId", gameId).setCode(0).dispatch();
          }
          break;
      }
    }

    @Override
    public void onDestroy() {

    }
  };

}
