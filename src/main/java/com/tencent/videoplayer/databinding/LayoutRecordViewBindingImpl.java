/*
 * Binds the record view layout to a RecordVideoViewModel, and its only bound effect is the click
 * listener on the close area. The model is set through setVariable or setViewModel, which mark a
 * dirty bit and schedule a rebind. executeBindings then wraps the model in a reused listener and
 * attaches it, or clears the listener when the model is null. No observable is registered, so
 * later changes inside the model do not trigger rebinds.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.shortvideoplayer.viewmodel.RecordVideoViewModel;
import com.tencent.videoplayer.BR;
import com.tencent.videoplayer.R;

public class LayoutRecordViewBindingImpl extends LayoutRecordViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions get slots 2 to 10; slot 0 is the root and slot 1
        // the close layout, and both are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_info, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.nick_name, 4);
        sViewsWithIds.put(R.id.extra_info, 5);
        sViewsWithIds.put(R.id.close_icon_black, 6);
        sViewsWithIds.put(R.id.close_icon_white, 7);
        sViewsWithIds.put(R.id.fl_watch_record, 8);
        sViewsWithIds.put(R.id.iv_watch_record, 9);
        sViewsWithIds.put(R.id.tv_watch_record, 10);
    }
    // listeners
    private OnClickListenerImpl mOnClickListener;

    public LayoutRecordViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutRecordViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (com.tencent.now.widget.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            );
        this.closeLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; it overwrites the initial all-ones value.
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
        // Returns false for any other id, so the caller can tell that the variable does not belong
        // to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.tencent.shortvideoplayer.viewmodel.RecordVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecordVideoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Only schedules a rebind; the new listener is attached on the next executeBindings, not
        // here.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.videoplayer.databinding.LayoutRecordViewBindingImpl.OnClickListenerImpl viewModelOnCloseClickKotlinJvmFunctionsFunction1 = null;
        com.tencent.shortvideoplayer.viewmodel.RecordVideoViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both a new view model and a full rebind, so either one refreshes the
        // close listener.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the listener stays null, so closeLayout is left with no click
                // handler; otherwise a single listener instance is created once and retargeted on
                // every rebind.
                if (viewModel != null) {
                    // read viewModelOnCloseClickKotlinJvmFunctionsFunction1
                    viewModelOnCloseClickKotlinJvmFunctionsFunction1 = (((mOnClickListener == null) ? (mOnClickListener = new OnClickListenerImpl()) : mOnClickListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.closeLayout.setOnClickListener(viewModelOnCloseClickKotlinJvmFunctionsFunction1);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RecordVideoViewModel value;
        /**
         * Returns null for a null model, so the caller can pass the result straight to
         * setOnClickListener and clear the handler.
         */
        public OnClickListenerImpl setViewModel(RecordVideoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
