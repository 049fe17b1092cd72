// Stand-in for the media SDK's RTMP player (com.tencent.mediasdk.opensdkrtmp, outside code): a decoded video frame.
package com.tencent.mediasdk.opensdkrtmp;

import com.tencent.mediasdk.interfaces.IAVFrame;

import java.nio.ByteBuffer;

/**
 * One decoded frame: the pixels as bytes or as a buffer, and its size.
 */
public class VideoFrame implements IAVFrame {
	public byte[] data;
	public ByteBuffer byteBuffer;
	public int width;
	public int height;
}
