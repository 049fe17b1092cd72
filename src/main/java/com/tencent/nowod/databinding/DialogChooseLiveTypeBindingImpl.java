/*
 * Binds the live type chooser layout to a StartLiveSelectDialog. When the dialog is set or the
 * binding is invalidated, executeBindings wraps the dialog's onStartClick and onCancelClick in
 * cached listeners and attaches them to the first option and the close button. A full invalidation
 * also applies tinted backgrounds to the close and live buttons. The dirty flag bits decide which
 * of these steps run on each pass.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class DialogChooseLiveTypeBindingImpl extends DialogChooseLiveTypeBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only choose_container is located by id, into slot 4. Slots 1 to 3 are tagged views, and
        // slot 0 is the root RelativeLayout.
        sViewsWithIds.put(R.id.choose_container, 4);
    }
    // listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.StartLiveSelectDialog value;
        public OnClickListenerImpl setValue(com.tencent.now.app.mainpage.widget.StartLiveSelectDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.StartLiveSelectDialog value;
        public OnClickListenerImpl1 setValue(com.tencent.now.app.mainpage.widget.StartLiveSelectDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onStartClick(arg0);
        }
    }

    public DialogChooseLiveTypeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogChooseLiveTypeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is passed to the parent as rootLayout, so no private root field is kept here.
        // chooseContainer's tag is left alone because it was found by id, not by tag.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[2]
            );
        this.firstOption.setTag(null);
        this.closeButton.setTag(null);
        this.rootLayout.setTag(null);
        this.liveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidation sets only bit 1, which runs both the listener block and the
                // tint block in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 51 routes to setDialog; any other id returns false.
        if (51 == variableId) {
            setDialog((com.tencent.now.app.mainpage.widget.StartLiveSelectDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.tencent.now.app.mainpage.widget.StartLiveSelectDialog Dialog) {
        this.mDialog = Dialog;
        // Bit 0 is OR-ed into any pending flags. A dialog set before the first pass therefore
        // yields 0x3, and both blocks run.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.now.app.mainpage.widget.StartLiveSelectDialog dialog = mDialog;
        OnClickListenerImpl1 dialogOnStartClickAndroidViewViewOnClickListenerDialogOnStartClick = null;
        OnClickListenerImpl dialogOnCancelClickAndroidViewViewOnClickListenerDialogOnCancelClick = null;

        // Mask 0x3 covers a dialog change and a full invalidation. With a null dialog both
        // listeners stay null, which clears the views' click listeners.
        if ((dirtyFlags & 0x3L) != 0) {



                if (dialog != null) {
                    // read dialog::onCancelClick
                    dialogOnCancelClickAndroidViewViewOnClickListenerDialogOnCancelClick = (((mDialogOnCancelClickAndroidViewViewOnClickListener == null) ? (mDialogOnCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDialogOnCancelClickAndroidViewViewOnClickListener).setValue(dialog));
                    // read dialog::onStartClick
                    dialogOnStartClickAndroidViewViewOnClickListenerDialogOnStartClick = (((mDialogOnStartClickAndroidViewViewOnClickListener == null) ? (mDialogOnStartClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDialogOnStartClickAndroidViewViewOnClickListener).setValue(dialog));
                }

        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstOption.setOnClickListener(dialogOnStartClickAndroidViewViewOnClickListenerDialogOnStartClick);
            this.closeButton.setOnClickListener(dialogOnCancelClickAndroidViewViewOnClickListenerDialogOnCancelClick);
        }
        // Checks bit 1 alone, so tinting is redone only after invalidateAll. setDialog gives 0x1 &
        // 0x2 = 0 and leaves the backgrounds as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            com.tencent.misc.drawable.TintStateDrawable.setTintBackground(this.closeButton, "start_select_close_bk");
            com.tencent.misc.drawable.TintStateDrawable.setTintBackground(this.liveButton, "live_btn");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
    private OnClickListenerImpl mDialogOnCancelClickAndroidViewViewOnClickListener;
    /**
     * Listener caches reused across passes; setValue re-points each one at the current dialog.
     */
    private OnClickListenerImpl1 mDialogOnStartClickAndroidViewViewOnClickListener;
}
