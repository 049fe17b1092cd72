/*
 * Request carrying a user id (uid, unsigned 64-bit, field 1), a room number (roomId, unsigned
 * 32-bit, field 2) and a group code (groupCode, unsigned 64-bit, field 3). Each field is written
 * and counted only when non-zero, so on the wire a zero field is simply absent. mergeFrom routes
 * tags 8, 16 and 24 to the three fields and skips all others. A later occurrence of a field
 * overwrites an earlier one.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMiniUserInfoReq
extends MessageNano {
    private static volatile GetMiniUserInfoReq[] _emptyArray;
    public long groupCode;
    public int roomId;
    public long uid;

    public static GetMiniUserInfoReq[] emptyArray() {
        if (GetMiniUserInfoReq._emptyArray == null) {
            Object object = InternalNano.LAZY_INIT_LOCK;
            synchronized (object) {
                if (GetMiniUserInfoReq._emptyArray == null) {
                    // Created under the shared lock only if no other thread has done so since the
                    // outer check.
                    GetMiniUserInfoReq._emptyArray = new GetMiniUserInfoReq[0];
                }
            }
        }
        return GetMiniUserInfoReq._emptyArray;
    }

    public GetMiniUserInfoReq() {
        this.clear();
    }

    public GetMiniUserInfoReq clear() {
        this.uid = 0L;
        this.roomId = 0;
        this.groupCode = 0L;
        // -1 marks the size as not yet computed, so it is recalculated after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Example: uid 5 with the other two fields at 0 encodes as 0x08 0x05, two bytes in all.
        if (this.uid != 0L) {
            codedOutputByteBufferNano.writeUInt64(1, this.uid);
        }
        if (this.roomId != 0) {
            codedOutputByteBufferNano.writeUInt32(2, this.roomId);
        }
        if (this.groupCode != 0L) {
            codedOutputByteBufferNano.writeUInt64(3, this.groupCode);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // These three tests must stay in step with writeTo, or the cached size will disagree with
        // the bytes written.
        if (this.uid != 0L) {
            n += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.roomId != 0) {
            n += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId);
        }
        if (this.groupCode != 0L) {
            n += CodedOutputByteBufferNano.computeUInt64Size(3, this.groupCode);
        }
        return n;
    }

    @Override
    public GetMiniUserInfoReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        int n;
        while ((n = codedInputByteBufferNano.readTag()) != 0) {
            switch (n) {
                default: {
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, n)) continue;
                    return this;
                }
                // Each tag is the field number shifted left 3 bits with wire type 0 (varint): 1<<3
                // = 8, 2<<3 = 16, 3<<3 = 24.
                case 8: {
                    this.uid = codedInputByteBufferNano.readUInt64();
                    continue;
                }
                case 16: {
                    this.roomId = codedInputByteBufferNano.readUInt32();
                    continue;
                }
                // Tag 24 leaves the switch and is read below; only this case reaches the bottom of
                // the loop body, as the others continue or return.
                case 24: 
            }
            this.groupCode = codedInputByteBufferNano.readUInt64();
        }
        return this;
    }

    public static GetMiniUserInfoReq parseFrom(byte[] byArray) throws InvalidProtocolBufferNanoException {
        // Malformed bytes surface as InvalidProtocolBufferNanoException from
        // MessageNano.mergeFrom.
        return MessageNano.mergeFrom(new GetMiniUserInfoReq(), byArray);
    }

    public static GetMiniUserInfoReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetMiniUserInfoReq().mergeFrom(codedInputByteBufferNano);
    }
}
