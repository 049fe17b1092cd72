/*
 * Holds the text style of a message, with defaults from the constructor. readFrom fills it in a
 * fixed order: a 4-byte color, one byte each for size, flags, align and spacing, then a font name.
 * DEFAULT is one shared instance holding the constructor values.
 */
package com.tencent.now.framework.hummer;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class HummerStyle {
	@SuppressWarnings("unused")
	private int color;
	@SuppressWarnings("unused")
	private int size;
	@SuppressWarnings("unused")
	private int flags;
	@SuppressWarnings("unused")
	private int align;
	@SuppressWarnings("unused")
	private int spacing;
	@SuppressWarnings("unused")
	private String fontName;
	
	public static HummerStyle DEFAULT = new HummerStyle();
	public HummerStyle()
	{
		color = 0xffffff;
		size = 9;
		align = 1;
		spacing = 0;
		fontName = "宋体";
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void readFrom(InputStream ins) throws IOException{
		setColor((int)IOUtils.readInt(ins, false));
		setSize(ins.read());
		setFlags(ins.read());
		setAlign(ins.read());
		setSpacing(ins.read());
		// false selects the two-byte length prefix in readString; a length of 0 leaves fontName
		// null.
		setFontName(HummerMessage.readString(ins, false));
	}

}
