/*
 * Holds a request with two unsigned 32-bit fields, a client IP and a room id, and converts it to
 * and from protobuf nano wire bytes. clear resets both fields to zero and marks the cached size
 * stale. writeTo and computeSerializedSize skip zero fields in the same order, so the computed
 * size matches the bytes written. mergeFrom reads tags until the input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckAreaReq extends MessageNano {
    /**
     * Shared zero-length array, created once under the library lock; volatile lets the unlocked
     * first check see a fully published array.
     */
    private static volatile CheckAreaReq[] _emptyArray;
    public int clientIp;
    public int roomId;

    public static CheckAreaReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckAreaReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckAreaReq() {
        clear();
    }

    public CheckAreaReq clear() {
        this.clientIp = 0;
        this.roomId = 0;
        // -1 means no size has been computed, so the next size query recomputes it instead of
        // using a stale value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.clientIp != 0) {
            output.writeUInt32(1, this.clientIp);
        }
        if (this.roomId != 0) {
            output.writeUInt32(2, this.roomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.clientIp != 0) {
            // A clientIp of 300 costs one tag byte plus a two-byte varint, 3 bytes in all.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.clientIp);
        }
        if (this.roomId != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId);
        }
        return size;
    }

    /**
     * Fields absent from the input keep their current values, so a reused instance should be
     * cleared before merging.
     */
    public CheckAreaReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                // Tag 8 is field 1 with varint wire type, (1 << 3) | 0; tag 16 below is (2 << 3) |
                // 0.
                case 8:
                    this.clientIp = input.readUInt32();
                    break;
                case 16:
                    this.roomId = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped; a false result, as for an end-group tag, ends
                    // the merge with the fields read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static CheckAreaReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckAreaReq(), data);
    }

    public static CheckAreaReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckAreaReq().mergeFrom(input);
    }
}
