/*
 * Declares the abstract data-binding contract for the follow feed layout. It holds references to
 * thirty-seven views and a bindable FollowFeedViewModel. The protected constructor receives the
 * views in a fixed order and stores each one in a public final field, which callers read directly.
 * A concrete subclass implements setModel to store the model and refresh the views.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.widget.homepage.FollowPicGridView;
import com.tencent.now.app.mainpage.widget.homepage.MarqueeTextView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowFeedViewModel;
import com.tencent.now.widget.CircleImageView;

public abstract class LayoutFollowFeedViewBinding extends ViewDataBinding {

    /**
     * The parameter list and the assignments below must stay in the same order. A subclass passes
     * the views by position, so adding or removing a view means changing both this signature and
     * every caller.
     */
    protected LayoutFollowFeedViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Space spacer
        , RecyclerView feedList
        , LinearLayout headerLayout
        , TextView nameText
        , TextView timeText
        , CircleImageView userAvatar
        , RelativeLayout followLayout
        , ImageView followIcon
        , View followDivider
        , View liveDivider
        , TextView liveTitleText
        , ImageView liveIcon
        , TextView liveCountText
        , RelativeLayout liveLayout
        , TextView liveStatusText
        , CircleImageView guestAvatar
        , ImageView guestBadge
        , TextView guestNameText
        , ImageView guestIcon
        , LinearLayout contentLayout
        , FollowPicGridView picGridView
        , ColorfulAvatarView badgeAvatar
        , ImageView badgeIcon
        , MarqueeTextView marqueeText
        , LinearLayout bottomLayout
        , LinearLayout commentLayout
        , LinearLayout shareLayout
        , FrameAnimationView animationView
        , ImageView commentIcon
        , ImageView shareIcon
        , ImageView likeIcon
        , LinearLayout moreLayout
        , ImageView moreIcon
        , ImageView closeIcon
        , TextView commentCountText
        , TextView shareCountText
        , TextView likeCountText
    ) {
        // _localFieldCount sizes the observer slots that a subclass can fill with
        // updateRegistration; the views themselves are not passed to the superclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.feedList = feedList;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.timeText = timeText;
        this.userAvatar = userAvatar;
        this.followLayout = followLayout;
        this.followIcon = followIcon;
        this.followDivider = followDivider;
        this.liveDivider = liveDivider;
        this.liveTitleText = liveTitleText;
        this.liveIcon = liveIcon;
        this.liveCountText = liveCountText;
        this.liveLayout = liveLayout;
        this.liveStatusText = liveStatusText;
        this.guestAvatar = guestAvatar;
        this.guestBadge = guestBadge;
        this.guestNameText = guestNameText;
        this.guestIcon = guestIcon;
        this.contentLayout = contentLayout;
        this.picGridView = picGridView;
        this.badgeAvatar = badgeAvatar;
        this.badgeIcon = badgeIcon;
        this.marqueeText = marqueeText;
        this.bottomLayout = bottomLayout;
        this.commentLayout = commentLayout;
        this.shareLayout = shareLayout;
        this.animationView = animationView;
        this.commentIcon = commentIcon;
        this.shareIcon = shareIcon;
        this.likeIcon = likeIcon;
        this.moreLayout = moreLayout;
        this.moreIcon = moreIcon;
        this.closeIcon = closeIcon;
        this.commentCountText = commentCountText;
        this.shareCountText = shareCountText;
        this.likeCountText = likeCountText;
    }

    public abstract void setModel(@Nullable FollowFeedViewModel model);

    @Bindable
    protected FollowFeedViewModel model;

    @NonNull
    public final Space spacer;
    /**
     * Only the RecyclerView reference is stored; nothing in this class sets its adapter or layout
     * manager.
     */
    @NonNull
    public final RecyclerView feedList;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    /**
     * CircleImageView comes from the app's own widget package, so the view declared at this
     * position in the layout must be of that class, or the subclass's cast fails during
     * construction.
     */
    @NonNull
    public final CircleImageView userAvatar;
    @NonNull
    public final RelativeLayout followLayout;
    @NonNull
    public final ImageView followIcon;
    @NonNull
    public final View followDivider;
    @NonNull
    public final View liveDivider;
    @NonNull
    public final TextView liveTitleText;
    @NonNull
    public final ImageView liveIcon;
    @NonNull
    public final TextView liveCountText;
    @NonNull
    public final RelativeLayout liveLayout;
    @NonNull
    public final TextView liveStatusText;
    @NonNull
    public final CircleImageView guestAvatar;
    @NonNull
    public final ImageView guestBadge;
    @NonNull
    public final TextView guestNameText;
    @NonNull
    public final ImageView guestIcon;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * FollowPicGridView, ColorfulAvatarView, MarqueeTextView and FrameAnimationView are
     * app-specific view classes that obey the same rule: the layout must declare exactly these
     * types at these positions.
     */
    @NonNull
    public final FollowPicGridView picGridView;
    @NonNull
    public final ColorfulAvatarView badgeAvatar;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final MarqueeTextView marqueeText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout commentLayout;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final FrameAnimationView animationView;
    @NonNull
    public final ImageView commentIcon;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final LinearLayout moreLayout;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView commentCountText;
    @NonNull
    public final TextView shareCountText;
    /**
     * Like every field above, this one is final and assigned once in the constructor, so swapping
     * a view means inflating a new binding.
     */
    @NonNull
    public final TextView likeCountText;
}
