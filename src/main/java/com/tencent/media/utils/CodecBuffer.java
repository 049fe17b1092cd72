/*
 * Holder for one codec buffer's bytes and metadata, with public fields that callers fill in.
 */
package com.tencent.media.utils;

public class CodecBuffer {
	public int offset;

	public long timestampUs;

	public byte[] data;

	public int size = 0;

	public int index;

	public boolean endOfStream = false;

	public int flags;


	public CodecBuffer() {

	}
	
	public CodecBuffer(int capacity) {
		offset = 0;
		timestampUs = 0;
		index = 0;
		size = 0;
		
		if (capacity > 0) {
			try {
				data = new byte[capacity];
			} catch (java.lang.OutOfMemoryError e) {
				// After a failed allocation data stays null, so callers must check it.
				System.gc();
			}
		}
	}

	/**
	 * The copy shares the source's data array, while index, flags and endOfStream keep their
	 * defaults instead of the source's values.
	 */
	public CodecBuffer(CodecBuffer from) {
		offset = from.offset;
		timestampUs = from.timestampUs;
		data = from.data;
		size = from.size;
	}

	@Override
	public Object clone() {
		return new CodecBuffer(this);
	}
}
