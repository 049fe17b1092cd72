/*
 * Holds a protobuf nano request message with one unsigned 64-bit room id as field 1. writeTo and
 * computeSerializedSize both skip the field when it is zero, so a zero id is sent as absent.
 * mergeFrom reads tags until input ends and skips fields it does not know. The static parseFrom
 * helpers merge into a fresh, cleared instance.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetDrawAndGuessGameInfoReq extends MessageNano {
    /**
     * Shared zero-length array, built lazily with double-checked locking; volatile so other
     * threads see it fully published.
     */
    private static volatile GetDrawAndGuessGameInfoReq[] _emptyArray;
    public long roomId;

    public static GetDrawAndGuessGameInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetDrawAndGuessGameInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetDrawAndGuessGameInfoReq() {
        clear();
    }

    public GetDrawAndGuessGameInfoReq clear() {
        this.roomId = 0;
        // -1 marks the size as not yet computed, so the next size request recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt64(1, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        return size;
    }

    @Override
    public GetDrawAndGuessGameInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 shifted left by three, plus wire type 0 (varint).
            if (tag != 8) {
                // A false result stops parsing and returns the message as read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // If field 1 appears more than once, the last value wins.
                this.roomId = input.readUInt64();
            }
        }
    }

    public static GetDrawAndGuessGameInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetDrawAndGuessGameInfoReq(), data);
    }

    public static GetDrawAndGuessGameInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetDrawAndGuessGameInfoReq().mergeFrom(input);
    }
}
