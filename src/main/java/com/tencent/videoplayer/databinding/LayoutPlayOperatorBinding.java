/*
 * Abstract binding for a layout that embeds two child bindings, the record view and the video
 * operator controls, held as final public fields so callers can reach their views directly.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class LayoutPlayOperatorBinding extends ViewDataBinding {

	@NonNull
	public final LayoutRecordViewBinding recordViewBinding;
	@NonNull
	public final LayoutVideoOperatorBinding videoOperatorBinding;

	protected LayoutPlayOperatorBinding(DataBindingComponent bindingComponent, View root,
			int localFieldCount, LayoutRecordViewBinding recordViewBinding,
			LayoutVideoOperatorBinding videoOperatorBinding) {
		super(bindingComponent, root, localFieldCount);
		this.recordViewBinding = recordViewBinding;
		// Registers each child as contained by this binding, so the child's pending bindings are
		// run from this parent.
		setContainedBinding(this.recordViewBinding);
		this.videoOperatorBinding = videoOperatorBinding;
		setContainedBinding(this.videoOperatorBinding);
	}
}
