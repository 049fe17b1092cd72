/*
 * Carries a single unsigned 32-bit roomId as field 1, encodes and decodes it in the protobuf nano
 * wire format, and omits it when it is 0.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetManScoreListReq extends MessageNano {
    /**
     * A single zero-length array reused by every caller, created lazily with double-checked
     * locking on the shared library lock.
     */
    private static volatile GetManScoreListReq[] _emptyArray;
    public int roomId;

    public static GetManScoreListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetManScoreListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetManScoreListReq() {
        clear();
    }

    public GetManScoreListReq clear() {
        this.roomId = 0;
        // Resetting cachedSize to -1 keeps a size measured before clear() from being reused.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is not written, so a reader cannot distinguish it from an absent
        // field. A negative value is sent as a five-byte unsigned varint.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        return size;
    }

    @Override
    public GetManScoreListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Tag 8 is field 1 as a varint. A repeated occurrence overwrites the earlier
                    // value.
                    this.roomId = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped and discarded. A false return means an end-group
                    // tag ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetManScoreListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are not a valid message.
        return MessageNano.mergeFrom(new GetManScoreListReq(), data);
    }

    public static GetManScoreListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetManScoreListReq().mergeFrom(input);
    }
}
