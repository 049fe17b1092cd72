/*
 * Wires a failed-upload feed item to its UploadFollowFeedFailedViewModel through five click
 * callbacks, each built with a source id from 1 to 5. onClickCallback switches on that id and
 * reads the current view model. If the model is non-null, it calls initOptions (avatar and action
 * text), showMoreDialog (more icon), onContentClick (feed root) or retryUpload (action container).
 * Listeners are attached only on a full invalidation (bit 0x2) because they do not depend on the
 * view model. setViewModel raises bit 0x1, but the pass does no view work for it, since the model
 * is read at click time.
 */
package com.tencent.nowod.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.nowod.R;

public class LayouUploadFollowFailedViewBindingImpl extends LayouUploadFollowFailedViewBinding implements com.tencent.nowod.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The eight views found by id take slots 6 to 13. Slots 0 to 5 are the root, avatar, action
     * text, more icon, feed root and action container, so mapBindings needs 14 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.feed_desc, 7);
        sViewsWithIds.put(R.id.feed_image, 8);
        sViewsWithIds.put(R.id.fp_pics, 9);
        sViewsWithIds.put(R.id.feed_play, 10);
        sViewsWithIds.put(R.id.container_comment, 11);
        sViewsWithIds.put(R.id.counts_line, 12);
        sViewsWithIds.put(R.id.feed_like, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The root and the more icon are held only in this class, because the base binding has no
     * fields for them.
     */
    @NonNull
    private final android.widget.ImageView moreIcon;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    /**
     * The digit in each name does not equal its source id: mCallback4 to mCallback8 carry ids 1 to
     * 5 in order. For example, mCallback7 carries 4 and goes on the feed root.
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;

    public LayouUploadFollowFailedViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayouUploadFollowFailedViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so the view model is not observed; clicks read it directly
        // instead.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (com.tencent.now.widget.CircleImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView) bindings[9]
            , (com.tencent.now.app.common.widget.avatar.ColorfulAvatarView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared on the six tagged views only; the eight views found by id need no such
        // step.
        this.avatarView.setTag(null);
        this.feedRoot.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moreIcon = (android.widget.ImageView) bindings[3];
        this.moreIcon.setTag(null);
        this.actionContainer.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.tencent.nowod.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.tencent.nowod.generated.callback.OnClickListener(this, 5);
        mCallback5 = new com.tencent.nowod.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.tencent.nowod.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.tencent.nowod.generated.callback.OnClickListener(this, 1);
        // Sets the mask to 0x2 so the first pass attaches all five listeners.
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
        boolean variableSet = true;
        // Variable id 85 is the view model; any other id is rejected with false.
        if (85 == variableId) {
            setViewModel((com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel ViewModel) {
        // Bit 0x1 and notifyPropertyChanged(85) announce the change. The pass this triggers leaves
        // the views alone, and clicks pick up the new model directly.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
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
        // Copying then clearing under the lock keeps any bits raised during the pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel = mViewModel;

        // Only a full invalidation reaches this. Passes triggered by setViewModel alone skip it,
        // and the listeners already attached stay in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.avatarView.setOnClickListener(mCallback4);
            this.feedRoot.setOnClickListener(mCallback7);
            this.moreIcon.setOnClickListener(mCallback6);
            this.actionContainer.setOnClickListener(mCallback8);
            this.actionText.setOnClickListener(mCallback5);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClickCallback(int sourceId , android.view.View callbackArg_0) {
        // Example: a tap on the feed root fires the callback built with id 4. Case 4 runs and
        // calls onContentClick on the model current at that moment.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.initOptions()
                    viewModel.initOptions();
                }
                break;
            }
            // Case 2 does the same as case 1, so the action text and the avatar both call
            // initOptions.
            case 2: {
                // localize variables for thread safety
                com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.initOptions();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.showMoreDialog()
                    viewModel.showMoreDialog();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onContentClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.retryUpload()
                    viewModel.retryUpload();
                }
                break;
            }
            // Any id outside 1 to 5 is ignored.
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
