/*
 * Binds the offline web developer layout. The constructor has mapBindings locate sixteen views by
 * id plus the root, casts each slot and passes them to the parent in its parameter order. It then
 * invalidates, so a first rebind is scheduled. The view model can be set directly or through
 * setVariable, but no view update here reads it, so onFieldChange reports nothing and
 * executeBindings only consumes the dirty flags.
 */
package com.tencent.nowod.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class ActivityOfflineWebDeveloperBindingImpl extends ActivityOfflineWebDeveloperBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 are assigned by view id. Slot 0 is the root LinearLayout, which is why the
        // array size below is 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.business_id, 1);
        sViewsWithIds.put(R.id.cancel_btn, 2);
        sViewsWithIds.put(R.id.business_ids, 3);
        sViewsWithIds.put(R.id.download_btn, 4);
        sViewsWithIds.put(R.id.local_address, 5);
        sViewsWithIds.put(R.id.local_business_ids, 6);
        sViewsWithIds.put(R.id.local_download_btn, 7);
        sViewsWithIds.put(R.id.online_download_url, 8);
        sViewsWithIds.put(R.id.online_business_ids, 9);
        sViewsWithIds.put(R.id.online_download_btn, 10);
        sViewsWithIds.put(R.id.forbid_offline_update_cb, 11);
        sViewsWithIds.put(R.id.open_offline_list, 12);
        sViewsWithIds.put(R.id.open_url, 13);
        sViewsWithIds.put(R.id.cancel_html5, 14);
        sViewsWithIds.put(R.id.cancel_temp, 15);
        sViewsWithIds.put(R.id.open_offline, 16);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityOfflineWebDeveloperBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityOfflineWebDeveloperBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the reordering: cancel_html5 is slot 14 but is the fourth argument, because
        // the parent lists cancelHtml5 right after cancelBtn. A slot cast to the wrong widget type
        // throws ClassCastException here. A slot of the right type but in the wrong position
        // silently binds the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) marks a full invalidation. Called from the constructor, this
                // replaces the all-ones starting value with 0x2 before the first rebind.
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
        // Only id 88 is accepted: it routes to setViewModel and returns true. Any other id returns
        // false, telling the caller that this layout has no such variable.
        if (88 == variableId) {
            setViewModel((com.tencent.now.app.developer.viewmodel.OfflineWebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model in the inherited mViewModel field.
     */
    public void setViewModel(@Nullable com.tencent.now.app.developer.viewmodel.OfflineWebViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
