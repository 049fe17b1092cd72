/*
 * Abstract binding for a play video activity layout that exposes six views as final public fields,
 * with no variables or expressions; a subclass maps the inflated views and passes them in.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.shortvideoplayer.utils.FitXImageView;
import com.tencent.shortvideoplayer.widget.DragFrameLayout;
import com.tencent.shortvideoplayer.widget.StuffContainerView;

public abstract class QqstoryPlayVideoActivityBinding extends ViewDataBinding {

	@NonNull
	public final DragFrameLayout dragLayout;
	@NonNull
	public final RelativeLayout rootLayout;
	@NonNull
	public final View maskView;
	@NonNull
	public final FitXImageView coverImage;
	@NonNull
	public final StuffContainerView stuffContainer;
	@NonNull
	public final View statusBarView;

	/**
	 * statusBarView comes first here although it is declared last among the fields; a subclass
	 * must pass the views in this parameter order.
	 */
	protected QqstoryPlayVideoActivityBinding(DataBindingComponent bindingComponent, View root,
			int localFieldCount, View statusBarView, DragFrameLayout dragLayout,
			RelativeLayout rootLayout, View maskView, FitXImageView coverImage,
			StuffContainerView stuffContainer) {
		super(bindingComponent, root, localFieldCount);
		this.statusBarView = statusBarView;
		this.dragLayout = dragLayout;
		this.rootLayout = rootLayout;
		this.maskView = maskView;
		this.coverImage = coverImage;
		this.stuffContainer = stuffContainer;
	}
}
