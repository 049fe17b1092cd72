/*
 * Fills the app info screen. Version code, version name and channel id come from static helpers on
 * each full invalidation, and the info text comes from the AppInfoViewModel whenever a model is
 * set. The model is stored but not observed (no local fields, and onFieldChange returns false), so
 * changes inside it appear only after setViewModel is called again or the binding is invalidated.
 * Work is queued as bits in mDirtyFlags and applied by executeBindings.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.misc.Config;
import com.tencent.nowod.R;

public class ActivityAppinfoBindingImpl extends ActivityAppinfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The id-only views take slots 5–8. Slot 0 is the root, and slots 1–4 are the bound text
        // views kept as private fields below.
        sViewsWithIds.put(R.id.patch_layout, 5);
        sViewsWithIds.put(R.id.patch_text, 6);
        sViewsWithIds.put(R.id.device_info_layout, 7);
        sViewsWithIds.put(R.id.device_info_desc, 8);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView versionCodeText;
    @NonNull
    private final android.widget.TextView versionNameText;
    @NonNull
    private final android.widget.TextView infoText;
    @NonNull
    private final android.widget.TextView channelIdText;

    public ActivityAppinfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 9 slots: the root, four bound TextViews and four id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityAppinfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 reserves no observed fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // The root and the four bound text views are private to this class, and each has its tag
        // cleared after mapping.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.versionCodeText = (android.widget.TextView) bindings[1];
        this.versionCodeText.setTag(null);
        this.versionNameText = (android.widget.TextView) bindings[2];
        this.versionNameText.setTag(null);
        this.infoText = (android.widget.TextView) bindings[3];
        this.infoText.setTag(null);
        this.channelIdText = (android.widget.TextView) bindings[4];
        this.channelIdText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone refreshes the static version and channel texts and, through the 0x3
                // mask, the info text as well.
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
        if (106 == variableId) {
            setViewModel((com.tencent.now.app.developer.viewmodel.AppInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.developer.viewmodel.AppInfoViewModel ViewModel) {
        // There is no updateRegistration here, so the binding holds the model but does not listen
        // to it. Bit 0x1 then redoes only infoText, because the static texts need 0x2.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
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
        java.lang.String viewModelInfoText = null;
        com.tencent.now.app.developer.viewmodel.AppInfoViewModel viewModel = this.viewModel;

        // 0x3 covers the model bit or the initial bit. Either way, a null model leaves the text
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.infoText
                    viewModelInfoText = viewModel.getInfoText();
                }
        }
        // These static values are read only on the initial bit, never on a model change.
        // String.valueOf turns the version code into text for setText.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionCodeText, String.valueOf(BasicUtils.getVersionCode()));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionNameText, BasicUtils.getVersionName());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelIdText, Config.getChannelId());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, viewModelInfoText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel
        0x2L: initial bindings
    */
}
