/*
 * Carries a push made of a room number, a client command number and an opaque byte payload as
 * protobuf nano fields 1, 2 and 3. The payload is passed through as raw bytes and is not
 * interpreted here. writeTo and computeSerializedSize skip zero numbers and a zero-length payload,
 * and agree field by field so the size matches the output. mergeFrom reads fields in any order,
 * overwrites earlier values, and stops at the end of input or at an end-group tag.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ILiveCommonPush extends MessageNano {
    private static volatile ILiveCommonPush[] _emptyArray;
    public int roomid;
    public int clientCmd;
    /**
     * Defaults to the shared empty array, so after clear this field is never null.
     */
    public byte[] data;

    public static ILiveCommonPush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ILiveCommonPush[0];
                }
            }
        }
        return _emptyArray;
    }

    public ILiveCommonPush() {
        clear();
    }

    public ILiveCommonPush clear() {
        this.roomid = 0;
        this.clientCmd = 0;
        this.data = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomid != 0) {
            output.writeUInt32(1, this.roomid);
        }
        if (this.clientCmd != 0) {
            output.writeUInt32(2, this.clientCmd);
        }
        // Arrays.equals compares contents, so any zero-length payload is omitted, not only the
        // shared constant.
        if (!java.util.Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.data);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomid);
        }
        if (this.clientCmd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientCmd);
        }
        if (!java.util.Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            // A length-delimited field's size is the tag byte, then a length varint, then the
            // bytes; a 5-byte payload counts 1 + 1 + 5 = 7.
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.data);
        }
        return size;
    }

    @Override
    public ILiveCommonPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Unsigned values above 2^31 - 1 are stored in the int as negative numbers.
                    this.roomid = input.readUInt32();
                    break;
                }
                case 16: {
                    this.clientCmd = input.readUInt32();
                    break;
                }
                // Tag 26 is field 3 with wire type 2 (3 << 3 | 2). The bytes replace any earlier
                // payload rather than being appended to it.
                case 26: {
                    this.data = input.readBytes();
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

    public static ILiveCommonPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ILiveCommonPush(), data);
    }

    public static ILiveCommonPush parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ILiveCommonPush().mergeFrom(input);
    }
}
