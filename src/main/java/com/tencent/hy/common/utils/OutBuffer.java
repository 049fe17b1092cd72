/*
 * Builds a byte array in memory from bytes, fixed-width integers and length-prefixed byte blocks.
 * Every multi-byte integer goes through writeFixedLength. The constructor always sets big-endian
 * order. toByteArray returns everything written so far.
 */
package com.tencent.hy.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OutBuffer {
  private ByteArrayOutputStream buffer = null;
  private boolean bigEndian = false;

  public OutBuffer() {
    buffer = new ByteArrayOutputStream();
    // Overrides the false initializer, so every instance writes the most significant byte first.
    bigEndian = true;
  }

  public void writeByte(int x) throws IOException {
    buffer.write(x);
    buffer.flush();
  }

  public void writeShort(int x) throws IOException {
    writeFixedLength(x, 2);
  }

  public void writeInt(long x) throws IOException {
    writeFixedLength(x, 4);
  }

  public void writeBytes(byte[] b) throws IOException {
    buffer.write(b);
  }

  public void writeLengthPrefixedBytes(byte[] data) throws IOException {
    if (data == null) {
      writeShort(0);
    } else {
      // The length is written as two bytes, so only its low 16 bits are kept. Null writes a zero
      // length and no body.
      writeShort(data.length);
      buffer.write(data);
    }
  }

  public void writeFixedLength(long x, int len) throws IOException {
    if (len <= 0 || len > 8) {
      throw new IllegalArgumentException("argument len should be >0 and <=8");
    }

    // In big-endian mode the loop fills from the last index backward, putting the low byte last.
    // writeShort(0x1234) writes 0x12 then 0x34, and bits above len bytes are dropped.
    int i = bigEndian ? len - 1 : 0;
    int end = bigEndian ? -1 : len;
    int iter = bigEndian ? -1 : 1;

    byte[] data = new byte[len];
    for (; i != end; i += iter) {
      data[i] = (byte) (x & 0xff);
      x >>>= 8;
    }

    buffer.write(data);
    buffer.flush();
  }

  public byte[] toByteArray() {
    return buffer.toByteArray();
  }
}
