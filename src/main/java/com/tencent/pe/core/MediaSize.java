/*
 * Holds a width and a height, set once by the constructor and exposed only through getters.
 */
package com.tencent.pe.core;

public class MediaSize {
	private int width;
	private int height;

	public MediaSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
