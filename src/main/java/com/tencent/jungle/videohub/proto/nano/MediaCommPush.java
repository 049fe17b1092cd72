/*
 * Wraps a generic media push as a numeric type plus an opaque byte payload, protobuf nano fields 1
 * and 2. The payload bytes are carried without being decoded in this class. A zero type or a
 * zero-length payload is not emitted. writeTo and computeSerializedSize test identical conditions,
 * so the computed size agrees with the bytes written.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MediaCommPush extends MessageNano {
    private static volatile MediaCommPush[] _emptyArray;
    /**
     * Carried as uint32 but held in a signed int, so types past 2^31 - 1 read back as negative
     * numbers.
     */
    public int pushType;
    public byte[] pushData;

    public static MediaCommPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MediaCommPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public MediaCommPush() {
        clear();
    }

    public MediaCommPush clear() {
        this.pushType = 0;
        this.pushData = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.pushType != 0) {
            output.writeUInt32(1, this.pushType);
        }
        // The comparison is by content, so any zero-length pushData is dropped and decodes as the
        // empty default.
        if (!java.util.Arrays.equals(this.pushData, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.pushData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.pushType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.pushType);
        }
        if (!java.util.Arrays.equals(this.pushData, WireFormatNano.EMPTY_BYTES)) {
            // A 130-byte payload needs a 2-byte length varint, so it counts 1 + 2 + 130 = 133
            // bytes.
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.pushData);
        }
        return size;
    }

    @Override
    public MediaCommPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.pushType = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited. A repeated occurrence replaces the earlier
                // payload.
                case 18: {
                    this.pushData = input.readBytes();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static MediaCommPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MediaCommPush(), data);
    }

    public static MediaCommPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MediaCommPush().mergeFrom(input);
    }
}
