/*
 * Declares the views of the simple recommend-subscribe item layout: an avatar view and two
 * TextViews, which a subclass constructor hands in. It also declares a bindable
 * SimpleRecommendSubscribeItemViewModel slot that subclasses fill through setViewModel.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.tencent.now.app.common.widget.avatar.SelectableCircleAvatarView;
import com.tencent.now.app.subscriberecommend.viewmodel.SimpleRecommendSubscribeItemViewModel;

public abstract class LayoutSimpleRecommendSubscribeItemBinding extends ViewDataBinding {
    @NonNull
    public final SelectableCircleAvatarView avatar;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final TextView extraInfo;

    @Bindable
    protected SimpleRecommendSubscribeItemViewModel mViewModel;

    /**
     * The parameter order puts extraInfo before nickName, so subclasses must pass the views in
     * that order. The local field count goes straight to ViewDataBinding.
     */
    protected LayoutSimpleRecommendSubscribeItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , SelectableCircleAvatarView avatar
        , TextView extraInfo
        , TextView nickName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nickName = nickName;
        this.extraInfo = extraInfo;
    }
    public abstract void setViewModel(@Nullable SimpleRecommendSubscribeItemViewModel viewModel);

}
