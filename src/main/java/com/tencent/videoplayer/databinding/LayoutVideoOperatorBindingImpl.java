/*
 * Binds the video operator controls to a PlayOperationViewModel: click handlers for share,
 * comment, more, open room and room detail, plus text colors, icons and a bottom mask chosen by
 * the model's play mode. setViewModel observes the model as local field 0, sets a dirty bit and
 * schedules a rebind; property events reach onFieldChange and mark either the whole model or only
 * playMode. executeBindings takes and clears those bits, then recomputes the appearance on any
 * bit. It reattaches listeners only on a model change or a full rebind. Five lazily created
 * listeners are kept and retargeted, each forwarding clicks to one model method.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.videoplayer.BR;
import com.tencent.videoplayer.R;

public class LayoutVideoOperatorBindingImpl extends LayoutVideoOperatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 17 to 23 hold views that have ids but no expressions; slots 0 to 16 are the tagged
        // views cleared in the constructor, giving 24 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.like_ani_view, 17);
        sViewsWithIds.put(R.id.shortvideo_danmaku_parent, 18);
        sViewsWithIds.put(R.id.shortvideo_danmaku_container, 19);
        sViewsWithIds.put(R.id.story_like_icon_black, 20);
        sViewsWithIds.put(R.id.story_like_icon, 21);
        sViewsWithIds.put(R.id.story_openroom, 22);
        sViewsWithIds.put(R.id.free_flow_flag, 23);
    }
    // listeners
    private OnClickListenerImpl mClickListener;
    /**
     * This field and its neighbours each cache one listener object, created on first need in
     * executeBindings and reused afterwards, so repeated rebinds do not allocate.
     */
    private OnClickListenerImpl1 mClickListener1;
    private OnClickListenerImpl2 mClickListener2;
    private OnClickListenerImpl3 mClickListener3;
    private OnClickListenerImpl4 mClickListener4;

    /**
     * This public entry maps the inflated root into 24 slots and hands the array to the private
     * constructor.
     */
    public LayoutVideoOperatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private LayoutVideoOperatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer id 0 for the view model; updateRegistration
        // in setViewModel uses that id, and onFieldChange matches it.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (com.tencent.shortvideoplayer.widget.LikeAniView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (com.tencent.danmaku.DanMuView) bindings[19]
            , (com.tencent.danmaku.DanMuParentView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the layout tags that mapBindings used to locate these 17 views, with
        // flowContainer in slot 0 as the layout root; the root tag is set next.
        this.bottomMaskLayout.setTag(null);
        this.shareLayout.setTag(null);
        this.commentLayout.setTag(null);
        this.moreLayout.setTag(null);
        this.flowContainer.setTag(null);
        this.openRoomLayout.setTag(null);
        this.commentCountText.setTag(null);
        this.commentIcon.setTag(null);
        this.commentIconBlack.setTag(null);
        this.likeCountText.setTag(null);
        this.likeText.setTag(null);
        this.moreIcon.setTag(null);
        this.moreIconBlack.setTag(null);
        this.shareCountText.setTag(null);
        this.shareIcon.setTag(null);
        this.shareIconBlack.setTag(null);
        this.openRoomText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and covers every expression on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits count, since it has no included children.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller that the variable is not part of this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayOperationViewModel ViewModel) {
        // Moves the observer at local id 0 onto the new model, so that model's later property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 means the model reference changed, which rebinds both the appearance and the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The new model takes effect on the next bind pass, not inside this call.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because only the view model is registered, at local id 0.
                return onChangeViewModel((com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel ViewModel, int fieldId) {
        // A change of all properties counts as a new model; a playMode change sets only 0x2, which
        // refreshes the appearance but keeps the current listeners.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.playMode) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids are ignored and report no change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and zeroed under the lock, so changes raised while binding set fresh bits
        // and are picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelCommentIconDrawableRecordVideoUtiSet = null;
        android.content.res.ColorStateList viewModelShareTextViewColor = null;
        android.graphics.drawable.Drawable viewModelShareIconDrawableRecordVideoUtiSet2 = null;
        // The model is read once into a local, so the whole pass works from one reference even if
        // setViewModel runs meanwhile.
        com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel viewModel = this.viewModel;
        android.graphics.drawable.Drawable viewModelMoreIconDrawableRecordVideoUtiSet = null;
        com.tencent.videoplayer.databinding.LayoutVideoOperatorBindingImpl.OnClickListenerImpl viewModelMoreClickKotlinJvmFunctionsFunction1 = null;
        android.content.res.ColorStateList viewModelCommentTextViewColor = null;
        android.graphics.drawable.Drawable viewModelShareIconDrawableRecordVideoUtiSet = null;
        com.tencent.videoplayer.databinding.LayoutVideoOperatorBindingImpl.OnClickListenerImpl1 viewModelCommentClickKotlinJvmFunctionsFunction12 = null;
        android.graphics.drawable.Drawable viewModelCommentIconDrawableRecordVideoUtiSet2 = null;
        android.graphics.drawable.Drawable viewModelMoreIconDrawableRecordVideoUtiSet2 = null;
        com.tencent.videoplayer.databinding.LayoutVideoOperatorBindingImpl.OnClickListenerImpl2 viewModelOpenRoomclickKotlinJvmFunctionsFunction13 = null;
        android.content.res.ColorStateList viewModelLikeTextViewColor = null;
        android.content.res.ColorStateList viewModelLikeTextViewColor2 = null;
        int viewModelPlayModeValue = 0;
        com.tencent.videoplayer.databinding.LayoutVideoOperatorBindingImpl.OnClickListenerImpl3 viewModelOpenRoomDetailclickKotlinJvmFunctionsFunction14 = null;
        android.graphics.drawable.Drawable viewModelShareBackgroundDrawableRecordVideoUtiSet2 = null;
        com.tencent.videoplayer.databinding.LayoutVideoOperatorBindingImpl.OnClickListenerImpl4 viewModelShareClickKotlinJvmFunctionsFunction15 = null;

        // Mask 0x7 means any of model, playMode or full rebind; every appearance value below is
        // recomputed in that case.
        if ((dirtyFlags & 0x7L) != 0) {
            // Mask 0x5 skips listener work on a playMode-only change (0x2). With a null model all
            // five listeners stay null, so the click handlers are removed when they are applied
            // below.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // For a non-null model, setViewModel returns the listener itself, so the views
                    // get the cached instance retargeted at the current model.
                    viewModelMoreClickKotlinJvmFunctionsFunction1 = (((mClickListener == null) ? (mClickListener = new OnClickListenerImpl()) : mClickListener).setViewModel(viewModel));
                    viewModelCommentClickKotlinJvmFunctionsFunction12 = (((mClickListener1 == null) ? (mClickListener1 = new OnClickListenerImpl1()) : mClickListener1).setViewModel(viewModel));
                    viewModelOpenRoomclickKotlinJvmFunctionsFunction13 = (((mClickListener2 == null) ? (mClickListener2 = new OnClickListenerImpl2()) : mClickListener2).setViewModel(viewModel));
                    viewModelOpenRoomDetailclickKotlinJvmFunctionsFunction14 = (((mClickListener3 == null) ? (mClickListener3 = new OnClickListenerImpl3()) : mClickListener3).setViewModel(viewModel));
                    viewModelShareClickKotlinJvmFunctionsFunction15 = (((mClickListener4 == null) ? (mClickListener4 = new OnClickListenerImpl4()) : mClickListener4).setViewModel(viewModel));
                }
            }
            // A null model reads as play mode 0, which gives white text and the regular icons.
            viewModelPlayModeValue = viewModel != null ? viewModel.getPlayMode() : 0;
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelPlayModeValue == 0) {
                    // The branch bits are ORed into the local copy only; mDirtyFlags was already
                    // cleared and is not touched.
                    dirtyFlags |= 0x40L | 0x400L | 0x1000L | 0x4000L | 0x10000L | 0x40000L | 0x100000L | 0x400000L;
                }
                else {
                    dirtyFlags |= 0x20L | 0x200L | 0x800L | 0x2000L | 0x8000L | 0x20000L | 0x80000L | 0x200000L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelPlayModeValue == 1) {
                    dirtyFlags |= 0x10L | 0x100L | 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x8L | 0x80L | 0x800000L;
                }
            }
            // colors and icons follow the play mode
            viewModelShareTextViewColor = ((viewModelPlayModeValue == 0) ? getColorStateListFromResource(shareCountText, R.color.story_white) : getColorStateListFromResource(shareCountText, R.color.story_black));
            // The main icons, text colors and mask test playMode == 0 for the regular set; any
            // other value, such as 1 or 2, selects the black variants and
            // record_bottom_mask_white.
            viewModelCommentIconDrawableRecordVideoUtiSet2 = ((viewModelPlayModeValue == 0) ? getDrawableFromResource(commentIcon, R.drawable.icon_comment) : getDrawableFromResource(commentIcon, R.drawable.icon_comment_black));
            viewModelShareIconDrawableRecordVideoUtiSet2 = ((viewModelPlayModeValue == 0) ? getDrawableFromResource(shareIcon, R.drawable.icon_share) : getDrawableFromResource(shareIcon, R.drawable.icon_share_black));
            viewModelMoreIconDrawableRecordVideoUtiSet = ((viewModelPlayModeValue == 0) ? getDrawableFromResource(moreIcon, R.drawable.icon_more) : getDrawableFromResource(moreIcon, R.drawable.icon_more_black));
            viewModelLikeTextViewColor = ((viewModelPlayModeValue == 0) ? getColorStateListFromResource(likeCountText, R.color.story_white) : getColorStateListFromResource(likeCountText, R.color.story_black));
            viewModelLikeTextViewColor2 = ((viewModelPlayModeValue == 0) ? getColorStateListFromResource(likeText, R.color.story_white) : getColorStateListFromResource(likeText, R.color.story_black));
            viewModelShareBackgroundDrawableRecordVideoUtiSet2 = ((viewModelPlayModeValue == 0) ? getDrawableFromResource(bottomMaskLayout, R.drawable.record_bottom_mask) : getDrawableFromResource(bottomMaskLayout, R.drawable.record_bottom_mask_white));
            viewModelCommentTextViewColor = ((viewModelPlayModeValue == 0) ? getColorStateListFromResource(commentCountText, R.color.story_white) : getColorStateListFromResource(commentCountText, R.color.story_black));
            // The views named Black test playMode == 1 instead: mode 1 shows the regular drawable
            // in them, any other mode the black one. Example: mode 0 gives regular main icons and
            // black Black icons; mode 1 gives black main icons and regular Black icons; mode 2
            // gives black in both.
            viewModelShareIconDrawableRecordVideoUtiSet = ((viewModelPlayModeValue == 1) ? getDrawableFromResource(shareIconBlack, R.drawable.icon_share) : getDrawableFromResource(shareIconBlack, R.drawable.icon_share_black));
            viewModelCommentIconDrawableRecordVideoUtiSet = ((viewModelPlayModeValue == 1) ? getDrawableFromResource(commentIconBlack, R.drawable.icon_comment) : getDrawableFromResource(commentIconBlack, R.drawable.icon_comment_black));
            viewModelMoreIconDrawableRecordVideoUtiSet2 = ((viewModelPlayModeValue == 1) ? getDrawableFromResource(moreIconBlack, R.drawable.icon_more) : getDrawableFromResource(moreIconBlack, R.drawable.icon_more_black));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Appearance is applied on any of the three bits; the like icons, the danmaku views
            // and the other id-only views are not set by this method.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomMaskLayout, viewModelShareBackgroundDrawableRecordVideoUtiSet2);
            this.commentCountText.setTextColor(viewModelCommentTextViewColor);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.commentIcon, viewModelCommentIconDrawableRecordVideoUtiSet2);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.commentIconBlack, viewModelCommentIconDrawableRecordVideoUtiSet);
            this.likeCountText.setTextColor(viewModelLikeTextViewColor);
            this.likeText.setTextColor(viewModelLikeTextViewColor2);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.moreIcon, viewModelMoreIconDrawableRecordVideoUtiSet);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.moreIconBlack, viewModelMoreIconDrawableRecordVideoUtiSet2);
            this.shareCountText.setTextColor(viewModelShareTextViewColor);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shareIcon, viewModelShareIconDrawableRecordVideoUtiSet2);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shareIconBlack, viewModelShareIconDrawableRecordVideoUtiSet);
        }
        // Listeners are applied only for a model change or a full rebind, so a playMode update
        // leaves the handlers as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            this.shareLayout.setOnClickListener(viewModelShareClickKotlinJvmFunctionsFunction15);
            this.commentLayout.setOnClickListener(viewModelCommentClickKotlinJvmFunctionsFunction12);
            this.moreLayout.setOnClickListener(viewModelMoreClickKotlinJvmFunctionsFunction1);
            this.openRoomLayout.setOnClickListener(viewModelOpenRoomclickKotlinJvmFunctionsFunction13);
            // openRoomText gets its own detail listener, separate from the click handler on
            // openRoomLayout.
            this.openRoomText.setOnClickListener(viewModelOpenRoomDetailclickKotlinJvmFunctionsFunction14);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model captured at the last bind; this listener is attached to moreLayout and
         * forwards its clicks to onMoreClick.
         */
        private PlayOperationViewModel value;
        /**
         * Returns null for a null model, so the result can go straight to setOnClickListener and
         * clear the handler; otherwise it returns this listener, now pointing at the model.
         */
        public OnClickListenerImpl setViewModel(PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMoreClick(arg0);
        }
    }
    /**
     * Follows the same pattern as the listener above, forwarding clicks to onCommentClick; it is
     * attached to commentLayout.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PlayOperationViewModel value;
        public OnClickListenerImpl1 setViewModel(PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCommentClick(arg0);
        }
    }
    /**
     * Forwards clicks to onOpenRoomClick and is attached to openRoomLayout.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private PlayOperationViewModel value;
        public OnClickListenerImpl2 setViewModel(PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOpenRoomClick(arg0);
        }
    }
    /**
     * Forwards clicks to onOpenRoomDetailClick and is attached to the openRoomText view rather
     * than to a layout.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private PlayOperationViewModel value;
        public OnClickListenerImpl3 setViewModel(PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOpenRoomDetailClick(arg0);
        }
    }
    /**
     * Forwards clicks to onShareClick and is attached to shareLayout.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private PlayOperationViewModel value;
        public OnClickListenerImpl4 setViewModel(PlayOperationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.playMode
        flag 2 (0x4L): null
    flag mapping end*/
}
