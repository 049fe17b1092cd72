/*
 * Moves a sprite's center in a straight line from a start point to a destination.
 */
package com.tencent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.lightsurface.sprite.Sprite;

/**
 * move animation
 */
public class Translate extends Animator {
	private int deltaX;
	private int deltaY;
	private int startX;
	private int startY;

	public Translate(int startX, int startY, int destX, int destY,
			long duration, long start, Interpolator interpolator) {
		super(duration, start, interpolator);
		// The offsets are computed once. Example: x moving from 10 to 110 at an interpolated time
		// of 0.3 gives 10 + 100 * 0.3 = 40.
		this.deltaX = destX - startX;
		this.deltaY = destY - startY;
		this.startX = startX;
		this.startY = startY;
	}
	
	@Override
	public void apply(Sprite sprite, float intepolatedTime) {
		sprite.centerX = (int) (startX+(deltaX * intepolatedTime));
		sprite.centerY = (int) (startY+(deltaY * intepolatedTime));
	}
}
