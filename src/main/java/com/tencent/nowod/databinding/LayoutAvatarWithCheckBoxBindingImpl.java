/*
 * Binds a selectable avatar layout to a SelectableCircleAvatarViewModel, so a tap anywhere on the
 * root calls the model's toggleSelected. setViewModel registers the model as observed field 0, so
 * its change notifications reach onFieldChange and raise dirty bit 0x1. invalidateAll sets bit
 * 0x2. The pass attaches the root listener only for bit 0x2 and binds nothing from the model.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class LayoutAvatarWithCheckBoxBindingImpl extends LayoutAvatarWithCheckBoxBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The avatar and check box are found by id in slots 1 and 2; the root is slot 0, so three
     * slots are requested.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.selected_check_box, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback9;

    public LayoutAvatarWithCheckBoxBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutAvatarWithCheckBoxBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one local field slot is the one setViewModel registers with updateRegistration(0,
        // …).
        super(bindingComponent, root, 1
            , (com.tencent.now.widget.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        // Sets the mask to 0x2, so the first pass attaches mCallback9, created just above, to the
        // root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 101 is the view model; other ids return false.
        if (101 == variableId) {
            setViewModel((com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel ViewModel) {
        // Registering first moves observation from any previous model to the new one under field
        // 0, and null just unregisters. As a result, only the current model's changes reach
        // onFieldChange, and the model type must be Observable.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel ViewModel, int fieldId) {
        // Only field id 0, the whole-object change, raises bit 0x1; any other field id returns
        // false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying then clearing under the lock keeps bits raised during the pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel viewModel = mViewModel;
        // The listener does not depend on the model, so it is set only on a full invalidation. A
        // model change alone (bit 0x1) leaves the views untouched.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClickCallback(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel viewModel = mViewModel;



        // sourceId is ignored because the only callback is id 1. A tap with no model set does
        // nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.toggleSelected();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
