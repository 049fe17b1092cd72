/*
 * Declares the abstract binding for the quick jump layout. It keeps the EditText that is located
 * by id as a public field and leaves setViewModel to the subclass, which stores the model in the
 * protected mViewModel.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.tencent.now.app.developer.viewmodel.QuickJumpViewModel;

public abstract class ActivityQuickJumpBinding extends ViewDataBinding {
    @NonNull
    public final EditText notityContent;
    @Bindable
    protected QuickJumpViewModel mViewModel;

    protected ActivityQuickJumpBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , EditText notityContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notityContent = notityContent;
    }
    public abstract void setViewModel(@Nullable QuickJumpViewModel viewModel);
}
