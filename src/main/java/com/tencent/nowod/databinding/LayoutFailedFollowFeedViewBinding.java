/*
 * Abstract binding for the failed follow feed layout. It exposes no view fields and carries only a
 * bindable model, which the concrete subclass pushes into its own private views.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FailedFollowFeedViewModel;

public abstract class LayoutFailedFollowFeedViewBinding extends ViewDataBinding {

    /**
     * Forwards the local field count unchanged; no views are passed because none are exposed.
     */
    protected LayoutFailedFollowFeedViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable FailedFollowFeedViewModel model);

    @Bindable
    protected FailedFollowFeedViewModel model;
}
