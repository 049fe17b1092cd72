/*
 * A Rotate built with zero angles, zero timing and a null interpolator.
 */
package com.tencent.lightsurface.ani;

/**
 * 摆动动画
 */
public class Waver extends Rotate {

	protected Waver() {
		super(0, 0, 0, 0, 0, 0, null);
	}
}
