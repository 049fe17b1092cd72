/*
 * Request message carrying one 64-bit uid in field 1, converted to and from the protobuf wire
 * format. A uid of 0 is not written, and a parsed message without field 1 keeps the 0 set by
 * clear.
 */
package com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetDrawToolsReq extends MessageNano {
    private static volatile GetDrawToolsReq[] _emptyArray;
    /**
     * Encoded as an unsigned 64-bit varint. Example: uid = 1 takes a tag byte plus one value byte,
     * while values at or above 2^63 (negative as a Java long) take ten value bytes.
     */
    public long uid;

    public static GetDrawToolsReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetDrawToolsReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetDrawToolsReq() {
        clear();
    }

    public GetDrawToolsReq clear() {
        this.uid = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Uses the same test as writeTo, so a parent's length prefix for this message stays
        // correct.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        return size;
    }

    @Override
    public GetDrawToolsReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type.
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown fields are skipped. A false result ends parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses the whole array into a fresh instance. Malformed bytes are reported as
     * InvalidProtocolBufferNanoException.
     */
    public static GetDrawToolsReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetDrawToolsReq(), data);
    }

    public static GetDrawToolsReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetDrawToolsReq().mergeFrom(input);
    }
}
