/*
 * Protobuf nano message with one unsigned 32-bit room id in field 1. The field is written on every
 * serialization, even when zero, and computeSerializedSize counts it the same way. mergeFrom
 * overwrites it each time tag 8 appears, so the last occurrence in the input wins.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBlueScoreListReq extends MessageNano {
    /**
     * Lazily built shared empty array, checked twice around the library lock so only one instance
     * is ever stored.
     */
    private static volatile GetBlueScoreListReq[] _emptyArray;
    public int roomId;

    public static GetBlueScoreListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlueScoreListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlueScoreListReq() {
        clear();
    }

    public GetBlueScoreListReq clear() {
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written unconditionally, so a zero room id still costs two bytes: tag 8 plus one varint
        // byte.
        output.writeUInt32(1, this.roomId);
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // Must match writeTo exactly; for roomId 150 this is 1 tag byte plus 2 varint bytes, 3 in
        // total.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }

    public GetBlueScoreListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; any other non-zero tag is handed to the
                // unknown-field skipper below.
                case 8:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetBlueScoreListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBlueScoreListReq(), data);
    }

    public static GetBlueScoreListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlueScoreListReq().mergeFrom(input);
    }
}
