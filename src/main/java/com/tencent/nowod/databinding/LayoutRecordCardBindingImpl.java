/*
 * Binds a record card layout to a RecordCardViewModel. The card shows the model's nickname, title
 * and view-count text in three TextViews, and text changed in those views is written back to the
 * model. Clicks on the root go to onPlaybackClick, and clicks on the content zone and the nickname
 * go to onAvatarClick. setViewModel and onFieldChange only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock and refreshes
 * only the views whose bits are set. Bit 0x1 stands for the model reference, 0x2, 0x4 and 0x8 for
 * its title, nickname and view-count text, and 0x10 for a full refresh.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class LayoutRecordCardBindingImpl extends LayoutRecordCardBinding  {

    /**
     * The layout includes no other layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id and placed at slots 5 to 8 of the
        // bindings array. Slots 0 to 4 hold the five views this class writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cover_image, 5);
        sViewsWithIds.put(R.id.content_zone, 6);
        sViewsWithIds.put(R.id.text_content_zone, 7);
        sViewsWithIds.put(R.id.divider_view, 8);
    }
    // variables
    private OnClickListenerImpl mViewModelOnPlaybackClickAndroidViewViewOnClickListener;
    /**
     * The click listeners are created once and kept across rebinds. A new model only retargets
     * them through setValue instead of allocating new objects. The playback listener field above
     * works the same way.
     */
    private OnClickListenerImpl1 mViewModelOnAvatarClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener titleTextListener = new android.databinding.InverseBindingListener() {

        // Fires when the nickname TextView's text changes, once executeBindings has attached this
        // listener to that view. It copies the current text into the model with setNickname and
        // does nothing while no model is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.getNickname()
            //         is viewModel.setNickname((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nickname);
            // viewModel
            com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setNickname(callbackArg_0);
            }
        }
    };
    /**
     * executeBindings attaches this listener to the title TextView, so edits there reach the model
     * through setTitle.
     */
    private android.databinding.InverseBindingListener subtitleTextListener = new android.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of viewModel.getTitle()
            //         is viewModel.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(title);
            // viewModel
            com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setTitle(callbackArg_0);
            }
        }
    };
    /**
     * Attached to the viewCountText view. Its text goes back through setViewCountText, under the
     * same null-model guard as the other two listeners.
     */
    private android.databinding.InverseBindingListener descTextListener = new android.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of viewModel.getViewCountText()
            //         is viewModel.setViewCountText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(viewCountText);
            // viewModel
            com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.setViewCountText(callbackArg_0);
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a nine-slot array from the layout's binding tags and from
     * sViewsWithIds. The private constructor then casts and stores those slots.
     */
    public LayoutRecordCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutRecordCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Slot 0 holds the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[8]
            , (com.tencent.now.app.common.widget.avatar.ColorfulAvatarView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags on the five views this class writes to. mapBindings has already
        // used those tags to fill the array.
        this.rootZone.setTag(null);
        this.contentZone.setTag(null);
        this.nickname.setTag(null);
        this.title.setTag(null);
        this.viewCountText.setTag(null);
        // Ties the root view to this binding, so the binding can be looked up from the view later.
        setRootTag(root);
        // Starts with a full refresh. invalidateAll replaces the all-ones initial flags with 0x10
        // and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every branch in executeBindings tests 0x10, so one pass rewrites all texts and
                // listeners. This bit alone is also what installs the text watchers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set by a change that arrived while a
            // pass was running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 74 is handled, the same id setViewModel reports through
        // notifyPropertyChanged. Any other id returns false so the caller knows it was ignored. A
        // wrong type fails the cast with ClassCastException.
        if (74 == variableId) {
            setViewModel((com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel viewModel) {
        // Moves observer slot 0 from the previous model to this one, so later property changes on
        // the model reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask that reads the model (0x11, 0x13, 0x15, 0x19), so the new
            // model's values and listeners are all applied. The watcher setup is the one branch it
            // does not trigger.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered in this class, so any other slot id returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed and maps to 0x1. Ids 4, 9 and 60 map to 0x2,
        // 0x4 and 0x8, which refresh only the title, nickname or view-count text. Returning true
        // asks for a rebind, and unknown ids change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them in one locked step. A change that arrives while
        // views are being written then sets fresh bits and gets its own pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelViewCountTextGet = null;
        java.lang.String viewModelNicknameGet = null;
        java.lang.String viewModelTitleGet = null;
        // The model is read once, so every branch of this pass works on the same instance.
        com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel viewModel = mViewModel;
        // These stay null when the model is null. The views below then get null text and no click
        // listener.
        OnClickListenerImpl viewModelOnPlaybackClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnAvatarClickAndroidViewViewOnClickListener = null;

        // 0x1f is the union of all five bits. With none set, no model getter is called.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Worked case: after invalidateAll the bits are 0x10, and 0x10 & 0x11 is nonzero, so
            // the listeners are prepared even though 0x1 is not set.
            if ((dirtyFlags & 0x11L) != 0) {

                    // Each cached listener is created on first use and then pointed at the current
                    // model. setValue returns null for a null model, though this guard already
                    // skips that case.
                    if (viewModel != null) {
                        // read viewModel.onPlaybackClick(*)
                        viewModelOnPlaybackClickAndroidViewViewOnClickListener = (((mViewModelOnPlaybackClickAndroidViewViewOnClickListener == null) ? (mViewModelOnPlaybackClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnPlaybackClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.onAvatarClick(*)
                        viewModelOnAvatarClickAndroidViewViewOnClickListener = (((mViewModelOnAvatarClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAvatarClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnAvatarClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // Worked case: field id 60 alone leaves 0x8. 0x8 & 0x19 is nonzero, so the view-count
            // text is re-read, while 0x8 & 0x15 and 0x8 & 0x13 are zero, so nickname and title are
            // skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.viewCountText
                        viewModelViewCountTextGet = viewModel.getViewCountText();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nickname
                        viewModelNicknameGet = viewModel.getNickname();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitleGet = viewModel.getTitle();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {

            // The content zone and the nickname TextView share the same onAvatarClick listener
            // instance.
            this.rootZone.setOnClickListener(viewModelOnPlaybackClickAndroidViewViewOnClickListener);
            this.contentZone.setOnClickListener(viewModelOnAvatarClickAndroidViewViewOnClickListener);
            this.nickname.setOnClickListener(viewModelOnAvatarClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Runs for 0x1, 0x4 or 0x10. TextViewBindingAdapter.setText leaves the view alone when
            // the text is unchanged, which keeps the inverse listener from echoing the same value
            // back.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, viewModelNicknameGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Each watcher is attached to its view on a full refresh only. The listeners read
            // mViewModel when they fire, so a later model switch needs no re-install. The nickname
            // view is paired with titleTextListener, which writes setNickname.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nickname, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleTextListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.title, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, subtitleTextListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.viewCountText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, descTextListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Runs for 0x1, 0x2 or 0x10.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs for 0x1, 0x8 or 0x10.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.viewCountText, viewModelViewCountTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model the click is forwarded to. It is replaced on each rebind that carries bit 0x1
         * or 0x10.
         */
        private com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel value;
        /**
         * Returns null instead of itself for a null model. executeBindings then passes null to
         * setOnClickListener, and the view stops forwarding clicks.
         */
        public OnClickListenerImpl setValue(com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // A view only receives this instance from setValue when the model was non-null.
            this.value.onPlaybackClick(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, except the click goes to onAvatarClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel value;
        public OnClickListenerImpl1 setValue(com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAvatarClick(arg0); 
        }
    }
}
