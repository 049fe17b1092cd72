/*
 * Concrete binding for the recommend-subscribe item layout. The constructor maps ten views: the
 * root at index 0 and nine others found by id through sViewsWithIds. It hands those nine to the
 * base class and keeps the root LinearLayout privately. setViewModel stores the model without
 * registering it or requesting a rebind. executeBindings has no expressions to apply, so a rebind
 * only clears mDirtyFlags.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class LayoutRecommendSubscribeItemBindingImpl extends LayoutRecommendSubscribeItemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the array that mapBindings fills. Indices 1 to 9 must match
        // the casts in the private constructor, or a view lands in the wrong field or fails its
        // cast.
        sViewsWithIds.put(com.tencent.nowod.R.id.item_container, 1);
        sViewsWithIds.put(com.tencent.nowod.R.id.title_container, 2);
        sViewsWithIds.put(com.tencent.nowod.R.id.split_left, 3);
        sViewsWithIds.put(com.tencent.nowod.R.id.recommend_tag, 4);
        sViewsWithIds.put(com.tencent.nowod.R.id.split_right, 5);
        sViewsWithIds.put(com.tencent.nowod.R.id.recommend_anchors_container, 6);
        sViewsWithIds.put(com.tencent.nowod.R.id.left_recommend, 7);
        sViewsWithIds.put(com.tencent.nowod.R.id.center_recommend, 8);
        sViewsWithIds.put(com.tencent.nowod.R.id.right_recommend, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LayoutRecommendSubscribeItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutRecommendSubscribeItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observable slot 0, the only slot that onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.tencent.now.app.subscriberecommend.widget.SimpleRecommendSubscribeItemView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.tencent.now.app.subscriberecommend.widget.SimpleRecommendSubscribeItemView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.tencent.now.app.subscriberecommend.widget.SimpleRecommendSubscribeItemView) bindings[9]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks the initial bind, and bit 0 is the bit that onChangeViewModel sets.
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
        // Only variable id 110 is accepted; any other id returns false.
        if (110 == variableId) {
            setViewModel((com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeItemViewModel ViewModel) {
        // This setter only stores the reference. With no updateRegistration or requestRebind here,
        // setting a model triggers no rebind and no property observation.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeItemViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) is tracked. Any other property id returns false and
        // schedules nothing.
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
        // Taking and clearing the flags is the whole rebind. There are no bound expressions to
        // apply, and hasPendingBindings is false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // pending rebind flags; bit 0: view model changed, bit 1: initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
