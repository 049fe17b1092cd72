/*
 * Reads unsigned integers, length-prefixed strings and byte arrays, and TLV records, in sequence,
 * from an in-memory byte array. Every read consumes bytes from the one shared stream, so callers
 * must read fields in the order they were written. Multi-byte integers go through readIntOfLength,
 * which, with the flag the constructor sets, treats the first byte as the most significant.
 */
package com.tencent.hy.common.utils;

import com.tencent.hy.kernel.protocol.TLV;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class InBuffer {
    private boolean littleEndian = false;
    public ByteArrayInputStream stream = null;

    public InBuffer(byte[] bArr) {
        this.stream = new ByteArrayInputStream(bArr);
        // With this flag true, readIntOfLength walks the bytes from index 0 upward and shifts each
        // one in, so bytes 01 02 decode as 258.
        this.littleEndian = true;
    }

    /**
     * Returns a value from 0 to 255, or -1 at end of input.
     */
    public int readUnsignedByte() throws IOException {
        return this.stream.read();
    }

    public int readUnsignedShort() throws IOException {
        return (int) readIntOfLength(2);
    }

    public long readUnsignedInt() throws IOException {
        return readIntOfLength(4);
    }

    /**
     * Can fill fewer bytes than the array holds when input runs out. The return value is the count
     * read, and unfilled slots stay zero.
     */
    public int readBytes(byte[] bArr) throws IOException {
        return this.stream.read(bArr);
    }

    /**
     * Layout: a 1-byte type, a 2-byte length, then that many value bytes.
     */
    public TLV readTlv() throws IOException {
        TLV tlv = new TLV();
        tlv.type = readUnsignedByte();
        tlv.value = new byte[readUnsignedShort()];
        readBytes(tlv.value);
        return tlv;
    }

    /**
     * Accepts lengths 1 to 8 and throws IllegalArgumentException for any other value. When fewer
     * bytes remain than requested, only the bytes read are decoded. At end of input it returns -1
     * and sets stream to null. An 8-byte value with its top bit set comes back as a negative long.
     */
    public long readIntOfLength(int i) throws IOException {
        int i2;
        if (i <= 0 || i > 8) {
            throw new IllegalArgumentException("integer length must between 1 and 8 bytes.");
        }
        byte[] bArr = new byte[i];
        if (this.stream.markSupported()) {
            this.stream.mark(i);
        }
        int read = this.stream.read(bArr, 0, i);
        if (read <= 0) {
            this.stream = null;
            return -1;
        }
        if (this.littleEndian) {
            i2 = 0;
        } else {
            i2 = read - 1;
        }
        int i3 = this.littleEndian ? 1 : -1;
        int i4 = this.littleEndian ? read : -1;
        long j = 0;
        while (i2 != i4) {
            j = (j << 8) | ((long) (bArr[i2] & 255));
            i2 += i3;
        }
        return j;
    }

    /**
     * A 2-byte length prefix, then that many bytes decoded as UTF-8.
     */
    public String readString() throws IOException {
        byte[] bArr = new byte[readUnsignedShort()];
        readBytes(bArr);
        return new String(bArr, "UTF-8");
    }

    /**
     * A 1-byte length prefix; a length of 0 returns null rather than an empty array.
     */
    public byte[] readLengthPrefixedBytes() throws IOException {
        byte[] bArr = null;
        int readUnsignedByte = readUnsignedByte();
        if (readUnsignedByte != 0) {
            bArr = new byte[readUnsignedByte];
            readBytes(bArr);
        }
        return bArr;
    }
}
