/*
 * Gives the parent binding class the six views of a layout that has no bound variables or
 * expressions. mapBindings fills the six-slot array, and the constructor casts each slot to the
 * view type the parent expects. Invalidation sets one dirty bit, and executeBindings only clears
 * it again.
 */
package com.tencent.videoplayer.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.shortvideoplayer.utils.FitXImageView;
import com.tencent.shortvideoplayer.widget.DragFrameLayout;
import com.tencent.shortvideoplayer.widget.StuffContainerView;
import com.tencent.videoplayer.R;

public class QqstoryPlayVideoActivityBindingImpl extends QqstoryPlayVideoActivityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the six-entry array that mapBindings fills. Slot 0 holds
     * the root, which the constructor casts to DragFrameLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.alpha_bg_view, 1);
        sViewsWithIds.put(R.id.draglayout, 2);
        sViewsWithIds.put(R.id.preBgView, 3);
        sViewsWithIds.put(R.id.loading_mask, 4);
        sViewsWithIds.put(R.id.video_player, 5);
    }

    private long mDirtyFlags = -1L;
    public QqstoryPlayVideoActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                6, sIncludes, sViewsWithIds));
    }
    private QqstoryPlayVideoActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The 0 tells the parent binding that no observable objects are registered, so
        // onFieldChange has nothing to report and returns false.
        super(bindingComponent, root, 0
            , (View) bindings[1], (DragFrameLayout) bindings[0], (RelativeLayout) bindings[2]
            , (View) bindings[4], (FitXImageView) bindings[3], (StuffContainerView) bindings[5]
            );
        this.dragLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding as pending, so hasPendingBindings returns
                // true until executeBindings clears the flag.
                mDirtyFlags = 0x1L;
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
        // Reports every id as set without storing anything, because the class holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are only snapshotted and cleared, because no values are written to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
