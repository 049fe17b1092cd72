/*
 * Request holding one room number, roomId, as unsigned varint field 1. Unlike the zero-checked
 * fields in the other messages here, writeTo emits roomId even when it is 0, and
 * computeSerializedSize counts it unconditionally in the same way. So every encoded instance is at
 * least two bytes. mergeFrom keeps the last field 1 value and skips any other field.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMeleeRichListReq
extends MessageNano {
    private static volatile GetMeleeRichListReq[] _emptyArray;
    public int roomId;

    public static GetMeleeRichListReq[] emptyArray() {
        if (GetMeleeRichListReq._emptyArray == null) {
            Object object = InternalNano.LAZY_INIT_LOCK;
            synchronized (object) {
                if (GetMeleeRichListReq._emptyArray == null) {
                    GetMeleeRichListReq._emptyArray = new GetMeleeRichListReq[0];
                }
            }
        }
        return GetMeleeRichListReq._emptyArray;
    }

    public GetMeleeRichListReq() {
        this.clear();
    }

    public GetMeleeRichListReq clear() {
        this.roomId = 0;
        // -1 marks the size as not yet computed, so it is recalculated after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Written with no zero check: roomId 0 still yields tag 0x08 and value byte 0x00, so a
        // receiver sees the field as present.
        codedOutputByteBufferNano.writeUInt32(1, this.roomId);
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int n = super.computeSerializedSize();
        // Must stay unconditional to match writeTo; for roomId 5 this adds 1 tag byte plus 1 value
        // byte, 2 in all.
        return n + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }

    @Override
    public GetMeleeRichListReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        int n;
        while ((n = codedInputByteBufferNano.readTag()) != 0) {
            switch (n) {
                default: {
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, n)) continue;
                    return this;
                }
                // Tag 8 is field 1 as a varint; it leaves the switch and is read below, while
                // every other tag stays in default.
                case 8: 
            }
            this.roomId = codedInputByteBufferNano.readUInt32();
        }
        return this;
    }

    public static GetMeleeRichListReq parseFrom(byte[] byArray) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMeleeRichListReq(), byArray);
    }

    public static GetMeleeRichListReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetMeleeRichListReq().mergeFrom(codedInputByteBufferNano);
    }
}
