/*
 * Default page adapter. Every lifecycle, key and loading hook is a no-op or returns a neutral
 * value (null views, false, 0, and true for shouldLoadUrl), so a subclass overrides only what it
 * needs. The class keeps the attached activity, a parameter map and a list of ActivityLifeListener
 * objects. Only onResume and onPause do real work, by passing the call on to those listeners.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWebAdapter implements IWebAdapter,
        IWebOperator {

  Activity activity;
  Map<String, String> params = new HashMap<>();
  /**
   * Listeners are called in the order they were added. A listener added twice is called twice, and
   * remove drops only its first occurrence.
   */
  List<ActivityLifeListener> lifeListeners = new ArrayList<>();
  long loadTime;
  String url;

  public void addLifeListener(ActivityLifeListener lifeListener) {
    lifeListeners.add(lifeListener);
  }

  public void removeLifeListener(ActivityLifeListener lifeListener) {
    lifeListeners.remove(lifeListener);
  }

  /**
   * Stores the reference itself, not a copy. BaseWebManager passes its callbacks map here, so
   * callbacks the page registers later are visible to the adapter.
   */
  void setParams(Map<String, String> params) {
    this.params = params;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public View getContentView() {
    return null;
  }

  public View getToolbarView() {
    return null;
  }

  void onUrlChanged(String url) {
  }

  boolean shouldLoadUrl(String url) {
    return true;
  }

  public Activity getActivity() {
    return activity;
  }

  /**
   * Subclasses that override this must call super, otherwise getActivity keeps returning null.
   */
  @CallSuper
  public void attachActivity(Activity activity) {
    this.activity = activity;
  }

  public void onStart() {
  }

  public void onResume() {
    // A listener must not add or remove listeners from inside this callback. The ArrayList
    // iterator would throw ConcurrentModificationException.
    for (ActivityLifeListener listener : lifeListeners) {
      listener.onResume();
    }
  }

  public void onPause() {
    for (ActivityLifeListener listener : lifeListeners) {
      listener.onPause();
    }
  }

  public void onStop() {
  }

  public void release() {
  }

  public void onDestroy() {
  }

  public void onLowMemory() {
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  public boolean onBackPressed() {
    return false;
  }

  public void onTrimMemory(int level) {
  }

  public int getProgress() {
    return 0;
  }

  public long getLoadTime() {
    return loadTime;
  }

  public boolean onNewIntent(Intent intent) {
    return false;
  }

  public IHelper createHelper(String type) {
    return null;
  }

  public void registerJsModules(JsModuleProvider moduleProvider ) {
  }

  public interface ActivityLifeListener {
    void onPause();

    void onResume();
  }
}
