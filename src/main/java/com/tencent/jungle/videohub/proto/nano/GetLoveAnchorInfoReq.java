/*
 * Carries a list of unsigned 64-bit uids as field 1 and a roomId as field 2, and encodes and
 * decodes them in the protobuf nano wire format. Writing sends each uid under its own tag and
 * omits roomId when it is 0. Reading appends uids from either the one-per-tag or the packed
 * encoding and overwrites roomId.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 查询交友主播信息（公告） */
public final class GetLoveAnchorInfoReq extends MessageNano {
    private static volatile GetLoveAnchorInfoReq[] _emptyArray;
    /**
     * Stored as Java longs. A uid above Long.MAX_VALUE on the wire reads back as a negative long
     * with the same bits.
     */
    public long[] uids;
    public long roomId;

    public static GetLoveAnchorInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetLoveAnchorInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetLoveAnchorInfoReq() {
        clear();
    }

    public GetLoveAnchorInfoReq clear() {
        this.uids = WireFormatNano.EMPTY_LONG_ARRAY;
        this.roomId = 0L;
        // A cachedSize of -1 makes the next size request recompute after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero uids are still written, because only the list as a whole is checked for emptiness.
        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; i++) {
                output.writeUInt64(1, this.uids[i]);
            }
        }
        // A roomId of 0 is left out, so the reader falls back to its own default of 0.
        if (this.roomId != 0L) {
            output.writeUInt64(2, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uids[i]);
            }
        }
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
        }
        return size;
    }

    @Override
    public GetLoveAnchorInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Tag 8 is field 1 in one-per-tag form, and the library counts the run of
                    // consecutive tag-8 entries. For example, 1 held uid and a run of 2 give an
                    // array of 3: index 1 is read and followed by readTag, and index 2 is read
                    // last, so the outer loop reads the tag after the run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt64();
                    this.uids = newArray;
                    break;
                }
                case 10: {
                    // Tag 10 is field 1 packed. pushLimit bounds reads to the length prefix; the
                    // varints are counted, the position is rewound, and they are then stored.
                    // popLimit restores the enclosing bound afterwards.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    // New uids go after those already held, so repeated runs or mixed encodings
                    // accumulate in wire order.
                    int i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                    }
                    this.uids = newArray;
                    input.popLimit(limit);
                    break;
                }
                case 16: {
                    // Tag 16 is field 2. A later occurrence overwrites an earlier one.
                    this.roomId = input.readUInt64();
                    break;
                }
                default: {
                    // Unknown tags are skipped and lost. A false return marks an end-group tag and
                    // ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetLoveAnchorInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are not a complete, well-formed
        // message.
        return MessageNano.mergeFrom(new GetLoveAnchorInfoReq(), data);
    }

    public static GetLoveAnchorInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetLoveAnchorInfoReq().mergeFrom(input);
    }
}
