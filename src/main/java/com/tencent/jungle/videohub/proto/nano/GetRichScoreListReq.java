/*
 * A request that holds one room ID, sent as field 1 with tag 8 and an unsigned 32-bit varint.
 * Writing, sizing and parsing all agree on that single field. Because writeTo emits the field
 * unconditionally, a default roomId of 0 still takes two bytes, and computeSerializedSize counts
 * those bytes too.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRichScoreListReq extends MessageNano
{
    private static volatile GetRichScoreListReq[] _emptyArray;
    /**
     * Treated as unsigned on the wire but stored in a signed int, so large IDs read back as
     * negative numbers with the same bits.
     */
    public int roomId;
    
    public GetRichScoreListReq() {
        this.clear();
    }
    
    public static GetRichScoreListReq[] emptyArray() {
        if (GetRichScoreListReq._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (GetRichScoreListReq._emptyArray == null) {
                    GetRichScoreListReq._emptyArray = new GetRichScoreListReq[0];
                }
            }
        }
        return GetRichScoreListReq._emptyArray;
    }
    
    public GetRichScoreListReq clear() {
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Written even when zero, unlike fields that are checked against a default. The size
        // computed below must keep counting it to match.
        codedOutputByteBufferNano.writeUInt32(1, this.roomId);
        super.writeTo(codedOutputByteBufferNano);
    }
    
    @Override
    public int computeSerializedSize() {
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }
    
    @Override
    public GetRichScoreListReq mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // If tag 8 appears more than once, each read replaces the previous one and the
                    // last value is kept.
                    this.roomId = codedInputByteBufferNano.readUInt32();
                    continue;
                }
                default: {
                    // Fields with other tags are skipped and lost. Parsing stops on a false
                    // return, which signals an end-group tag.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static GetRichScoreListReq parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRichScoreListReq(), array);
    }
    
    public static GetRichScoreListReq parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetRichScoreListReq().mergeFrom(codedInputByteBufferNano);
    }
}
