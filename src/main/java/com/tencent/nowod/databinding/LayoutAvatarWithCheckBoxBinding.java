/*
 * Declares the selectable avatar binding: a round avatar image and a check-box image, with a
 * bindable SelectableCircleAvatarViewModel that the concrete binding sets.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LayoutAvatarWithCheckBoxBinding extends ViewDataBinding {
    @NonNull
    public final com.tencent.now.widget.CircleImageView avatar;
    @NonNull
    public final android.widget.ImageView selectedCheckBox;
    @Bindable
    protected com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel mViewModel;
    public abstract void setViewModel(@Nullable com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel viewModel);
    /**
     * Both views come from the layout mapping and stay fixed; only the view model changes, through
     * setViewModel.
     */
    protected LayoutAvatarWithCheckBoxBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.tencent.now.widget.CircleImageView avatar
        , android.widget.ImageView selectedCheckBox
        ) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.selectedCheckBox = selectedCheckBox;
    }
}
