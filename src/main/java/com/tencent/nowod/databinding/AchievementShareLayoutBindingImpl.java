/*
 * Wires the achievement share layout to an AchievementShareViewModel. Three text views show the
 * model's title, first description and second description, and three clickable views forward to
 * the model's share, root and close handlers. Changes travel as bits in mDirtyFlags: setViewModel
 * and onFieldChange set bits, requestRebind schedules a pass, and executeBindings takes and clears
 * the bits under the object lock, then updates only the views those bits touch. Click listeners
 * are attached once on the initial pass and read the current model at click time, so replacing the
 * model never requires re-attaching them.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class AchievementShareLayoutBindingImpl extends AchievementShareLayoutBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that need only a handle, with no binding expression, are found by resource id. The
        // numbers are their slots in the bindings array, so 6 and 7 must agree with the casts in
        // the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 6);
        sViewsWithIds.put(R.id.achievement_img, 7);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;
    @Nullable
    private final android.view.View.OnClickListener rootClickListener;
    @Nullable
    private final android.view.View.OnClickListener closeClickListener;

    public AchievementShareLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the inflated tree into an 8-slot array, and the private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AchievementShareLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root shareLayout, slots 1–5 are the views that carry text or listeners,
        // and slots 6–7 are the id-only views. localFieldCount 1 reserves one observed field,
        // which setViewModel uses as local id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            );
        // Tags are cleared only on the views located through mapping. achievementImg and
        // mainLayout, which are found by id, are left alone.
        this.achievementTitleTxt.setTag(null);
        this.blankView.setTag(null);
        this.countTxt.setTag(null);
        this.countUnitTxt.setTag(null);
        this.shareLayout.setTag(null);
        this.shareTxt.setTag(null);
        setRootTag(root);
        // listeners
        shareClickListener = new com.tencent.nowod.generated.callback.OnClickListener(this, 2);
        // Each listener carries a source id that onClickCallback switches on: 2 for share, 1 for
        // root, 3 for close.
        rootClickListener = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        closeClickListener = new com.tencent.nowod.generated.callback.OnClickListener(this, 3);
        // This call runs last so the first binding pass finds every field and listener already
        // set. It marks the initial-bindings bit and schedules that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits rather than adding to them. 0x10 alone passes
                // every mask in executeBindings (0x13, 0x15 and 0x19 all contain it), so all three
                // texts and the listeners are redone.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. The read uses the same lock as every writer
            // of the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 94 is the same id that setViewModel passes to notifyPropertyChanged. Any other id leaves
        // the binding untouched and returns false, telling the caller this layout has no such
        // variable.
        if (94 == variableId) {
            setViewModel((com.tencent.now.app.over.viewmodel.AchievementShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.over.viewmodel.AchievementShareViewModel ViewModel) {
        // The new model is registered as observed field 0, so its later property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every text mask, so a new model, or null, refreshes all three
            // texts but leaves the listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed. Returning false for any other id tells the caller that
        // no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.tencent.now.app.over.viewmodel.AchievementShareViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.tencent.now.app.over.viewmodel.AchievementShareViewModel ViewModel, int fieldId) {
        // fieldId 0 marks the whole model dirty, while 4, 5 and 1 map to the title, count and unit
        // bits. For example, fieldId 5 sets 0x4, which only the 0x15 mask tests, so only countTxt
        // is reset.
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
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown property ids leave the flags untouched and report no change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step means a change that lands during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleText = null;
        java.lang.String viewModelUnitText = null;
        java.lang.String viewModelCountText = null;
        // The field is read once so that every view in this pass is filled from the same model,
        // even if setViewModel runs meanwhile.
        com.tencent.now.app.over.viewmodel.AchievementShareViewModel viewModel = mViewModel;

        // 0x1f is the union of all five bits. Inside, each text is read only when its own bit, the
        // model bit 0x1 or the initial bit 0x10 is set.
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x15L) != 0) {
                        // With a null model the local stays null, and the matching text view is
                        // set to null below.
                        if (viewModel != null) {
                            // read viewModel.countText
                            viewModelCountText = viewModel.getFirstDesc();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.unitText
                            viewModelUnitText = viewModel.getSecondDesc();
                        }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.titleText
                            viewModelTitleText = viewModel.getTitle();
                        }
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.achievementTitleTxt, viewModelTitleText);
        }
        // Listeners are attached only in the initial pass. Later passes leave them in place
        // because each click looks up mViewModel at that moment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.blankView.setOnClickListener(closeClickListener);
            this.shareLayout.setOnClickListener(rootClickListener);
            this.shareTxt.setOnClickListener(shareClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countTxt, viewModelCountText);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countUnitTxt, viewModelUnitText);
        }
    }
    // callback impls
    @Override
    public final void onClickCallback(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Source 2 comes from shareTxt, 1 from shareLayout and 3 from blankView, as attached
            // in executeBindings. Each case copies mViewModel to a local and checks it, so a click
            // while no model is set does nothing.
            case 2: {
                com.tencent.now.app.over.viewmodel.AchievementShareViewModel viewModel1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;
                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {


                    viewModel1.onShareClick();
                }
                break;
            }
            case 1: {
                com.tencent.now.app.over.viewmodel.AchievementShareViewModel viewModel2 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull2 = false;
                viewModelJavaLangObjectNull2 = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull2) {


                    viewModel2.onRootClick();
                }
                break;
            }
            case 3: {
                com.tencent.now.app.over.viewmodel.AchievementShareViewModel viewModel3 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull3 = false;
                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
                if (viewModelJavaLangObjectNull3) {


                    viewModel3.onCloseClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel
        0x2L: viewModel.titleText
        0x4L: viewModel.countText
        0x8L: viewModel.unitText
        0x10L: initial bindings
    */
}
