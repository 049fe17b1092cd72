/*
 * Concrete binding for the type item layout, built like the item binding but with a RelativeLayout
 * root and three views mapped by id. The constructor fills a four-slot bindings array, passes the
 * tag and split views to the base class, keeps the root privately and then calls invalidateAll.
 * Variable id 58 selects setViewModel, which only stores the model. onChangeViewModel reacts only
 * to BR._all, and executeBindings just clears the dirty bits.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class LayoutRecommendSubscribeTypeItemBindingImpl extends LayoutRecommendSubscribeTypeItemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These indices must match the casts passed to super: bindings[2] is recommendTag, [1] is
        // splitLeft and [3] is splitRight.
        sViewsWithIds.put(com.tencent.nowod.R.id.split_left, 1);
        sViewsWithIds.put(com.tencent.nowod.R.id.recommend_tag, 2);
        sViewsWithIds.put(com.tencent.nowod.R.id.split_right, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public LayoutRecommendSubscribeTypeItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at index 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutRecommendSubscribeTypeItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's binding tag; setRootTag then ties the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the initial-bind bit; bit 0 is kept for view model changes reported
                // through onChangeViewModel.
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
        // Any id other than 58 returns false, which tells the caller that the variable does not
        // belong to this layout.
        if (58 == variableId) {
            setViewModel((com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeTypeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeTypeItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeTypeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeTypeItemViewModel ViewModel, int fieldId) {
        if (fieldId == com.tencent.nowod.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // After this swap mDirtyFlags is 0, so hasPendingBindings stays false until invalidateAll
        // or onChangeViewModel sets a bit again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // pending rebind flags; bit 0: view model changed, bit 1: initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
