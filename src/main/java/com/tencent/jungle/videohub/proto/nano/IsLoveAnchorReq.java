/*
 * Serializes a request made of two unsigned 64-bit identifiers, a room id and a user id, as
 * protobuf nano fields 1 and 2. Zero values are not written, so an unset id and a zero id decode
 * the same way. parseFrom builds a fresh instance and feeds it to mergeFrom, which loops over tags
 * until the input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IsLoveAnchorReq extends MessageNano {
    private static volatile IsLoveAnchorReq[] _emptyArray;
    /**
     * Held in signed longs; ids at or above 2^63 appear negative in Java but round-trip unchanged
     * on the wire.
     */
    public long roomId;
    public long uid;

    public static IsLoveAnchorReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsLoveAnchorReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsLoveAnchorReq() {
        clear();
    }

    public IsLoveAnchorReq clear() {
        this.roomId = 0L;
        this.uid = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            // A varint uses one byte per 7 bits of value. A roomId of 300 needs 9 bits, so 2
            // bytes, plus 1 tag byte, for 3 bytes in total.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        return size;
    }

    @Override
    public IsLoveAnchorReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8 and 16 are fields 1 and 2 as varints. A later duplicate overwrites the
                // earlier value.
                case 8: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed bytes. Fields absent from the data
     * keep the defaults that the constructor's call to clear set.
     */
    public static IsLoveAnchorReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsLoveAnchorReq(), data);
    }

    public static IsLoveAnchorReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IsLoveAnchorReq().mergeFrom(input);
    }
}
