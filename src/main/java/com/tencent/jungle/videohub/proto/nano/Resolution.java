/*
 * Holds a width and height pair as protobuf uint32 fields 1 and 2. A zero dimension is omitted
 * when writing and sizing, so a cleared instance encodes as zero bytes. Parsing sets each
 * dimension from the last matching tag.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Resolution extends MessageNano {
    private static volatile Resolution[] _emptyArray;
    public int width;
    /**
     * Stored as int, so a value above Integer.MAX_VALUE on the wire reads as negative, and a
     * negative int written here goes out as a five-byte unsigned varint.
     */
    public int height;

    public static Resolution[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Resolution[0];
                }
            }
        }
        return _emptyArray;
    }

    public Resolution() {
        clear();
    }

    public Resolution clear() {
        this.width = 0;
        this.height = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.width != 0) {
            output.writeUInt32(1, this.width);
        }
        if (this.height != 0) {
            output.writeUInt32(2, this.height);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.width != 0) {
            // For width 1920, one tag byte plus a two-byte varint gives 3 bytes; a height of 1080
            // also adds 3, for 6 bytes in total.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.width);
        }
        if (this.height != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.height);
        }
        return size;
    }

    @Override
    public Resolution mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type; tag 16 below is field 2.
                case 8: {
                    this.width = input.readUInt32();
                    break;
                }
                case 16: {
                    this.height = input.readUInt32();
                    break;
                }
                default: {
                    // False comes back for an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static Resolution parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Resolution(), data);
    }

    /**
     * Consumes the input until its end or an end-group tag, so reading several messages from one
     * stream needs a length-limited stream.
     */
    public static Resolution parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Resolution().mergeFrom(input);
    }
}
