/*
 * Binds a GameRoomCardViewModel to the who-is-spy card with a two-way title. executeBindings
 * pushes the model's title into titleText and points the container's click at onPlaybackClick,
 * while an inverse listener writes edited text back through setTitle. The model is observed as
 * local field 0, so its property changes set dirty bits that choose which of these steps rerun.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.GameRoomCardViewModel;
import com.tencent.nowod.R;

public class LayoutWhoIsSpyItemBindingImpl extends LayoutWhoIsSpyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // cover_image has no binding tag, so it is found by id at index 2; indexes 0 and 1 are the
        // tagged container and title.
        sViewsWithIds.put(R.id.cover_image, 2);
    }
    // listeners
    private OnClickListenerImpl mViewModelPlaybackClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener titleTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.title
            //         is viewModel.setTitle((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(titleText);
            // viewModel
            GameRoomCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setTitle(callbackArg_0);
            }
        }
    };

    public LayoutWhoIsSpyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutWhoIsSpyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full pass: it falls inside masks 0x5 and 0x7 and is the only bit
                // that attaches the text watcher.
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
        if (84 == variableId) {
            setViewModel((GameRoomCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GameRoomCardViewModel ViewModel) {
        // Registers this model's observer at local field 0 in place of the previous one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChanged((GameRoomCardViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 (all properties) sets 0x1 and property 4 sets 0x2; any other id returns false and
     * requests no rebind.
     */
    private boolean onViewModelFieldChanged(GameRoomCardViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags under the lock keeps changes made during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.tencent.now.app.mainpage.widget.homepage.viewmodel.GameRoomCardViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelPlaybackClickAndroidViewViewOnClickListener = null;
        // Example: a change to property 4 gives dirty 0x2. 0x2 & 0x7 is nonzero, so the title is
        // re-read and set again, but 0x2 & 0x5 is 0, so the click listener is left alone.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }

                if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                    // read viewModel::playbackClick
                    viewModelPlaybackClickAndroidViewViewOnClickListener = (((mViewModelPlaybackClickAndroidViewViewOnClickListener == null) ? (mViewModelPlaybackClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelPlaybackClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // With a null model the local stays null, so the container's click listener is removed.
        if ((dirtyFlags & 0x5L) != 0) {

            this.container.setOnClickListener(viewModelPlaybackClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full pass, because the same inverse listener serves any model: it
            // reads mViewModel each time it fires.
            TextViewBindingAdapter.setTextWatcher(this.titleText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, titleTextandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private GameRoomCardViewModel value;
        /**
         * Returning null for a null model lets the caller pass the result straight to
         * setOnClickListener to clear the listener.
         */
        public OnClickListenerImpl setValue(GameRoomCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The binding installs this instance only after setValue with a non-null model.
            value.onPlaybackClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
