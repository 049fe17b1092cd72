package com.tencent.mediasdk.opensdk;

import com.tencent.mediasdk.interfaces.IAVFrame;

/**
 * A video frame as drawn: the image bytes (or a texture), its size, rotation and whose it is.
 */
public class VFrame implements IAVFrame {
	public byte[] data;
	public int width;
	public int height;
	public int rotate;
	public int format;
	public int mediaType;
	public String identifier;
	public boolean isLocal;
	public boolean isTexture;
	public int textureWidth;
	public int textureHeight;
	public boolean processed;
}
