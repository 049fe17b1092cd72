/*
 * Makes MainPageMinorComponent, fetched from AppRuntime, send its settings query twice over: once
 * after the base init has run, and again on every pause. The cached settings are therefore
 * refreshed each time the page pauses.
 */
package com.tencent.now.mainpage.bizplugin.minorplugin;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.popup.IPopup;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.UICommandCenter;

public class MinorPlugin extends BasePlugin {
  private static final String TAG = MinorPlugin.class.getSimpleName();

  @Override
  public void init(UICommandCenter uiCommandCenter, AppActivity activity,
                   IPopup popup, Bundle args) {
    super.init(uiCommandCenter, activity, popup, args);
    AppRuntime.getComponent(MainPageMinorComponent.class).query();
  }

  @Override
  public void onInit() {

  }

  @Override
  public void onPause() {
    super.onPause();
    // Every pause triggers a new network request.
    AppRuntime.getComponent(MainPageMinorComponent.class).query();
  }

  @Override
  public void onRelease() {

  }
}
