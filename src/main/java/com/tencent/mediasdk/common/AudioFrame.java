package com.tencent.mediasdk.common;

import com.tencent.mediasdk.interfaces.IAVFrame;

import java.nio.ByteBuffer;

/**
 * A piece of PCM audio, as bytes or in a buffer.
 */
public class AudioFrame implements IAVFrame {
	public byte[] dataBytes;
	public ByteBuffer dataBuffer;
	public int dataSize;
}
