/*
 * Connects a live-type chooser layout of ten views to a StartLiveSelectDialogV4, so that taps on
 * three views reach its cancel, game-guide and start handlers. A 64-bit dirty mask drives the
 * work. setDialogV4 raises bit 0x1, and invalidateAll resets the mask to 0x2. executeBindings
 * copies and clears the mask, rewires the click listeners when either bit is set, and applies the
 * three tinted backgrounds only when 0x2 is set. The three listener objects are created once per
 * binding and then re-pointed at whichever dialog is current.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class DialogChooseLiveTypeV4BindingImpl extends DialogChooseLiveTypeV4Binding  {

    /**
     * There are no included sub-layouts, so every binding slot comes from this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding expressions are found by id and take slots 6 to 9, after the tagged
     * views in slots 0 to 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.choose_container, 6);
        sViewsWithIds.put(R.id.od_left_gap, 7);
        sViewsWithIds.put(R.id.choose_od_live, 8);
        sViewsWithIds.put(R.id.origin_icon_gap_ext, 9);
    }
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnClickListenerImpl;
    /**
     * These stubs are created lazily in executeBindings and reused on every later pass, each
     * holding the current dialog for one action.
     */
    private OnClickListenerImpl1 mAndroidViewViewOnClickListenerImpl1;
    private OnClickListenerImpl2 mAndroidViewViewOnClickListenerImpl2;

    public DialogChooseLiveTypeV4BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must be at least one more than the highest index cast below (9), so it is
        // 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogChooseLiveTypeV4BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable is registered and onFieldChange has nothing
        // to report.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.Space) bindings[7]
            , (android.widget.Space) bindings[9]
            );
        this.optionContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.dividerOne.setTag(null);
        this.rootLayout.setTag(null);
        this.dividerTwo.setTag(null);
        this.dividerThree.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x2, so the first pass applies both the
        // backgrounds and the listeners.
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
        // Only variable id 51 is accepted; any other id returns false and changes nothing, and a
        // value of the wrong type for id 51 throws ClassCastException.
        boolean variableSet = true;
        if (51 == variableId) {
            setDialogV4((com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogV4(@Nullable com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 DialogV4) {
        // The field is written before the bit is raised, so the pass that requestRebind triggers
        // sees the new dialog. A null dialog later removes all three click listeners.
        this.mDialogV4 = DialogV4;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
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
        // The mask is copied and cleared under the lock, so bits a setter raises during this pass
        // are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 dialogV4 = mDialogV4;
        OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
        OnClickListenerImpl2 androidViewViewOnClickListenerImpl2 = null;
        OnClickListenerImpl1 androidViewViewOnClickListenerImpl1 = null;

        // 0x3 covers both bits: a new dialog (0x1) or a full invalidation (0x2) each needs the
        // listeners recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null dialog the three locals stay null, and the block at the end sets
                // null listeners, which removes any earlier ones.
                if (dialogV4 != null) {
                    // read dialogV4::onCancelClick
                    androidViewViewOnClickListenerImpl = (mAndroidViewViewOnClickListenerImpl == null) ? (mAndroidViewViewOnClickListenerImpl = new OnClickListenerImpl()) : mAndroidViewViewOnClickListenerImpl;
                    // For a non-null dialog, setValue returns the cached stub itself, so that stub
                    // is what gets attached.
                    androidViewViewOnClickListenerImpl = androidViewViewOnClickListenerImpl.setValue(dialogV4);
                    // read dialogV4::onGameGuideClick
                    androidViewViewOnClickListenerImpl1 = (mAndroidViewViewOnClickListenerImpl1 == null) ? (mAndroidViewViewOnClickListenerImpl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnClickListenerImpl1;
                    androidViewViewOnClickListenerImpl1 = androidViewViewOnClickListenerImpl1.setValue(dialogV4);
                    // read dialogV4::onStartClick
                    androidViewViewOnClickListenerImpl2 = (mAndroidViewViewOnClickListenerImpl2 == null) ? (mAndroidViewViewOnClickListenerImpl2 = new OnClickListenerImpl2()) : mAndroidViewViewOnClickListenerImpl2;
                    androidViewViewOnClickListenerImpl2 = androidViewViewOnClickListenerImpl2.setValue(dialogV4);
                }
        }
        // The tint arguments are constant strings, so only a full invalidation reapplies them; a
        // dialog change alone skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

                com.tencent.misc.drawable.TintStateDrawable.setTintBackground(this.dividerOne, "start_select_close_bk");
                com.tencent.misc.drawable.TintStateDrawable.setTintBackground(this.dividerTwo, "game_live_btn");
                com.tencent.misc.drawable.TintStateDrawable.setTintBackground(this.dividerThree, "live_btn");
        }
        // Example: after setDialogV4(d) the mask is 0x1, so only this block and the one at the top
        // run, attaching stubs that call d.
        if ((dirtyFlags & 0x3L) != 0) {

            this.optionContainer.setOnClickListener(androidViewViewOnClickListenerImpl1);
            this.bottomContainer.setOnClickListener(androidViewViewOnClickListenerImpl2);
            this.dividerOne.setOnClickListener(androidViewViewOnClickListenerImpl);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 value;
        /**
         * Returns null instead of this when the dialog is null, so the result can go straight into
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelClick(arg0); 
        }
    }
    /**
     * Follows the same pattern as the stub above, forwarding to onGameGuideClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 value;
        public OnClickListenerImpl1 setValue(com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onGameGuideClick(arg0); 
        }
    }
    /**
     * Follows the same pattern, forwarding to onStartClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 value;
        public OnClickListenerImpl2 setValue(com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4 value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onStartClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogV4
        flag 1 (0x2L): null
    flag mapping end*/
}
