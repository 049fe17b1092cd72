/*
 * Image element of type 100. Its fields are filled from the stream by readField according to each
 * field's type. toString renders it as @:url:@, with L: before the url when local is set.
 */
package com.tencent.now.framework.hummer;

import com.tencent.qt.framework.util.IOUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageElement extends HummerElement {
	private String url;
	private int width;
	private int height;
	private int hSpace;
	private int vSpace;
	private int sizeType;
	private byte[] data;
	private boolean clickable;
	private boolean local;
	public ImageElement() {
		super(100);
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder("@:");
		if(url!=null){
			if(local){
				sb.append("L:");
			}
			sb.append(url);
		}
		return sb.append(":@").toString();
	}

	@Override
	protected int readField(InputStream ins, int fieldType, int length)
			throws IOException {
		// Each known field returns its declared length, so readBody does not skip it; unknown
		// field types return 0 and readBody skips their payload.
		int ret = 0;
		switch(fieldType)
		{
		case 1 :
			
			// URL bytes are UTF-16 with each byte pair swapped before decoding, as in
			// HummerMessage.readString.
			byte[] data = new byte[length];
			new DataInputStream(ins).readFully(data);
			HummerMessage.swapBytePairs(data);
			setUrl(new String(data, "utf-16"));
			ret = length;
			break;
		case 2 :
			setHeight((int)IOUtils.readInt(ins, false));
			ret = length;
			break;
		case 3 :
			setWidth((int)IOUtils.readInt(ins, false));
			ret = length;
			break;
		case 4 :
			setHSpace((int)IOUtils.readInt(ins, false));
			ret = length;
			break;
			
		case 5 :
			setVSpace(ins.read());
			ret = length;
			break;
			
		case 6 :
			setSizeType(ins.read());
			ret = length;
			break;
			
		case 7 :
			// Field 7 keeps the raw payload bytes with no swapping.
			data = new byte[length];
			new DataInputStream(ins).readFully(data);
			setData(data);
			ret = length;
			break;
			
		case 8 :
			// Any non-zero byte means clickable.
			setClickable((ins.read() != 0));
			ret = length;
			break;
		}
		return ret;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setHSpace(int hSpace) {
		this.hSpace = hSpace;
	}
	public void setVSpace(int vSpace) {
		this.vSpace = vSpace;
	}
	public void setSizeType(int sizeType) {
		this.sizeType = sizeType;
	}
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
