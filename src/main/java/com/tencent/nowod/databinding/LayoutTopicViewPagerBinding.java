/*
 * Declares the views of the topic view pager layout: two RelativeLayouts, a title TextView, a
 * more-text TextView and an HListView. It also declares a bindable TopicViewPagerViewModel that
 * subclasses store and bind through setViewModel.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel;

public abstract class LayoutTopicViewPagerBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout topZone;
    @NonNull
    public final TextView title;
    @NonNull
    public final HListView listView;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final RelativeLayout moreZone;

    @Bindable
    protected TopicViewPagerViewModel mViewModel;

    /**
     * Each final field is set once here, in the order of the parameters. The subclass decides
     * which inflated view fills each one.
     */
    protected LayoutTopicViewPagerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout topZone
        , TextView title
        , HListView listView
        , TextView moreText
        , RelativeLayout moreZone
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topZone = topZone;
        this.title = title;
        this.listView = listView;
        this.moreText = moreText;
        this.moreZone = moreZone;
    }
    public abstract void setViewModel(@Nullable TopicViewPagerViewModel viewModel);

}
