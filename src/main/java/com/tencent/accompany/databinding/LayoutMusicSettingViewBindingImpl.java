/*
 * Connects the inflated music setting layout to its four views. mapBindings collects the root
 * frame and three tagged children into an array by slot, and the constructor hands slots 3, 2 and
 * 1 to the base class. A dirty flag marks pending work: invalidateAll sets it and asks for a
 * rebind, and executeBindings only clears it, since no expression reads the view model.
 */
package com.tencent.accompany.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.accompany.BR;

/**
 * Binds the music setting button layout: the root holds the icon, its animated form and the
 * loading circle (slots 1 to 3 by tag). The view model is only kept; nothing is bound from it.
 */
public class LayoutMusicSettingViewBindingImpl extends LayoutMusicSettingViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutMusicSettingViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of binding slots: the root frame at 0 and the three children at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMusicSettingViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.tencent.now.app.music.view.MusicLoadingCircleView) bindings[3]
            , (com.tencent.now.app.common.widget.apng.APngImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clearing the tags after mapping keeps the layout's binding tags off the live views.
        this.loadingView.setTag(null);
        this.animatedImage.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the single flag bit; it keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.tencent.now.app.music.viewmodel.MusicSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.music.viewmodel.MusicSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is watched, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
