/*
 * Shows a web page in a dialog built on EdgeWebViewDialog for multi-person link mic; the dialog
 * can decline to appear and closes itself when the link state changes. newInstance2 fills the
 * argument bundle. show then reads the url from that bundle, and when the url asks for a voice
 * chat check it dispatches a query whose callback writes canShow. A delayed UI task shows the
 * dialog only if canShow is still true at that moment. A link-state listener lives from onCreate
 * to onDestroy and dismisses the dialog on state 1, and the page gets a linkMic module plus a ui
 * module whose openUrl handles three targets.
 */
package com.tencent.now.multiplelinkmic.widget;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.common.widget.EdgeWebViewDialog;
import com.tencent.now.app.web.MainProcessWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.event.VerifyVoiceChatSwitchOffCallback;

import java.util.Map;

import javax.inject.Provider;

public class MultiLinkEdgeWebViewDialog extends EdgeWebViewDialog {
  /**
   * Layout returned by getLayoutId. It defaults to the multi-link layout and only changes through
   * setLayoutId.
   */
  private int layoutId = R.layout.mul_link_dialog_edge_webview;
  /**
   * 是否能够显示，用于判断语音聊模式
   */
  private boolean canShow = true;

  /**
   * 连麦状态变化时关闭弹窗
   */
  private final ExtensionBaseImpl linkStateExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void process(ExtensionData data) {
      LogUtil.i("MultiLinkEdgeWebViewDialog", "process link state change");
      // A missing link_state reads as 65535, so only an explicit state of 1 dismisses the dialog
      // and every other value leaves it open. getDialog can be null when no dialog exists, hence
      // the check before dismissing.
      int state = data.getInt("link_state", 65535);
      if (state == 1) {
        if (getDialog() != null) {
          getDialog().dismiss();
        }
      }
    }
  };

  /**
   * Creates the dialog, prepares its preloaded web manager and stores each parameter in the
   * argument bundle under the key written beside it. initWebManager later reads the url key back
   * from this bundle before the dialog is shown.
   */
  public static MultiLinkEdgeWebViewDialog newInstance2(String url, double percent, boolean clickOutSideCancel,
                                                        boolean cancelOutSide, int layoutId, String position, boolean isNeedBgShadow, int bgShadowAlpha) {
    MultiLinkEdgeWebViewDialog dialog = new MultiLinkEdgeWebViewDialog();
    dialog.initPreloadWebManager();
    Bundle args = new Bundle();
    args.putString("url", url);
    args.putDouble("heightRatio", percent);
    args.putBoolean("backgroundTransparent", clickOutSideCancel);
    args.putBoolean("displayCloseBtn", cancelOutSide);
    args.putInt("closeBtnType", layoutId);
    args.putString("closeBtnPosition", position);
    args.putBoolean("autoClose", isNeedBgShadow);
    args.putInt("duration", bgShadowAlpha);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void show(final FragmentManager manager, final String tag) {
    // 检查是否需要拦截
    initWebManager();
    // 延迟后根据canShow决定是否显示
    ThreadCenter.postDelayedUITask(new Runnable() {
      @Override
      public void run() {
        if (canShow) {
          MultiLinkEdgeWebViewDialog.super.show(manager, tag);
        }
      }
    }, 5);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and removed in onDestroy, so dismissals follow only link-state events raised
    // while this fragment exists.
    linkStateExtension.register("multi_link_state_changed");
  }

  /**
   * url带voice_chat_off=1时查询语音聊开关，根据查询结果决定是否显示弹窗
   */
  @VisibleForTesting
  void initWebManager() {
    // Requires the argument bundle set by newInstance2. A missing or empty url skips the check and
    // leaves canShow unchanged, so the dialog shows.
    String url = getArguments().getString("url");
    if (url != null && url.length() > 0) {
      try {
        Uri uri = Uri.parse(url);
        String voiceChatOff = uri.getQueryParameter("voice_chat_off");
        // Only the exact value 1 triggers the query. The callback sets canShow to the opposite of
        // the result, so a true result hides the dialog and a false one lets it show.
        if ("1".equals(voiceChatOff)) {
          ExtensionData data = new ExtensionData();
          data.put("callback",
              (VerifyVoiceChatSwitchOffCallback) result -> canShow = !result);
          ExtensionCenter.dispatch("multi_link_query_voice_chat_switch", data);
        }
      } catch (Exception e) {
        // A parse or dispatch failure is only logged and canShow keeps its value, so by default
        // the dialog still appears.
        LogUtil.i("MultiLinkEdgeWebViewDialog",
            "check voice chat switch error:" + e.toString());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    linkStateExtension.unRegister();
  }

  @Override
  public void registerJsModules(final JsModuleProvider provider) {
    super.registerJsModules(provider);
    // Each get call builds a fresh module bound to the provider's current web manager.
    provider.register("linkMic", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new MultiLinkMicJsInterface(provider.getWebManager());
      }
    });

    // This ui module is UrlOpenJsInterface, which handles only the three openUrl targets below.
    provider.register("ui", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new UrlOpenJsInterface(provider.getWebManager());
      }
    });
  }

  @Override
  public int getLayoutId() {
    return layoutId;
  }

  /**
   * 设置弹窗布局
   *
   * @param layoutId layoutId
   */
  public void setLayoutId(int layoutId) {
    // Affects only code that calls getLayoutId after this call.
    this.layoutId = layoutId;
  }

  /**
   * 只支持在当前页面、WebActivity或MainProcessWebActivity中打开url的openUrl接口
   */
  class UrlOpenJsInterface extends UIJavascriptInterface {
    public UrlOpenJsInterface(BaseWebManager manager) {
      super(manager);
    }

    @Override
    @NewJavascriptInterface
    public void openUrl(Map<String, String> args) {
      String urlStr = args.get("url");
      String targetStr = args.get("target");
      String height = args.get("height");

      try {
        // A missing or non-numeric target makes Integer.valueOf throw, and the catch below logs
        // that as an illegal target. Numbers other than 0, 1 and 2 match no case and do nothing.
        int target = Integer.valueOf(targetStr);
        switch (target) {
          case 0: {
            // Target 0 replaces the page in the current web view. Unlike targets 1 and 2, it does
            // not check the url for emptiness.
            mWebManager.loadUrl(urlStr);
            break;
          }
          case 1: {
            if (!TextUtils.isEmpty(urlStr)) {
              Intent intent = new Intent(mActivity, WebActivity.class);
              intent.putExtra("needskey", true);
              intent.putExtra("url", urlStr);
              // 低版本系统在部分设备上关闭硬件加速
              if (BasicUtils.shouldDisableHardwareAccel() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                intent.putExtra("is_hardware_acceleration", false);
              }
              StartWebViewHelper.startWebView(mActivity, intent);
            }
            break;
          }
          case 2: {
            if (!TextUtils.isEmpty(urlStr)) {
              // Same as target 1, except that the page opens in MainProcessWebActivity.
              Intent intent = new Intent(mActivity, MainProcessWebActivity.class);
              intent.putExtra("needskey", true);
              intent.putExtra("url", urlStr);
              // 低版本系统在部分设备上关闭硬件加速
              if (BasicUtils.shouldDisableHardwareAccel() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                intent.putExtra("is_hardware_acceleration", false);
              }
              StartWebViewHelper.startWebView(mActivity, intent);
            }
            break;
          }
        }
      } catch (Exception e) {
        LogUtil.e("UIJavascriptInterface", "illegal target");
      }
    }
  }

}
