/*
 * Holds a request with a single uid and converts it to and from the protobuf wire format. The uid
 * is written as varint field 1 only when it is non-zero, and computeSerializedSize applies the
 * same check. A uid of 0 is therefore never sent and reads back the same as an absent field. If
 * field 1 appears more than once, mergeFrom keeps the last value.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 查看是否拉黑
 */
public final class GetUserHallBlackReq extends
        MessageNano {

    /**
     * Built at most once under the shared nano lock; volatile makes the published array visible to
     * callers that skip the lock.
     */
    private static volatile GetUserHallBlackReq[] _emptyArray;
    public static GetUserHallBlackReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserHallBlackReq[0];
                }
            }
        }
        return _emptyArray;
    }

    // optional uint64 uid = 1; 查看的uid
    public long uid;

    public GetUserHallBlackReq() {
        clear();
    }

    public GetUserHallBlackReq clear() {
        uid = 0L;
        // Marks the cached size as unknown so that the next size query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (uid != 0L) {
            // Example: uid 1 encodes as two bytes, tag 8 then varint 1, which matches
            // computeUInt64Size(1, 1).
            output.writeUInt64(1, uid);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, uid);
        }
        return size;
    }

    @Override
    public GetUserHallBlackReq mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted, so parsing ends with the fields read so far.
                case 0:
                    return this;
                default: {
                    // Unrecognised fields are skipped and not kept; a false result stops the parse
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint.
                case 8: {
                    uid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static GetUserHallBlackReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserHallBlackReq(), data);
    }

    public static GetUserHallBlackReq parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetUserHallBlackReq().mergeFrom(input);
    }
}
