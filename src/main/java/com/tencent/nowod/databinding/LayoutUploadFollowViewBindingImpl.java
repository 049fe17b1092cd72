/*
 * Routes clicks on the upload-follow feed card to UploadFollowFeedViewModel without binding any of
 * its data into views. Four views share OnClickListener callbacks with ids 1–4, and
 * onClickCallback switches on that id, re-reads mViewModel and calls initOptions, onBlankClick or
 * onContentClick when a model is bound. The model is not observed, so setViewModel only stores it
 * and sets a dirty bit.
 */
package com.tencent.nowod.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedViewModel;
import com.tencent.nowod.R;

public class LayoutUploadFollowViewBindingImpl extends LayoutUploadFollowViewBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding tags are found by resource id and placed at indexes 5–13. Indexes
        // 0–4 hold the tagged root, avatar, user name, share button and feed layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time, 5);
        sViewsWithIds.put(R.id.feed_desc, 6);
        sViewsWithIds.put(R.id.feed_image, 7);
        sViewsWithIds.put(R.id.fp_pics, 8);
        sViewsWithIds.put(R.id.feed_play, 9);
        sViewsWithIds.put(R.id.feed_location, 10);
        sViewsWithIds.put(R.id.container_comment, 11);
        sViewsWithIds.put(R.id.counts_line, 12);
        sViewsWithIds.put(R.id.feed_like, 13);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutUploadFollowViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: five tagged views plus the nine id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutUploadFollowViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable object is registered, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView) bindings[8]
            , (com.tencent.now.app.common.widget.avatar.ColorfulAvatarView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Only the tagged views carry binding tags to clear; the id-mapped views keep their tags.
        this.feedLayout.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareButton.setTag(null);
        this.userNameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.tencent.nowod.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.tencent.nowod.generated.callback.OnClickListener(this, 2);
        mCallback7 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.tencent.nowod.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so a full invalidation reattaches all
                // four listeners.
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
        // 95 is the id setViewModel passes to notifyPropertyChanged; other ids return false.
        if (95 == variableId) {
            setViewModel((UploadFollowFeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UploadFollowFeedViewModel ViewModel) {
        // No updateRegistration call here, so property changes inside the view model never reach
        // this binding.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings never tests 0x1, so replacing the model updates no view. Clicks
            // still reach the new model because each handler reads mViewModel when it runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(95);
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
            // Read and clear under the lock so a concurrent setViewModel leaves its bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UploadFollowFeedViewModel viewModel = mViewModel;
        // Listener ids: avatarView 1, userNameText 2, shareButton 3, feedLayout 4. Ids 1 and 2
        // both lead to initOptions.
        if ((dirtyFlags & 0x2L) != 0) {

            this.avatarView.setOnClickListener(mCallback7);
            this.feedLayout.setOnClickListener(mCallback10);
            this.shareButton.setOnClickListener(mCallback9);
            this.userNameText.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void onClickCallback(int sourceId, android.view.View callbackArg_0) {
        // With no view model bound, every case does nothing instead of throwing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                UploadFollowFeedViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.initOptions();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                UploadFollowFeedViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.initOptions();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                UploadFollowFeedViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onBlankClick();
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                UploadFollowFeedViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onContentClick();
                }
                break;
            }
        }
    }
    // callbacks
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback9;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
