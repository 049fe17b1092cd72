/*
 * Fragment base that owns its own LifecycleRegistry, hands it out from getLifecycle, and drives it
 * by hand. onCreate adds the shared PagePathHandler observer before firing ON_CREATE so it
 * receives that event, and onDestroy fires ON_DESTROY before removing it. Only ON_CREATE,
 * ON_RESUME and ON_DESTROY are dispatched.
 */
package com.tencent.now.framework.basefragment;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.tencent.component.core.report.page.PagePathHandler;

public class BaseFragment extends Fragment {

  /**
   * Built in the field initializer so it exists before onCreate first calls getLifecycle.
   */
  private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getLifecycle().addObserver(PagePathHandler.getInstance());
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    getLifecycle().removeObserver(PagePathHandler.getInstance());
  }

  @Override
  public void onResume() {
    super.onResume();
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }
}
