/*
 * Implements the simple recommend-subscribe item binding. The constructor locates the root
 * LinearLayout, avatar, nickname and extra-info views and stores them, but no value is ever
 * written to them here. setViewModel only keeps the reference, with no observer registration,
 * dirty bit or rebind request. executeBindings just clears the dirty bits, so hasPendingBindings
 * turns false after a pass while the views keep whatever content the layout or other code gives
 * them.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class LayoutSimpleRecommendSubscribeItemBindingImpl extends LayoutSimpleRecommendSubscribeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Avatar, nickname and extra info are found by id at slots 1 to 3. Slot 0 is the root,
        // found through its layout tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.nick_name, 2);
        sViewsWithIds.put(R.id.extra_info, 3);
    }
    // dirty flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootZone;

    public LayoutSimpleRecommendSubscribeItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutSimpleRecommendSubscribeItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes extraInfo before nickName, so bindings[3] is passed ahead of
        // bindings[2].
        super(bindingComponent, root, 1
            , (com.tencent.now.app.common.widget.avatar.SelectableCircleAvatarView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The root's tag is cleared once mapBindings has used it to fill slot 0.
        this.rootZone = (android.widget.LinearLayout) bindings[0];
        this.rootZone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, while the field-change path below uses 0x1.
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
        // Variable id 62 is the only one accepted. A value of another type fails the cast with
        // ClassCastException.
        if (62 == variableId) {
            setViewModel((com.tencent.now.app.subscriberecommend.viewmodel.SimpleRecommendSubscribeItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.subscriberecommend.viewmodel.SimpleRecommendSubscribeItemViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.tencent.now.app.subscriberecommend.viewmodel.SimpleRecommendSubscribeItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.tencent.now.app.subscriberecommend.viewmodel.SimpleRecommendSubscribeItemViewModel ViewModel, int fieldId) {
        // Field id 0 sets 0x1 and returns true to ask for a rebind. Other ids return false.
        if (fieldId == 0) {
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
        // Clears the pending bits under the lock and binds nothing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
