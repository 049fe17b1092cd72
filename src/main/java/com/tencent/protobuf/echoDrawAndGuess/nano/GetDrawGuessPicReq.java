/*
 * Request message with two unsigned varint fields, type and roomId, encoded to and decoded from
 * the protobuf wire format. writeTo and computeSerializedSize both skip a field whose value is 0.
 * mergeFrom reads fields until the input ends and leaves any absent field at the 0 set by clear.
 */
package com.tencent.protobuf.echoDrawAndGuess.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetDrawGuessPicReq extends MessageNano {
    private static volatile GetDrawGuessPicReq[] _emptyArray;
    public int type;
    public int roomId;

    public static GetDrawGuessPicReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetDrawGuessPicReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetDrawGuessPicReq() {
        clear();
    }

    public GetDrawGuessPicReq clear() {
        this.type = 0;
        this.roomId = 0;
        // Resetting the cached size makes the next size query recompute it rather than reuse a
        // stale length.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Example: type = 1 is written as tag byte 8 followed by value byte 1, two bytes in all,
        // which is what computeUInt32Size(1, 1) reports.
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.roomId != 0) {
            output.writeUInt32(2, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo, so a length prefix built from this size
        // matches the bytes written.
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId);
        }
        return size;
    }

    @Override
    public GetDrawGuessPicReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 and tag 16 is field 2 (2 << 3), both varint.
                case 8: {
                    this.type = input.readUInt32();
                    break;
                }
                case 16: {
                    this.roomId = input.readUInt32();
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
     * Parses the whole byte array into a fresh instance. Malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static GetDrawGuessPicReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetDrawGuessPicReq(), data);
    }

    public static GetDrawGuessPicReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetDrawGuessPicReq().mergeFrom(input);
    }
}
