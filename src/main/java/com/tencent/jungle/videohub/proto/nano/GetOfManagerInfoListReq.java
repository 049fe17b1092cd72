/*
 * Defines a protobuf nano request message that carries one unsigned 32-bit room id as field 1.
 * When roomId is zero, it is left out of both writeTo and computeSerializedSize, so a default
 * message adds no bytes of its own. mergeFrom reads tags until end of input, storing roomId and
 * passing any other tag to the unknown-field skipper.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetOfManagerInfoListReq extends MessageNano {
    /**
     * A zero-length array shared by all callers and created lazily with double-checked locking;
     * volatile makes the assigned reference visible to other threads.
     */
    private static volatile GetOfManagerInfoListReq[] _emptyArray;
    public int roomId;

    public static GetOfManagerInfoListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetOfManagerInfoListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetOfManagerInfoListReq() {
        clear();
    }

    public GetOfManagerInfoListReq clear() {
        this.roomId = 0;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the proto3 default, so omitting it round-trips to the same value.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        return size;
    }

    public GetOfManagerInfoListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type: (1 << 3) | 0.
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // A false result means an end-group tag was read, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetOfManagerInfoListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetOfManagerInfoListReq(), data);
    }

    public static GetOfManagerInfoListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetOfManagerInfoListReq().mergeFrom(input);
    }
}
