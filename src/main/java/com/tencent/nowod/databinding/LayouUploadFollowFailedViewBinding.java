/*
 * Declares the failed-upload feed item binding: twelve views from the layout exposed as final
 * public fields, plus a bindable UploadFollowFeedFailedViewModel whose setter the concrete binding
 * supplies. The view references are fixed at construction; only the view model can change later.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LayouUploadFollowFailedViewBinding extends ViewDataBinding {
    @NonNull
    public final com.tencent.now.app.common.widget.avatar.ColorfulAvatarView avatarView;
    @NonNull
    public final android.widget.LinearLayout containerComment;
    @NonNull
    public final android.widget.TextView countsLine;
    @NonNull
    public final android.widget.TextView feedDesc;
    @NonNull
    public final com.tencent.now.widget.CircleImageView feedImage;
    @NonNull
    public final android.widget.RelativeLayout feedRoot;
    @NonNull
    public final android.widget.ImageView feedLike;
    @NonNull
    public final android.widget.ImageView feedPlay;
    @NonNull
    public final com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView picGrid;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.LinearLayout actionContainer;
    @NonNull
    public final android.widget.TextView actionText;
    @Bindable
    protected com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel mViewModel;
    public abstract void setViewModel(@Nullable com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel viewModel);
    /**
     * The parameter order differs from the field order, with avatarView ninth after picGrid. A
     * subclass must follow this signature's order. Otherwise views of the same type, such as the
     * four TextViews or the two LinearLayouts, can be swapped without any compile error.
     */
    protected LayouUploadFollowFailedViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout containerComment
        , android.widget.TextView countsLine
        , android.widget.TextView feedDesc
        , com.tencent.now.widget.CircleImageView feedImage
        , android.widget.RelativeLayout feedRoot
        , android.widget.ImageView feedLike
        , android.widget.ImageView feedPlay
        , com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView picGrid
        , com.tencent.now.app.common.widget.avatar.ColorfulAvatarView avatarView
        , android.widget.TextView timeText
        , android.widget.LinearLayout actionContainer
        , android.widget.TextView actionText
        ) {
        // Tells the base class how many observable slots the subclass will use.
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.containerComment = containerComment;
        this.countsLine = countsLine;
        this.feedDesc = feedDesc;
        this.feedImage = feedImage;
        this.feedRoot = feedRoot;
        this.feedLike = feedLike;
        this.feedPlay = feedPlay;
        this.picGrid = picGrid;
        this.timeText = timeText;
        this.actionContainer = actionContainer;
        this.actionText = actionText;
    }
}
