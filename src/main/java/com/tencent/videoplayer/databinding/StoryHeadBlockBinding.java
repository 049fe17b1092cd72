/*
 * Abstract base for the story_head_block binding. It has fifteen final view fields, set once by
 * the constructor, and a protected mViewModel that getViewModel returns. setViewModel is left to
 * the concrete subclass.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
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

/**
 * Binding of story_head_block: its views (in the order StoryHeadBlockBindingImpl hands them over) and the
 * play operation view model.
 */
public abstract class StoryHeadBlockBinding extends ViewDataBinding {
    @NonNull
    public final TextView blackLine;
    @NonNull
    public final FrameLayout closeButton;
    @NonNull
    public final ImageView closeIconBlack;
    @NonNull
    public final ImageView closeIconWhite;
    @NonNull
    public final TextView followButton;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ImageView followsuccess;
    @NonNull
    public final LinearLayout followsuccessparent;
    @NonNull
    public final FrameLayout headInfoMask;
    /**
     * Typed CircleImageView, so callers use it as an image view whatever its name suggests.
     */
    @NonNull
    public final CircleImageView videoInfoLayout;
    @NonNull
    public final LinearLayout llVideoInfo;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final LinearLayout nickNameBlock;
    @NonNull
    public final ImageView officialMark;
    @NonNull
    public final RelativeLayout topBar;

    /**
     * Named mViewModel here but viewModel in LayoutRecordViewBinding, so each subclass must use
     * its own base's name.
     */
    @Nullable
    protected PlayOperationViewModel mViewModel;

    /**
     * Fifteen views follow root and localFieldCount. Several share a type, such as the four
     * TextViews and the two close icons, so a wrong argument order compiles silently.
     */
    protected StoryHeadBlockBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView blackLine, FrameLayout closeButton, ImageView closeIconBlack, ImageView closeIconWhite,
            TextView followButton, TextView subtitle, ImageView followsuccess, LinearLayout followsuccessparent,
            FrameLayout headInfoMask, CircleImageView videoInfoLayout, LinearLayout llVideoInfo, TextView nickName,
            LinearLayout nickNameBlock, ImageView officialMark, RelativeLayout topBar) {
        // Passes localFieldCount on to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.blackLine = blackLine;
        this.closeButton = closeButton;
        this.closeIconBlack = closeIconBlack;
        this.closeIconWhite = closeIconWhite;
        this.followButton = followButton;
        this.subtitle = subtitle;
        this.followsuccess = followsuccess;
        this.followsuccessparent = followsuccessparent;
        this.headInfoMask = headInfoMask;
        this.videoInfoLayout = videoInfoLayout;
        this.llVideoInfo = llVideoInfo;
        this.nickName = nickName;
        this.nickNameBlock = nickNameBlock;
        this.officialMark = officialMark;
        this.topBar = topBar;
    }

    /**
     * Marked Nullable, so callers may pass null.
     */
    public abstract void setViewModel(@Nullable PlayOperationViewModel viewModel);

    @Nullable
    public PlayOperationViewModel getViewModel() {
        // Returns the protected field as it stands, null until something writes it.
        return mViewModel;
    }
}
