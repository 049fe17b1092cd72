/*
 * A request that carries one room ID as field 1 (tag 8, varint), with nano write, size and parse
 * methods that must agree on that single field. writeTo always emits the field, so even a zero
 * roomId costs two bytes on the wire.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRedScoreListReq extends MessageNano
{
    private static volatile GetRedScoreListReq[] _emptyArray;
    /**
     * Read and written as an unsigned 32-bit value, so values above Integer.MAX_VALUE appear as
     * negative ints in Java.
     */
    public int roomId;
    
    public GetRedScoreListReq() {
        this.clear();
    }
    
    public static GetRedScoreListReq[] emptyArray() {
        if (GetRedScoreListReq._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (GetRedScoreListReq._emptyArray == null) {
                    GetRedScoreListReq._emptyArray = new GetRedScoreListReq[0];
                }
            }
        }
        return GetRedScoreListReq._emptyArray;
    }
    
    public GetRedScoreListReq clear() {
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // There is no default-value check, so zero is sent too. computeSerializedSize counts it
        // the same way, which keeps the two methods in step.
        codedOutputByteBufferNano.writeUInt32(1, this.roomId);
        super.writeTo(codedOutputByteBufferNano);
    }
    
    @Override
    public int computeSerializedSize() {
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }
    
    @Override
    public GetRedScoreListReq mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // A repeated tag 8 overwrites any earlier value, so the last one in the input
                    // wins.
                    this.roomId = codedInputByteBufferNano.readUInt32();
                    continue;
                }
                default: {
                    // Unknown fields are skipped and dropped. A false return, which means an
                    // end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static GetRedScoreListReq parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRedScoreListReq(), array);
    }
    
    public static GetRedScoreListReq parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetRedScoreListReq().mergeFrom(codedInputByteBufferNano);
    }
}
