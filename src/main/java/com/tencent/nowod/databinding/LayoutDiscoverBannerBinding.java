/*
 * Declares the discover-banner binding, which exposes a left edge view, a LooperViewPager and the
 * root RelativeLayout as final fields and has no bindable variable.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class LayoutDiscoverBannerBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View leftEdgeView;
    @NonNull
    public final com.tencent.now.app.mainpage.widget.homepage.LooperViewPager viewPager;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    /**
     * Unlike the other bindings here, the root is passed in and kept as a public field of this
     * base class.
     */
    protected LayoutDiscoverBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.view.View leftEdgeView
        , com.tencent.now.app.mainpage.widget.homepage.LooperViewPager viewPager
        , android.widget.RelativeLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.leftEdgeView = leftEdgeView;
        this.viewPager = viewPager;
        this.rootLayout = rootLayout;
    }
}
