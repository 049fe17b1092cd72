/*
 * Extension hook that ignores its data and asks the floating window component to show, going
 * through the permission checks in showFloatWindow.
 */
package com.tencent.now.app.room.floatwindow;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.now.app.AppRuntime;

public class ShowPopWindowExt implements IExtension {
  @Override public void onCreate(Context context) {

  }

  @Override public void onDestroy() {

  }

  @Override public void process(ExtensionData data) {
    AppRuntime.getComponent(FloatWindowComponent.class).showFloatWindow();
  }
}
