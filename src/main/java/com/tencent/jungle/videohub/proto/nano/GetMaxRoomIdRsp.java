/*
 * Carries one unsigned 32-bit value, maxRoomId, as field 1. writeTo and computeSerializedSize both
 * skip the field when it is 0, so a zero value encodes to no bytes and reads back as the 0 set by
 * clear(). mergeFrom takes the last field 1 value it sees and skips all other fields.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMaxRoomIdRsp
extends MessageNano {
    private static volatile GetMaxRoomIdRsp[] _emptyArray;
    public int maxRoomId;

    public static GetMaxRoomIdRsp[] emptyArray() {
        if (GetMaxRoomIdRsp._emptyArray == null) {
            Object object = InternalNano.LAZY_INIT_LOCK;
            synchronized (object) {
                // Inner null test under the lock stops two threads that both passed the outer test
                // from each creating an array.
                if (GetMaxRoomIdRsp._emptyArray == null) {
                    GetMaxRoomIdRsp._emptyArray = new GetMaxRoomIdRsp[0];
                }
            }
        }
        return GetMaxRoomIdRsp._emptyArray;
    }

    public GetMaxRoomIdRsp() {
        this.clear();
    }

    public GetMaxRoomIdRsp clear() {
        this.maxRoomId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Zero is the default and is omitted; e.g. 300 encodes as the tag byte 0x08 plus the
        // two-byte varint 0xAC 0x02, three bytes in all, matching computeUInt32Size.
        if (this.maxRoomId != 0) {
            codedOutputByteBufferNano.writeUInt32(1, this.maxRoomId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // Same zero test as writeTo, so the reported size equals what writeTo emits.
        if (this.maxRoomId != 0) {
            n += CodedOutputByteBufferNano.computeUInt32Size(1, this.maxRoomId);
        }
        return n;
    }

    @Override
    public GetMaxRoomIdRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        int n;
        while ((n = codedInputByteBufferNano.readTag()) != 0) {
            switch (n) {
                default: {
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, n)) continue;
                    return this;
                }
                // Tag 8 is field 1 as a varint; it falls out of the switch to the read below, and
                // a later occurrence overwrites the earlier value.
                case 8: 
            }
            this.maxRoomId = codedInputByteBufferNano.readUInt32();
        }
        return this;
    }

    public static GetMaxRoomIdRsp parseFrom(byte[] byArray) throws InvalidProtocolBufferNanoException {
        // Malformed bytes surface as InvalidProtocolBufferNanoException from
        // MessageNano.mergeFrom.
        return MessageNano.mergeFrom(new GetMaxRoomIdRsp(), byArray);
    }

    public static GetMaxRoomIdRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetMaxRoomIdRsp().mergeFrom(codedInputByteBufferNano);
    }
}
