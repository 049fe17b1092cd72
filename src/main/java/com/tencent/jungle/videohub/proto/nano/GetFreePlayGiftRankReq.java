/*
 * Carries a room id (unsigned 32-bit, field 1), a tab (unsigned 32-bit, field 2) and a start
 * sequence (unsigned 64-bit, field 3) as a protobuf nano request. clear() zeroes all three, and
 * the constructor runs it. writeTo and computeSerializedSize omit each field while it is 0, in the
 * same order. mergeFrom maps tags 8, 16 and 24 to the three fields and skips anything else.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreePlayGiftRankReq extends MessageNano {
    /**
     * Lazily created shared zero-length array; volatile so the double-checked lock publishes it
     * safely.
     */
    private static volatile GetFreePlayGiftRankReq[] _emptyArray;
    public int roomId;
    public int tab;
    public long startSeq;

    public static GetFreePlayGiftRankReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetFreePlayGiftRankReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetFreePlayGiftRankReq() {
        clear();
    }

    public GetFreePlayGiftRankReq clear() {
        this.roomId = 0;
        this.tab = 0;
        this.startSeq = 0L;
        // -1 makes the next size query recompute rather than reuse an old value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each zero field is omitted, so a request with roomId 5 and the rest 0 writes only field
        // 1.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.tab != 0) {
            output.writeUInt32(2, this.tab);
        }
        // startSeq is a long and is written as an unsigned 64-bit varint, so a negative value
        // takes ten bytes.
        if (this.startSeq != 0L) {
            output.writeUInt64(3, this.startSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Follows the same zero tests and order as writeTo so the cached size is exact.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.tab != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.tab);
        }
        if (this.startSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.startSeq);
        }
        return size;
    }

    @Override
    public GetFreePlayGiftRankReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                // Tag 16 is field 2 as a varint.
                case 16: {
                    this.tab = input.readUInt32();
                    break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24: {
                    this.startSeq = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetFreePlayGiftRankReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new GetFreePlayGiftRankReq(), data);
    }

    public static GetFreePlayGiftRankReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Merges into a fresh instance, so every field absent from the input stays at its default.
        return new GetFreePlayGiftRankReq().mergeFrom(input);
    }
}
