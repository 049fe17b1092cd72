/*
 * Carries two unsigned 32-bit fields, roomId as field 1 and getDetail as field 2, and encodes and
 * decodes them in the protobuf nano wire format. Both default to zero, and zero is never written,
 * so a reader cannot tell an explicit zero from an absent field.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetGameInfoReq extends MessageNano {
    private static volatile GetGameInfoReq[] _emptyArray;
    public int roomId;
    public int getDetail;

    public static GetGameInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetGameInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetGameInfoReq() {
        clear();
    }

    public GetGameInfoReq clear() {
        this.roomId = 0;
        this.getDetail = 0;
        // A cachedSize of -1 forces the next size request to recompute instead of reusing a value
        // measured before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The unsigned encoding writes a negative int as a five-byte varint, and readUInt32
        // returns the same bit pattern. Values above Integer.MAX_VALUE therefore round-trip as
        // negative Java ints.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.getDetail != 0) {
            output.writeUInt32(2, this.getDetail);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.getDetail != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.getDetail);
        }
        return size;
    }

    @Override
    public GetGameInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 and tag 16 is field 2, both varints. If a field appears more
                // than once, each read overwrites the last, so the final occurrence wins.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.getDetail = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown tags are skipped rather than kept, so re-serializing this object
                    // loses them. A false return signals an end-group tag and stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetGameInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Unlike the stream overload, this one throws InvalidProtocolBufferNanoException on
        // malformed or truncated bytes.
        return MessageNano.mergeFrom(new GetGameInfoReq(), data);
    }

    public static GetGameInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetGameInfoReq().mergeFrom(input);
    }
}
