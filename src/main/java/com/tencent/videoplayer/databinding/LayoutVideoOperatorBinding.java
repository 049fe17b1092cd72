/*
 * Abstract binding for the video operator layout, exposing its views as final public fields and
 * holding the PlayOperationViewModel that drives them. A subclass maps the inflated views and
 * passes them to the constructor in its parameter order. The subclass also implements
 * setViewModel, which stores the model in the bindable viewModel field and rebinds the icons, text
 * colors and click handlers from it.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.danmaku.DanMuParentView;
import com.tencent.danmaku.DanMuView;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.shortvideoplayer.widget.LikeAniView;

public abstract class LayoutVideoOperatorBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout bottomMaskLayout;
	@NonNull
	public final LinearLayout shareLayout;
	@NonNull
	public final TextView freeFlowFlag;
	@NonNull
	public final LikeAniView likeAniView;
	@NonNull
	public final LinearLayout commentLayout;
	@NonNull
	public final LinearLayout moreLayout;
	@NonNull
	public final FrameLayout flowContainer;
	@NonNull
	public final LinearLayout openRoomLayout;
	@NonNull
	public final DanMuView danMuView;
	@NonNull
	public final DanMuParentView danMuParentView;
	@NonNull
	public final TextView commentCountText;
	@NonNull
	public final ImageView commentIcon;
	@NonNull
	public final ImageView commentIconBlack;
	@NonNull
	public final TextView likeCountText;
	@NonNull
	public final ImageView likeIcon;
	@NonNull
	public final ImageView likeIconBlack;
	@NonNull
	public final TextView likeText;
	@NonNull
	public final ImageView moreIcon;
	@NonNull
	public final ImageView moreIconBlack;
	@NonNull
	public final LinearLayout storyOpenRoomLayout;
	@NonNull
	public final TextView shareCountText;
	@NonNull
	public final ImageView shareIcon;
	@NonNull
	public final ImageView shareIconBlack;
	@NonNull
	public final TextView openRoomText;
	/**
	 * The subclass reads this on every bind pass; it may be null, in which case the listeners are
	 * cleared and the play mode is treated as 0.
	 */
	@Bindable
	protected PlayOperationViewModel viewModel;

	/**
	 * The parameters do not follow the order in which the fields are declared; the subclass casts
	 * its slot array in exactly this sequence, so adding or reordering a parameter means updating
	 * those casts too.
	 */
	protected LayoutVideoOperatorBinding(DataBindingComponent bindingComponent, View root,
			int localFieldCount, LinearLayout bottomMaskLayout, LinearLayout shareLayout,
			TextView freeFlowFlag, LikeAniView likeAniView, LinearLayout commentLayout,
			LinearLayout moreLayout, FrameLayout flowContainer, LinearLayout openRoomLayout,
			DanMuView danMuView, DanMuParentView danMuParentView, TextView commentCountText,
			ImageView commentIcon, ImageView commentIconBlack, TextView likeCountText,
			ImageView likeIcon, ImageView likeIconBlack, TextView likeText, ImageView moreIcon,
			ImageView moreIconBlack, LinearLayout storyOpenRoomLayout, TextView shareCountText,
			ImageView shareIcon, ImageView shareIconBlack, TextView openRoomText) {
		// Passes the local field count through; the subclass uses 1 so that the view model can be
		// observed as local field 0.
		super(bindingComponent, root, localFieldCount);
		this.bottomMaskLayout = bottomMaskLayout;
		this.shareLayout = shareLayout;
		this.freeFlowFlag = freeFlowFlag;
		this.likeAniView = likeAniView;
		this.commentLayout = commentLayout;
		this.moreLayout = moreLayout;
		this.flowContainer = flowContainer;
		this.openRoomLayout = openRoomLayout;
		this.danMuView = danMuView;
		this.danMuParentView = danMuParentView;
		this.commentCountText = commentCountText;
		this.commentIcon = commentIcon;
		this.commentIconBlack = commentIconBlack;
		this.likeCountText = likeCountText;
		this.likeIcon = likeIcon;
		this.likeIconBlack = likeIconBlack;
		this.likeText = likeText;
		this.moreIcon = moreIcon;
		this.moreIconBlack = moreIconBlack;
		this.storyOpenRoomLayout = storyOpenRoomLayout;
		this.shareCountText = shareCountText;
		this.shareIcon = shareIcon;
		this.shareIconBlack = shareIconBlack;
		this.openRoomText = openRoomText;
	}

	/**
	 * The implementation here also registers for property changes on the model, so later play mode
	 * updates trigger a rebind without this being called again.
	 */
	public abstract void setViewModel(@Nullable PlayOperationViewModel viewModel);

}
