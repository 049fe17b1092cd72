package com.tencent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.lightsurface.sprite.Sprite;

/**
 * 透明度渐变
 */
public class Alpha extends Animator {

	/**
	 * Values are in the 0-255 range used by Sprite.alpha; the delta may be negative for a
	 * fade-out.
	 */
	private int alphaDelta;
	private int fromAlpha;

	/**
	 * 构造方法,创建一个渐变对象
	 * @param from 起始透明度
	 * @param to 结束透明度
	 * @param duration 动画执行时间
	 * @param delay 延迟时间
	 * @param interpolator 插值器
	 */
	public Alpha(int from, int to, long duration, long delay,
			Interpolator interpolator) {
		super(duration, delay, interpolator);
		this.fromAlpha = from;
		this.alphaDelta =to-fromAlpha;
	}

	@Override
	public void apply(Sprite sprite, float interpolatedTime) {
		sprite.alpha = fromAlpha + (int) (alphaDelta * interpolatedTime);
		// Anything under 25 snaps to fully transparent. Example: 255 to 0 at t=0.95 gives
		// 255-242=13, which becomes 0.
		sprite.alpha = sprite.alpha < 25 ? 0 : sprite.alpha;
	}
}
