/*
 * Holds a request that names one uid and converts it to and from the protobuf wire format. clear()
 * resets uid to 0. writeTo and computeSerializedSize both skip the field when uid is 0, so an
 * empty message serializes to zero bytes. mergeFrom overwrites uid each time field 1 is read and
 * skips any other field.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 获得玩家的直播间状态
 */
public final class GetUserHallStateReq extends
        MessageNano {

    /**
     * Volatile so that the array created inside the lock is safely published to threads that read
     * it without locking.
     */
    private static volatile GetUserHallStateReq[] _emptyArray;
    public static GetUserHallStateReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserHallStateReq[0];
                }
            }
        }
        return _emptyArray;
    }

    // optional uint64 uid = 1;
    public long uid;

    public GetUserHallStateReq() {
        clear();
    }

    public GetUserHallStateReq clear() {
        uid = 0L;
        // Invalidates any cached serialized size so that it matches the reset field.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (uid != 0L) {
            // A uid of 0 is left out, so the receiver cannot tell it from an unset uid.
            output.writeUInt64(1, uid);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            // Example: uid 300 takes a 2-byte varint, so the size adds 3 bytes including the
            // one-byte tag.
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, uid);
        }
        return size;
    }

    @Override
    public GetUserHallStateReq mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A zero tag signals the end of input and returns the message as parsed.
                case 0:
                    return this;
                default: {
                    // Other fields are skipped without being stored.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 encodes field 1 as a varint (1 << 3 | 0).
                case 8: {
                    uid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static GetUserHallStateReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserHallStateReq(), data);
    }

    public static GetUserHallStateReq parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetUserHallStateReq().mergeFrom(input);
    }
}
