/*
 * Tells React Native which native modules and view managers this app adds: a ReactJSBridge built
 * with the dispatcher passed in, and a SwipeRefreshLayoutManager.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.now.app.rnbridge.swiperefresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NowReactPackage implements ReactPackage {

  // 用于定义 native module 所需的参数
  private RNJsCallDispatcher mRNJsCallDispatcher;

  public NowReactPackage(RNJsCallDispatcher rnJsCallDispatcher) {
    mRNJsCallDispatcher = rnJsCallDispatcher;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    List<NativeModule> modules = new ArrayList<>();
    // Each call builds fresh instances, but every ReactJSBridge created by one package shares the
    // same dispatcher.
    modules.add(new ReactJSBridge(reactApplicationContext, mRNJsCallDispatcher));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    List<ViewManager> list = new ArrayList<>();
    list.add(new SwipeRefreshLayoutManager());
    return list;
  }
}
