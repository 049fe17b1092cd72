/*
 * Holds one anchor's hourly rank reply as a protobuf nano message and converts it to and from the
 * wire format. All five fields are plain public numbers. clear() sets them to zero, and writeTo
 * and computeSerializedSize leave out any field still at zero. mergeFrom reads tagged values back
 * until the input ends. Because zeros are never written, a decoded message cannot tell a zero that
 * was sent from a field that was left out. The base class caches the encoded size, so clear() also
 * marks that cache stale.
 */
package nowlove_rank.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetHourRankInfoRsp extends MessageNano {
    /**
     * Shared zero-length array created lazily under the library's init lock. The volatile field
     * and the second null check mean only one instance is ever published, and all threads see it.
     */
    private static volatile GetHourRankInfoRsp[] _emptyArray;
    public long anchorUid;
    public int rank;
    public long score;
    public long frontScore;
    public int timePoll;

    public static GetHourRankInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetHourRankInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetHourRankInfoRsp() {
        clear();
    }

    public GetHourRankInfoRsp clear() {
        this.anchorUid = 0L;
        this.rank = 0;
        this.score = 0L;
        this.frontScore = 0L;
        this.timePoll = 0;
        // A value of -1 marks the cached serialized size as unknown, so it is recomputed after any
        // reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.anchorUid != 0L) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (this.rank != 0) {
            output.writeUInt32(2, this.rank);
        }
        if (this.score != 0L) {
            output.writeUInt64(3, this.score);
        }
        if (this.frontScore != 0L) {
            output.writeUInt64(4, this.frontScore);
        }
        if (this.timePoll != 0) {
            output.writeUInt32(5, this.timePoll);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each present field adds one tag plus its varint value. For example, rank 5 in field 2
        // costs one tag byte and one value byte, which is 2 bytes.
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.rank != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.rank);
        }
        if (this.score != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.score);
        }
        if (this.frontScore != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.frontScore);
        }
        if (this.timePoll != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.timePoll);
        }
        return size;
    }

    @Override
    public GetHourRankInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits, ORed with wire type 0 for
            // varints, so field 3 gives 3<<3 = 24. A tag of 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.rank = input.readUInt32();
                    break;
                }
                case 24: {
                    this.score = input.readUInt64();
                    break;
                }
                case 32: {
                    this.frontScore = input.readUInt64();
                    break;
                }
                case 40: {
                    this.timePoll = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, which also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a valid encoding.
     */
    public static GetHourRankInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetHourRankInfoRsp(), data);
    }

    /**
     * Merges into a fresh message and reads until the stream reaches its end or its current limit.
     */
    public static GetHourRankInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetHourRankInfoRsp().mergeFrom(input);
    }
}
