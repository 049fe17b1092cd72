/*
 * Holds a request carrying one unsigned 64-bit user id (field 1) and converts it to and from the
 * protobuf nano wire format. writeTo and computeSerializedSize both skip a zero id, so an id of
 * zero serializes to no bytes and decodes back to 0 through clear().
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetSecondIdentityAlertReq extends MessageNano {

    /**
     * Shared zero-length array created once under the library lock; volatile lets the
     * unsynchronized null check see the finished array.
     */
    private static volatile GetSecondIdentityAlertReq[] _emptyArray;

    public long uid;

    public static GetSecondIdentityAlertReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetSecondIdentityAlertReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetSecondIdentityAlertReq() {
        clear();
    }

    public GetSecondIdentityAlertReq clear() {
        uid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Example: uid 300 is written as tag byte 8 plus the two-byte varint of 300, three bytes,
        // the same count computeSerializedSize returns.
        if (uid != 0L) {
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
    public GetSecondIdentityAlertReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognized tags are skipped and discarded; a false result signals an
                    // end-group tag, which stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 as a varint; readUInt64 keeps all 64 bits in the signed long.
                case 8: {
                    uid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static GetSecondIdentityAlertReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetSecondIdentityAlertReq(), data);
    }

    public static GetSecondIdentityAlertReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetSecondIdentityAlertReq().mergeFrom(input);
    }
}
