/*
 * Declares the abstract data-binding contract for the discover banner item layout. It holds
 * references to twelve views of the inflated layout and one bindable model slot. A concrete
 * subclass supplies the views through the protected constructor, which stores each one in a public
 * final field, and implements setModel to push the model's values into those views. Callers read
 * the view fields directly and hand over a DiscoveryBannerViewItemModel through setModel.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.DiscoveryBannerViewItemModel;

public abstract class LayoutDiscoverBannerItemBinding extends ViewDataBinding {

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observable objects a
     * subclass may register. The views arrive in a fixed order and each is assigned to the field
     * of the same name, so a subclass must pass them in exactly this order or the fields end up
     * holding the wrong views.
     */
    protected LayoutDiscoverBannerItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , RelativeLayout bottomZone
        , ImageView coverImage
        , RelativeLayout coverZone
        , View dividerLine
        , ColorfulAvatarView avatarView
        , ImageView logoIcon
        , TextView titleText
        , View rightEdgeView
        , TextView subtitleText
        , TextView countText
        , RelativeLayout rootZone
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.bottomZone = bottomZone;
        this.coverImage = coverImage;
        this.coverZone = coverZone;
        this.dividerLine = dividerLine;
        this.avatarView = avatarView;
        this.logoIcon = logoIcon;
        this.titleText = titleText;
        this.rightEdgeView = rightEdgeView;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.rootZone = rootZone;
    }

    public abstract void setModel(@Nullable DiscoveryBannerViewItemModel model);

    @Bindable
    protected DiscoveryBannerViewItemModel model;

    @NonNull
    public final Button actionButton;
    @NonNull
    public final RelativeLayout bottomZone;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final RelativeLayout coverZone;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final ColorfulAvatarView avatarView;
    @NonNull
    public final ImageView logoIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View rightEdgeView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final RelativeLayout rootZone;
}
