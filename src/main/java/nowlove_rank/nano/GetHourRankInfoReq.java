/*
 * Holds a room id, an anchor uid and a game id as protobuf fields 1, 2 and 3 and converts them to
 * and from the wire format. Fields are written only when non-zero, and computeSerializedSize
 * applies the same checks so its total matches what writeTo emits. mergeFrom reads the tags 8, 16
 * and 24 in any order, overwriting each field so the last occurrence wins, and skips tags it does
 * not know. The constructor calls clear, so every field starts at 0 with no cached size.
 */
package nowlove_rank.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 主持人小时榜 */
public final class GetHourRankInfoReq extends MessageNano {
    /**
     * Shared empty array, created lazily under the library lock; volatile so the unlocked check
     * sees it fully built.
     */
    private static volatile GetHourRankInfoReq[] _emptyArray;
    /**
     * uint32 on the wire held in a signed int; values from 2^31 upward read back negative, though
     * writeUInt32 still encodes them as unsigned 32-bit.
     */
    public int roomId;
    /**
     * uint64 in a signed long; values above Long.MAX_VALUE appear negative.
     */
    public long anchorUid;
    /**
     * Same unsigned-in-signed storage as roomId.
     */
    public int loveGameId;

    public static GetHourRankInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetHourRankInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetHourRankInfoReq() {
        clear();
    }

    public GetHourRankInfoReq clear() {
        this.roomId = 0;
        this.anchorUid = 0L;
        this.loveGameId = 0;
        // -1 means the size must be recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero fields are skipped, so a reader sees them as unset and keeps 0.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.anchorUid != 0L) {
            output.writeUInt64(2, this.anchorUid);
        }
        if (this.loveGameId != 0) {
            output.writeUInt32(3, this.loveGameId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            // A roomId of 300 takes a 2-byte varint, 3 bytes with its tag; a value stored as
            // negative takes 5 varint bytes, 6 in all.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUid);
        }
        if (this.loveGameId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.loveGameId);
        }
        return size;
    }

    @Override
    public GetHourRankInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags: 8 roomId, 16 anchorUid, 24 loveGameId; 0 ends the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 24: {
                    // A repeated field 3 overwrites the earlier game id.
                    this.loveGameId = input.readUInt32();
                    break;
                }
                default: {
                    // Other tags are skipped; a false result from the skip helper stops the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh message; malformed data throws
     * InvalidProtocolBufferNanoException.
     */
    public static GetHourRankInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetHourRankInfoReq(), data);
    }

    public static GetHourRankInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetHourRankInfoReq().mergeFrom(input);
    }
}
