/*
 * Plays a frame-by-frame animation from a resource chosen beforehand with setAnimationRes.
 */
package com.tencent.now.app.common.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameAnimationView extends ImageView {

	private int animationRes;
	private Animator.AnimatorListener animationListener;

	public FrameAnimationView(Context context) {
		super(context);
	}

	public FrameAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAnimationRes(int res) {
		this.animationRes = res;
	}

	public void startAnimation() {
		// The resource must be an animation-list, since the drawable is cast to AnimationDrawable;
		// it is set again on every start.
		setImageResource(animationRes);
		AnimationDrawable f = (AnimationDrawable) getDrawable();
		f.start();
	}

	public void stopAnimation() {
		// The null check covers a stop before any start.
		AnimationDrawable f = (AnimationDrawable) getDrawable();
		if (f != null) {
			f.stop();
		}
	}

	public void setOnAnimationListener(Animator.AnimatorListener listener) {
		this.animationListener = listener;
	}
}
