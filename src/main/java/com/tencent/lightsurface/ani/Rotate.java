/*
 * Rotates a sprite from a start angle toward an end angle about a fixed pivot, writing both the
 * rotation and the pivot on every applied frame.
 */
package com.tencent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.lightsurface.sprite.Sprite;

/**
 * 旋转动画
 */
public class Rotate extends Animator {
	private float angleDelta;
	private float startAngle;
	private int pivotX;
	private int pivotY;

	public Rotate(float startAngle, float endAngle, int pivotX,int pivotY,long dur,
			long delay, Interpolator interpolator) {
		super(dur,delay, interpolator);
		this.startAngle = startAngle;
		this.angleDelta = endAngle - this.startAngle;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	protected void apply(Sprite sprite, float intepolatedTime) {
		// Example: from 0 to 90 degrees at an interpolated time of 0.5, the rotation is 0 + 90 *
		// 0.5 = 45.
		sprite.rotation = startAngle+(angleDelta * intepolatedTime);
		sprite.rotationPivotX = pivotX;
		sprite.rotationPivotY = pivotY;
	}
}
