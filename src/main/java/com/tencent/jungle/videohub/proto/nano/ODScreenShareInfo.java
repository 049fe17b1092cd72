/*
 * Carries two width/height pairs, one named sdk and one named capture, as four uint32 protobuf
 * fields numbered 1 to 4. Each zero value is left out of the encoding, so an all-zero instance
 * serializes to nothing and parses back as all zeros. The four writes, the four size terms and the
 * four parse cases follow the same field order and must be changed together.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 屏幕分享参数 */
public final class ODScreenShareInfo extends MessageNano {
    private static volatile ODScreenShareInfo[] _emptyArray;
    public int sdkWidth;
    public int sdkHeight;
    public int captureWidth;
    /**
     * All four dimensions are plain ints, and nothing in this class ties them together or bounds
     * them.
     */
    public int captureHeight;

    public static ODScreenShareInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ODScreenShareInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ODScreenShareInfo() {
        clear();
    }

    public ODScreenShareInfo clear() {
        this.sdkWidth = 0;
        this.sdkHeight = 0;
        this.captureWidth = 0;
        this.captureHeight = 0;
        // Resetting the cached size makes getCachedSize recompute it instead of returning a size
        // from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.sdkWidth != 0) {
            output.writeUInt32(1, this.sdkWidth);
        }
        if (this.sdkHeight != 0) {
            output.writeUInt32(2, this.sdkHeight);
        }
        if (this.captureWidth != 0) {
            output.writeUInt32(3, this.captureWidth);
        }
        if (this.captureHeight != 0) {
            output.writeUInt32(4, this.captureHeight);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.sdkWidth != 0) {
            // Each term counts one tag byte plus the varint length of the value; for example, an
            // sdkWidth of 1280 adds 1 + 2 = 3 bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.sdkWidth);
        }
        if (this.sdkHeight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.sdkHeight);
        }
        if (this.captureWidth != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.captureWidth);
        }
        if (this.captureHeight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.captureHeight);
        }
        return size;
    }

    @Override
    public ODScreenShareInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.sdkWidth = input.readUInt32();
                    break;
                }
                case 16: {
                    this.sdkHeight = input.readUInt32();
                    break;
                }
                // Tag 24 is field 3 (3 << 3 | 0) and tag 32 is field 4 (4 << 3 | 0), both varint.
                case 24: {
                    this.captureWidth = input.readUInt32();
                    break;
                }
                case 32: {
                    this.captureHeight = input.readUInt32();
                    break;
                }
                default: {
                    // Fields with numbers other than 1 to 4 are skipped and not kept, so
                    // re-serializing drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parsing a zero-length array succeeds and yields all four fields at zero.
     */
    public static ODScreenShareInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ODScreenShareInfo(), data);
    }

    public static ODScreenShareInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ODScreenShareInfo().mergeFrom(input);
    }
}
