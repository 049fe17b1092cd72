/*
 * Binds a RelatedLiveViewModel to a layout whose title TextView shows the model's viewer-count
 * text and whose root FrameLayout calls the model's onLiveClick when tapped. Setters and change
 * notifications OR bits into mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings later takes and clears those bits in one locked step, then pushes only the
 * affected values to the views. The root's click listener is a single OnClickListener that routes
 * back to onClickCallback with source id 1.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class RelatedLiveLayoutBindingImpl extends RelatedLiveLayoutBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // logo_img and living_img go to slots 2 and 3 of the bindings array; mapBindings fills
        // slots 0 and 1 with the root and title views, which is why it is given an array length of
        // 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo_img, 2);
        sViewsWithIds.put(R.id.living_img, 3);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public RelatedLiveLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RelatedLiveLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the view model, registered in
        // setViewModel.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (com.tencent.now.app.common.widget.FrameAnimationView) bindings[3]
            , (com.tencent.now.widget.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these two views.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment of 0x4 is enough, since each branch of executeBindings tests
                // a mask that includes 0x4. The first pass therefore attaches the click listener
                // and also sets the title, which stays null while no model is set.
                mDirtyFlags = 0x4L;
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
        // 64 is the only variable id this binding accepts; any other id returns false so the
        // caller knows it was not handled.
        if (64 == variableId) {
            setViewModel((com.tencent.now.app.over.viewmodel.RelatedLiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.over.viewmodel.RelatedLiveViewModel ViewModel) {
        // Observes the new model as local field 0 in place of the previous one, so its property
        // changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((com.tencent.now.app.over.viewmodel.RelatedLiveViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets flag 0x1 and id 20 sets 0x2, and both return true to request a rebind; any
     * other id returns false and the views stay as they are.
     */
    private boolean onViewModelChange(com.tencent.now.app.over.viewmodel.RelatedLiveViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelViewerCountText = null;
        com.tencent.now.app.over.viewmodel.RelatedLiveViewModel viewModel = this.mViewModel;

        // Any of the three bits causes the text to be read again. For example, after
        // setViewModel(null) the flags are 0x1, so the text stays null and the title is cleared.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.viewerCountText
                    viewModelViewerCountText = viewModel.getViewerCountText();
                }
        }
        // The listener is attached only when 0x4 is set. It reads mViewModel at click time, so
        // replacing the model needs no new listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelViewerCountText);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClickCallback(int id, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tencent.now.app.over.viewmodel.RelatedLiveViewModel viewModel = this.mViewModel;


        // A click before any model is set, or after it is set to null, does nothing; the id is
        // ignored because only source 1 exists.
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.onLiveClick();
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.viewerCountText
        flag 2 (0x4L): null
    flag mapping end*/
}
