/*
 * Carries a room id (unsigned 32-bit, field 1) and a start sequence (unsigned 64-bit, field 2) as
 * a protobuf nano request. Here startSeq is field 2, while GetFreePlayGiftRankReq uses field 3 for
 * its startSeq, so the two encodings are not interchangeable. clear() zeroes both, writeTo and
 * computeSerializedSize skip zeros in matching order, and mergeFrom reads tags 8 and 16 until the
 * input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreePlayRichRankReq extends MessageNano {
    /**
     * Shared zero-length array, created lazily once and published through volatile.
     */
    private static volatile GetFreePlayRichRankReq[] _emptyArray;
    public int roomId;
    public long startSeq;

    public static GetFreePlayRichRankReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetFreePlayRichRankReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetFreePlayRichRankReq() {
        clear();
    }

    public GetFreePlayRichRankReq clear() {
        this.roomId = 0;
        this.startSeq = 0L;
        // -1 marks the cached size as unknown so it is recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A roomId of 0 is the default and is not written.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        // Written as an unsigned 64-bit varint, so negative values take ten bytes.
        if (this.startSeq != 0L) {
            output.writeUInt64(2, this.startSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must match writeTo's zero tests and order so the size is exact.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.startSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startSeq);
        }
        return size;
    }

    @Override
    public GetFreePlayRichRankReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.startSeq = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetFreePlayRichRankReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes.
        return MessageNano.mergeFrom(new GetFreePlayRichRankReq(), data);
    }

    public static GetFreePlayRichRankReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetFreePlayRichRankReq().mergeFrom(input);
    }
}
