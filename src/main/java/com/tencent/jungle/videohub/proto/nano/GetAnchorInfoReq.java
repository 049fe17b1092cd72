/*
 * Carries an anchor user number (unsigned 64-bit, field 1) and a room id (unsigned 32-bit, field
 * 2) as a protobuf nano request. clear() zeroes both, and the constructor runs it. writeTo and
 * computeSerializedSize omit zero fields in matching order, so a request with both fields at 0
 * encodes to nothing beyond what the superclass adds. mergeFrom reads tags until the input ends
 * and overwrites fields without clearing them first.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAnchorInfoReq extends MessageNano {
    /**
     * Lazily built shared empty array; volatile plus the lock in emptyArray() means only one
     * instance is ever published.
     */
    private static volatile GetAnchorInfoReq[] _emptyArray;
    public long anchorUin;
    public int specRoomId;

    public static GetAnchorInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAnchorInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAnchorInfoReq() {
        clear();
    }

    public GetAnchorInfoReq clear() {
        this.anchorUin = 0L;
        this.specRoomId = 0;
        // -1 forces the next getSerializedSize call to recompute rather than reuse a stale size.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // writeUInt64 encodes the raw bits, so a negative long goes out as a ten-byte varint and
        // reads back as the same long.
        if (this.anchorUin != 0L) {
            output.writeUInt64(1, this.anchorUin);
        }
        // specRoomId of 0 is the default and sends nothing.
        if (this.specRoomId != 0) {
            output.writeUInt32(2, this.specRoomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must skip exactly the fields writeTo skips, or the cached size would disagree with the
        // bytes written.
        int size = super.computeSerializedSize();
        if (this.anchorUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
        }
        if (this.specRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.specRoomId);
        }
        return size;
    }

    @Override
    public GetAnchorInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint.
                case 8: {
                    this.anchorUin = input.readUInt64();
                    break;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                case 16: {
                    this.specRoomId = input.readUInt32();
                    break;
                }
                default: {
                    // Any other field is skipped; a false return (end-group tag) stops parsing
                    // here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetAnchorInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed input surfaces as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GetAnchorInfoReq(), data);
    }

    public static GetAnchorInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetAnchorInfoReq().mergeFrom(input);
    }
}
