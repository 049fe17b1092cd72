/*
 * Keeps a block of views in step with a PlayOperationViewModel. It sets the nickName and subtitle
 * text, shows or hides videoInfoLayout, and sends clicks on four views to view model methods.
 * Setting the view model or changing one of its observed properties sets bits in mDirtyFlags, and
 * requestRebind later runs executeBindings. That method reads only the properties whose bits are
 * set and writes only the views that depend on them. Bit 0x1 marks the view model itself, 0x2 to
 * 0x10 mark its four properties, and 0x20 marks a full invalidation. The four nested listener
 * classes are cached per binding and pointed at the current view model.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.widget.CircleImageView;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.videoplayer.R;

public class StoryHeadBlockBindingImpl extends StoryHeadBlockBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These ids take slots 6 to 14 of the fifteen-entry array built by mapBindings. Slots 0 to
        // 5 hold the root and the views bound to expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head_info_mask, 6);
        sViewsWithIds.put(R.id.black_line, 7);
        sViewsWithIds.put(R.id.ll_video_info, 8);
        sViewsWithIds.put(R.id.nick_name_block, 9);
        sViewsWithIds.put(R.id.official_mark, 10);
        sViewsWithIds.put(R.id.followsuccessparent, 11);
        sViewsWithIds.put(R.id.followsuccess, 12);
        sViewsWithIds.put(R.id.close_icon_black, 13);
        sViewsWithIds.put(R.id.close_icon_white, 14);
    }

    /**
     * A null field means no bind with a non-null view model has happened yet. After that, setValue
     * retargets the same instance on each rebind.
     */
    private OnClickListenerImpl mViewModelOnHeadInfoMaskClickListener;
    private OnClickListenerImpl1 mViewModelOnSubtitleClickListener;
    private OnClickListenerImpl2 mViewModelOnFollowClickListener;
    private OnClickListenerImpl3 mViewModelOnCloseClickListener;

    /**
     * With -1 every bit is set, so the binding counts as pending from construction. invalidateAll
     * in the constructor then narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;
    public StoryHeadBlockBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                15, sIncludes, sViewsWithIds));
    }
    private StoryHeadBlockBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The 1 reserves one observed-object slot, slot 0, which setViewModel registers and
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (TextView) bindings[7], (FrameLayout) bindings[5], (ImageView) bindings[13]
            , (ImageView) bindings[14], (TextView) bindings[3], (TextView) bindings[4]
            , (ImageView) bindings[12], (LinearLayout) bindings[11], (FrameLayout) bindings[6]
            , (CircleImageView) bindings[1], (LinearLayout) bindings[8], (TextView) bindings[2]
            , (LinearLayout) bindings[9], (ImageView) bindings[10], (RelativeLayout) bindings[0]
            );
        // Views that carry expressions have their tags cleared once mapBindings has found them.
        this.headInfoMask.setTag(null);
        this.nickName.setTag(null);
        this.followButton.setTag(null);
        this.closeButton.setTag(null);
        this.subtitle.setTag(null);
        this.videoInfoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies inside every mask executeBindings tests (0x21, 0x27, 0x29, 0x31), so a
                // full invalidation refreshes listeners, texts and visibility.
                mDirtyFlags = 0x20L;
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
        // Any other id returns false, meaning this binding does not hold it. A value of the wrong
        // type fails the cast with ClassCastException.
        if (com.tencent.videoplayer.BR.viewModel == variableId) {
            setViewModel((com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel ViewModel) {
        // Registering slot 0 stops observing the previous view model and starts observing this
        // one, so its property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new view model redraws everything, including moving
            // the listeners over to it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.tencent.videoplayer.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChange((com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true asks for a rebind. Any other field id returns false and is ignored, so only
     * these four properties, or BR._all, update the views.
     */
    private boolean onViewModelFieldChange(com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel ViewModel, int fieldId) {
        if (fieldId == com.tencent.videoplayer.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.tencent.videoplayer.BR.videoInfoHidden) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == com.tencent.videoplayer.BR.videoInfoCollapsed) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == com.tencent.videoplayer.BR.subtitle) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == com.tencent.videoplayer.BR.nickName) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking a snapshot and clearing it under the lock means a change arriving while views
            // are being updated sets a fresh bit for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        OnClickListenerImpl viewModelOnHeadInfoMaskClickListener = null;
        boolean viewModelVideoInfoHidden = false;
        PlayOperationViewModel viewModel = mViewModel;
        OnClickListenerImpl1 viewModelOnSubtitleClickListener = null;
        java.lang.String viewModelNickName = null;
        OnClickListenerImpl2 viewModelOnFollowClickListener = null;
        java.lang.String viewModelSubtitle = null;
        OnClickListenerImpl3 viewModelOnCloseClickListener = null;
        boolean viewModelVideoInfoHiddenOrCollapsed = false;
        int videoInfoLayoutVisibility = 0;

        // In the read phase each property is read only when its own bit, 0x1 or 0x20 is set. With
        // a null view model every value keeps its default: null, false or 0.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {

                    // With a null view model the four listeners stay null, and the apply step
                    // below removes click handling from those views.
                    if (viewModel != null) {
                        // listener objects are created once and reused on later bindings
                        viewModelOnHeadInfoMaskClickListener = (((mViewModelOnHeadInfoMaskClickListener == null) ? (mViewModelOnHeadInfoMaskClickListener = new OnClickListenerImpl()) : mViewModelOnHeadInfoMaskClickListener).setValue(viewModel));
                        viewModelOnSubtitleClickListener = (((mViewModelOnSubtitleClickListener == null) ? (mViewModelOnSubtitleClickListener = new OnClickListenerImpl1()) : mViewModelOnSubtitleClickListener).setValue(viewModel));
                        viewModelOnFollowClickListener = (((mViewModelOnFollowClickListener == null) ? (mViewModelOnFollowClickListener = new OnClickListenerImpl2()) : mViewModelOnFollowClickListener).setValue(viewModel));
                        viewModelOnCloseClickListener = (((mViewModelOnCloseClickListener == null) ? (mViewModelOnCloseClickListener = new OnClickListenerImpl3()) : mViewModelOnCloseClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x27L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.videoInfoHidden
                        viewModelVideoInfoHidden = viewModel.isVideoInfoHidden();
                    }
                // 0x100 and 0x200 are local bits recording whether videoInfoHidden was false or
                // true. Only 0x100 leads to reading videoInfoCollapsed below.
                if((dirtyFlags & 0x27L) != 0) {
                    if(viewModelVideoInfoHidden) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nickName
                        viewModelNickName = viewModel.getNickName();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
        }

        // Example: if only videoInfoCollapsed changed, dirtyFlags is 0x4. 0x4 & 0x27 is nonzero,
        // hidden reads false, 0x100 is set and collapsed is read here. Had hidden been true, 0x200
        // would be set and collapsed left unread.
        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.videoInfoCollapsed, only needed while videoInfoHidden is false
                    viewModelVideoInfoHiddenOrCollapsed = viewModel.isVideoInfoCollapsed();
                }
        }

        if ((dirtyFlags & 0x27L) != 0) {

                // read (viewModel.videoInfoHidden) ? (true) : (viewModel.videoInfoCollapsed)
                viewModelVideoInfoHiddenOrCollapsed = ((viewModelVideoInfoHidden) ? (true) : (viewModelVideoInfoHiddenOrCollapsed));
            if((dirtyFlags & 0x27L) != 0) {
                if(viewModelVideoInfoHiddenOrCollapsed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // With hidden false and collapsed true the condition is true and the layout
                // becomes GONE. With both false it becomes VISIBLE.
                videoInfoLayoutVisibility = ((viewModelVideoInfoHiddenOrCollapsed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // In the apply phase each view is written only when its mask matched. For example, a
        // subtitle change (0x8) sets the subtitle text without touching the listeners or the
        // visibility.
        if ((dirtyFlags & 0x21L) != 0) {

            this.headInfoMask.setOnClickListener(viewModelOnHeadInfoMaskClickListener);
            this.followButton.setOnClickListener(viewModelOnFollowClickListener);
            this.closeButton.setOnClickListener(viewModelOnCloseClickListener);
            this.subtitle.setOnClickListener(viewModelOnSubtitleClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // viewModelNickName is still null here when the view model is null.
            TextViewBindingAdapter.a(this.nickName, viewModelNickName);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.a(this.subtitle, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            this.videoInfoLayout.setVisibility(videoInfoLayoutVisibility);
        }
    }
    /**
     * Forwards clicks to onHeadInfoMaskClick of the held view model. setValue returns null for a
     * null view model, so no listener is installed.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value;
        public OnClickListenerImpl setValue(com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHeadInfoMaskClick(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onSubtitleClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value;
        public OnClickListenerImpl1 setValue(com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubtitleClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onFollowClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value;
        public OnClickListenerImpl2 setValue(com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFollowClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onCloseClick.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value;
        public OnClickListenerImpl3 setValue(com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClick(arg0);
        }
    }
}
