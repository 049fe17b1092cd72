/*
 * Base binding for a layout that exposes no named views and declares no variables, so it only
 * forwards construction to ViewDataBinding.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class LayoutVideoConnectBinding extends ViewDataBinding {
  protected LayoutVideoConnectBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
