/*
 * Gives Animation.AnimationListener empty start and repeat callbacks, so subclasses only have to
 * implement onAnimationEnd.
 */
package talvarix.internal;

import android.view.animation.Animation;

/**
 * 空实现AnimationListener的抽象类
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {
	protected AnimationAdapter() {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
