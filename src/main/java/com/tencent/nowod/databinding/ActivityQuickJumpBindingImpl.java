/*
 * Binds the quick jump developer layout to a QuickJumpViewModel in both directions. The model's
 * user id, room id and URL fill three edit texts, and its four actions become click listeners on
 * four buttons. Text typed into those edit texts is written back through inverse binding
 * listeners. setViewModel or a full invalidation sets a dirty bit and requests a rebind;
 * executeBindings later consumes the bits to decide which view updates to apply.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.developer.viewmodel.QuickJumpViewModel;
import com.tencent.nowod.R;

public class ActivityQuickJumpBindingImpl extends ActivityQuickJumpBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only notity_content is found by id, in slot 8. Slots 1 to 7 are the views the layout
        // binds expressions to, which mapBindings locates by their binding tags.
        sViewsWithIds.put(R.id.notity_content, 8);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    private final android.widget.EditText firstEditText;
    @android.support.annotation.NonNull
    private final android.widget.Button firstButton;
    @android.support.annotation.NonNull
    private final android.widget.EditText secondEditText;
    @android.support.annotation.NonNull
    private final android.widget.Button secondButton;
    @android.support.annotation.NonNull
    private final android.widget.EditText thirdEditText;
    @android.support.annotation.NonNull
    private final android.widget.Button thirdButton;
    @android.support.annotation.NonNull
    private final android.widget.Button fourthButton;
    // listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private QuickJumpViewModel value;
        public OnClickListenerImpl setValue(QuickJumpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openUserCenter(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private QuickJumpViewModel value;
        public OnClickListenerImpl1 setValue(QuickJumpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openWebPage(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private QuickJumpViewModel value;
        public OnClickListenerImpl2 setValue(QuickJumpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openRoom(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private QuickJumpViewModel value;
        public OnClickListenerImpl3 setValue(QuickJumpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.sendTestNotification(arg0);
        }
    }

    public ActivityQuickJumpBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Nine slots: 0 is the root, 1 to 7 are the tagged edit texts and buttons, and 8 is
        // notity_content, found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityQuickJumpBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // These views are kept as private fields because the parent exposes only notity_content.
        // Clearing each tag releases the binding tag that mapBindings used to find the view.
        this.firstEditText = (android.widget.EditText) bindings[1];
        this.firstEditText.setTag(null);
        this.firstButton = (android.widget.Button) bindings[2];
        this.firstButton.setTag(null);
        this.secondEditText = (android.widget.EditText) bindings[3];
        this.secondEditText.setTag(null);
        this.secondButton = (android.widget.Button) bindings[4];
        this.secondButton.setTag(null);
        this.thirdEditText = (android.widget.EditText) bindings[5];
        this.thirdEditText.setTag(null);
        this.thirdButton = (android.widget.Button) bindings[6];
        this.thirdButton.setTag(null);
        this.fourthButton = (android.widget.Button) bindings[7];
        this.fourthButton.setTag(null);
        setRootTag(root);
        // Schedules the first rebind. The inverse listener fields that executeBindings uses are
        // already assigned, because instance field initializers run right after the super call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, the full-invalidation bit in the flag mapping below, and
                // replaces whatever was pending. executeBindings then applies both the
                // model-dependent block and the one-time text watchers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after any setViewModel
        // or invalidateAll.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 56 is the one this layout maps to setViewModel; setViewModel passes the same id to
        // notifyPropertyChanged. Any other id returns false.
        if (56 == variableId) {
            setViewModel((QuickJumpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable QuickJumpViewModel ViewModel) {
        // The field is written before the bit is set and the rebind is requested, so the scheduled
        // pass reads the new model. Bit 0 is OR-ed in, so a pending full invalidation (0x2) is
        // kept and the flags become 0x3.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that property 56 changed, before the
        // rebind runs.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the same lock the setters use. A setViewModel
        // that races with this call either lands in this pass or leaves a bit set for the next
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null. With a null model, the texts are set to null and every
        // button's click listener is cleared.
        java.lang.String viewModelGetUrl = null;
        com.tencent.now.app.developer.viewmodel.QuickJumpViewModel viewModel = mViewModel;
        OnClickListenerImpl1 viewModelOpenWebPageAndroidViewViewOnClickListenerViewModelOpenWebPage = null;
        java.lang.String viewModelGetUserId = null;
        OnClickListenerImpl2 viewModelOpenRoomAndroidViewViewOnClickListenerViewModelOpenRoom = null;
        java.lang.String viewModelGetRoomId = null;
        OnClickListenerImpl viewModelOpenUserCenterAndroidViewViewOnClickListenerViewModelOpenUserCenter = null;
        OnClickListenerImpl3 viewModelSendTestNotificationAndroidViewViewOnClickListenerViewModelSendTestNotification = null;

        // Mask 0x3 matches a model change (bit 0) or a full invalidation (bit 1). Example: after
        // construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so this block runs even while the
        // model is still null.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener is created on first use, cached in its field and re-pointed at the
                // current model through setValue, so later rebinds allocate no new listeners.
                if (viewModel != null) {
                    // read viewModel.getUrl()
                    viewModelGetUrl = viewModel.getUrl();
                    // read viewModel::openWebPage
                    viewModelOpenWebPageAndroidViewViewOnClickListenerViewModelOpenWebPage = (((mViewModelOpenWebPageAndroidViewViewOnClickListener == null) ? (mViewModelOpenWebPageAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOpenWebPageAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.getUserId()
                    viewModelGetUserId = viewModel.getUserId();
                    // read viewModel::openRoom
                    viewModelOpenRoomAndroidViewViewOnClickListenerViewModelOpenRoom = (((mViewModelOpenRoomAndroidViewViewOnClickListener == null) ? (mViewModelOpenRoomAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOpenRoomAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.getRoomId()
                    viewModelGetRoomId = viewModel.getRoomId();
                    // read viewModel::openUserCenter
                    viewModelOpenUserCenterAndroidViewViewOnClickListenerViewModelOpenUserCenter = (((mViewModelOpenUserCenterAndroidViewViewOnClickListener == null) ? (mViewModelOpenUserCenterAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOpenUserCenterAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::sendTestNotification
                    viewModelSendTestNotificationAndroidViewViewOnClickListenerViewModelSendTestNotification = (((mViewModelSendTestNotificationAndroidViewViewOnClickListener == null) ? (mViewModelSendTestNotificationAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelSendTestNotificationAndroidViewViewOnClickListener).setValue(viewModel));
                }

        }
        // Applies the values read above. TextViewBindingAdapter.setText skips the write when the
        // text is already equal, which keeps a rebind from overwriting what the user typed or
        // re-firing the watchers.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstEditText, viewModelGetUserId);
            this.firstButton.setOnClickListener(viewModelOpenUserCenterAndroidViewViewOnClickListenerViewModelOpenUserCenter);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondEditText, viewModelGetRoomId);
            this.secondButton.setOnClickListener(viewModelOpenRoomAndroidViewViewOnClickListenerViewModelOpenRoom);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdEditText, viewModelGetUrl);
            this.thirdButton.setOnClickListener(viewModelOpenWebPageAndroidViewViewOnClickListenerViewModelOpenWebPage);
            this.fourthButton.setOnClickListener(viewModelSendTestNotificationAndroidViewViewOnClickListenerViewModelSendTestNotification);
        }
        // Only a full invalidation attaches the text watchers, since they depend on no variable. A
        // later setViewModel gives 0x1 & 0x2 = 0 and leaves them in place. Each watcher calls the
        // matching inverse listener below when its text changes.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, secondEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.thirdEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, thirdEditTextandroidTextAttrChanged);
        }
    }
    /**
     * Two-way path for the first edit text: on each change it reads the current text and passes it
     * to setUserId, skipping the write when no model is set. It reads mViewModel at call time, so
     * a model set later still receives the edits.
     */
    private final android.databinding.InverseBindingListener firstEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getUserId()
            //         is viewModel.setUserId((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(firstEditText);
            com.tencent.now.app.developer.viewmodel.QuickJumpViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setUserId(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for the second edit text, writing to setRoomId.
     */
    private final android.databinding.InverseBindingListener secondEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getRoomId()
            //         is viewModel.setRoomId((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(secondEditText);
            com.tencent.now.app.developer.viewmodel.QuickJumpViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setRoomId(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for the third edit text, writing to setUrl.
     */
    private final android.databinding.InverseBindingListener thirdEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getUrl()
            //         is viewModel.setUrl((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(thirdEditText);
            com.tencent.now.app.developer.viewmodel.QuickJumpViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setUrl(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    private OnClickListenerImpl mViewModelOpenUserCenterAndroidViewViewOnClickListener;
    /**
     * Listener caches stay null until the first pass with a non-null model. The field just above
     * holds the openUserCenter listener.
     */
    private OnClickListenerImpl1 mViewModelOpenWebPageAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOpenRoomAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelSendTestNotificationAndroidViewViewOnClickListener;
}
