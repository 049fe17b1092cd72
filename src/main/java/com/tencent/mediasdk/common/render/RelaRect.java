package com.tencent.mediasdk.common.render;

/**
 * A rectangle relative to its parent: position and size as fractions of the parent's size.
 */
public class RelaRect {
	public float left;
	public float top;
	public float width;
	public float height;

	public RelaRect(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
