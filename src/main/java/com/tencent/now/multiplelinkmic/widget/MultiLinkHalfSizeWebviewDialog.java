/*
 * Shows a half-size web view dialog for multi-person link mic and adds a linkMic module to the
 * page. The dialog closes when the link state reaches 1. The listener is registered in onCreate
 * and removed in onDestroy, so it reacts only during that span.
 */
package com.tencent.now.multiplelinkmic.widget;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.HalfSizeWebviewDialog;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

import javax.inject.Provider;

/**
 * 多人连麦使用的HalfSizeWebviewDialog，注册linkMic js模块，连麦状态变化时关闭
 */
public class MultiLinkHalfSizeWebviewDialog extends HalfSizeWebviewDialog {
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
      // A missing link_state reads as 65535, so only an explicit state of 1 dismisses the dialog.
      int state = data.getInt("link_state", 65535);
      if (state == 1) {
        if (getDialog() != null) {
          getDialog().dismiss();
        }
      }
    }
  };

  @Override
  public void registerJsModules(final JsModuleProvider provider) {
    super.registerJsModules(provider);
    // Registered after the parent's modules. Each get call builds a new MultiLinkMicJsInterface
    // for the provider's web manager.
    provider.register("linkMic", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new MultiLinkMicJsInterface(provider.getWebManager());
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    linkStateExtension.register("multi_link_state_changed");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    linkStateExtension.unRegister();
  }

}
