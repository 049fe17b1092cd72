/*
 * Concrete binding for a FrameLayout root that holds two included layouts and binds no expressions
 * of its own. Construction maps the inflated views into three slots, takes the child bindings from
 * slots 1 and 2, and forces a full first bind. Invalidation, pending checks, the lifecycle owner
 * and each bind pass are all passed on to both children. A change event from either child only
 * sets a dirty bit here, so every rebind comes down to running the children's own bindings.
 */
package com.tencent.videoplayer.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.videoplayer.BR;
import com.tencent.videoplayer.R;

public class LayoutPlayOperatorBindingImpl extends LayoutPlayOperatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Declares that the view in slot 0 includes both child layouts, and that their bindings
        // land in slots 1 and 2; the constructor's casts rely on this order.
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_operator", "layout_record_view"},
            new int[] {1, 2},
            new int[] {R.layout.layout_video_operator, R.layout.layout_record_view});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutPlayOperatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPlayOperatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives the children observer ids 0 and 1, matching the cases in
        // onFieldChange; the record binding is in slot 2 and the video binding in slot 1.
        super(bindingComponent, root, 2
            , (com.tencent.videoplayer.databinding.LayoutRecordViewBinding) bindings[2]
            , (com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full rebind; it replaces any earlier bits instead of ORing
                // with them.
                mDirtyFlags = 0x4L;
        }
        videoOperatorBinding.invalidateAll();
        recordViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child makes this binding pending too, even when its own flags are
        // clear.
        if (videoOperatorBinding.hasPendingBindings()) {
            return true;
        }
        if (recordViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        videoOperatorBinding.setLifecycleOwner(lifecycleOwner);
        recordViewBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecordViewBinding((com.tencent.videoplayer.databinding.LayoutRecordViewBinding) object, fieldId);
            case 1 :
                return onChangeVideoOperatorBinding((com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecordViewBinding(com.tencent.videoplayer.databinding.LayoutRecordViewBinding RecordViewBinding, int fieldId) {
        // Only a whole-object change of the child marks it dirty; specific field ids are left to
        // the child's own binding.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVideoOperatorBinding(com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding VideoOperatorBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are taken and cleared under the lock before the children run, so a change raised
        // while they bind sets a fresh bit and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(videoOperatorBinding);
        executeBindingsOn(recordViewBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recordViewBinding
        flag 1 (0x2L): videoOperatorBinding
        flag 2 (0x4L): null
    flag mapping end*/
}
