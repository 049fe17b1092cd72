/*
 * Holds one room identifier as a message with a single unsigned 64-bit field, number 1, and
 * converts it to and from protobuf nano wire bytes. parseFrom builds a fresh instance and hands it
 * to mergeFrom, while writeTo and computeSerializedSize both skip the field when it is zero, so
 * the written bytes and the computed size agree.
 */
package com.tencent.protobuf.commonStage.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CloseLianMaiReq extends MessageNano {
    /**
     * Shared zero-length array built once on demand; volatile plus the second null check under the
     * library lock stop a thread from seeing a half-built value or creating a duplicate.
     */
    private static volatile CloseLianMaiReq[] _emptyArray;
    public long roomId;

    public static CloseLianMaiReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CloseLianMaiReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CloseLianMaiReq() {
        clear();
    }

    public CloseLianMaiReq clear() {
        roomId = 0;
        // -1 marks the cached size as stale so the next size query recomputes it.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            // For roomId 300 this adds one tag byte plus a two-byte varint, 3 in all; a negative
            // long counts as ten varint bytes.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        return size;
    }

    public CloseLianMaiReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type, (1 << 3) | 0.
            if (tag == 8) {
                this.roomId = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // parseUnknownField skips fields it does not recognise and returns false on an
                // end-group tag, which ends this message.
                return this;
            }
        }
    }

    public static CloseLianMaiReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CloseLianMaiReq(), data);
    }

    public static CloseLianMaiReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CloseLianMaiReq().mergeFrom(input);
    }
}
