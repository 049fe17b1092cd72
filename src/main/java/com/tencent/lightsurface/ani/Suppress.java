/*
 * Widens a sprite by a fraction of range that peaks at the halfway point and then falls back.
 */
package com.tencent.lightsurface.ani;

import com.tencent.lightsurface.sprite.Sprite;

/**
 * 压缩精灵的动画
 */
public class Suppress extends Animator {
	
	private int baseX;
	private int baseY;
	private int range;
	private float startValue;

	@Override
	protected void apply(Sprite sprite, float interpolatedTime) {
		sprite.centerRotation = startValue;
		// The second half is mirrored: 0.75 becomes 0.25, so the change returns to zero at 1.
		if(interpolatedTime>=0.5){
			interpolatedTime = 1 - interpolatedTime;
		}
		int suppress = (int) (range*interpolatedTime);
		sprite.width = baseX+suppress;
		sprite.centerX = baseY+(suppress>0?suppress:-suppress)/2;
	}

	protected Suppress() {
		super(0, 0, null);
	}
}
