/*
 * Concrete binding for the failed follow feed layout. It shows the model's retryText in a TextView
 * and turns clicks on the inner LinearLayout into a call to the model's initOptions. Clicks go
 * through a callback object that carries id 1 back into onClickCallback, which reads the current
 * model at the moment of the click. The model is not observed, so the text is refreshed only by
 * setModel or invalidateAll.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FailedFollowFeedViewModel;

public class LayoutFailedFollowFeedViewBindingImpl extends LayoutFailedFollowFeedViewBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All three views are bound by index, so no map of id-only views is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    public LayoutFailedFollowFeedViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots, one each for the root layout, the inner layout and the text
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutFailedFollowFeedViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because setModel never registers the model as an observable,
        // which is also why onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        // mCallback1 must already exist here, because the initial pass attaches it to mboundView1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 93 is the BR id of the model variable
        if (93 == variableId) {
            setModel((FailedFollowFeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable FailedFollowFeedViewModel model) {
        // There is no updateRegistration call, so later changes to model.retryText stay invisible
        // until setModel or invalidateAll runs again.
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(93);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelRetryText = null;
        com.tencent.now.app.mainpage.widget.homepage.viewmodel.FailedFollowFeedViewModel model = this.model;

        // 0x3 matches a new model (0x1) or the initial pass (0x2); with a null model, retryText
        // stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.retryText
                    modelRetryText = model.retryText;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The handler is fixed and looks up the model on each click, so it is attached once on
            // the initial pass and never replaced.
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.a(this.mboundView2, modelRetryText);
        }
    }
    // callbacks
    @Override
    public final void onClickCallback(int callbackId, android.view.View callbackArg_0) {

        // Reads this.model when the click happens, so a model swapped in after the listener was
        // attached is the one that gets called; with no model the click does nothing. callbackId
        // is not checked because 1 is the only callback created.
        boolean modelJavaLangObjectNull = false;
        com.tencent.now.app.mainpage.widget.homepage.viewmodel.FailedFollowFeedViewModel model = this.model;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.initOptions();
        }
    }
    /* dirty flags
        0x1L: model
        0x2L: initial binding
    */
}
