/*
 * Request message with no fields of its own. mergeFrom reads and discards every field until end of
 * input or an end-group tag. writeTo and computeSerializedSize are not overridden, so encoding is
 * left to MessageNano's base methods. emptyArray() lazily builds one shared zero-length array
 * under the shared init lock.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMaxRoomIdReq
extends MessageNano {
    private static volatile GetMaxRoomIdReq[] _emptyArray;

    public static GetMaxRoomIdReq[] emptyArray() {
        if (GetMaxRoomIdReq._emptyArray == null) {
            Object object = InternalNano.LAZY_INIT_LOCK;
            synchronized (object) {
                // Second null test inside the lock keeps two racing callers from each creating an
                // array.
                if (GetMaxRoomIdReq._emptyArray == null) {
                    GetMaxRoomIdReq._emptyArray = new GetMaxRoomIdReq[0];
                }
            }
        }
        return GetMaxRoomIdReq._emptyArray;
    }

    public GetMaxRoomIdReq() {
        this.clear();
    }

    public GetMaxRoomIdReq clear() {
        // Only the cached size is reset, as there are no fields to clear.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public GetMaxRoomIdReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        int n;
        while ((n = codedInputByteBufferNano.readTag()) != 0) {
            switch (n) {
                default: {
                    // Every tag lands here; unknown fields are skipped, and a false result from
                    // parseUnknownField (an end-group tag) stops parsing.
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, n)) continue;
                    return this;
                }
            }
        }
        return this;
    }

    /**
     * Malformed input surfaces as InvalidProtocolBufferNanoException from MessageNano.mergeFrom.
     */
    public static GetMaxRoomIdReq parseFrom(byte[] byArray) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMaxRoomIdReq(), byArray);
    }

    public static GetMaxRoomIdReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetMaxRoomIdReq().mergeFrom(codedInputByteBufferNano);
    }
}
