/*
 * A protobuf nano request with roomId and addTime as uint32 fields 1 and 3 and startSeq as uint64
 * field 2. Each field is sent only when nonzero, and all three use the varint wire type. writeTo
 * and computeSerializedSize must test the same conditions in the same order. mergeFrom reads each
 * field by its tag and lets a later value overwrite an earlier one.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MeleeAddTimeReq extends MessageNano {
    private static volatile MeleeAddTimeReq[] _emptyArray;
    public int roomId;
    /**
     * Held as a long because it travels as uint64; values with the top bit set read back as
     * negative.
     */
    public long startSeq;
    public int addTime;

    public static MeleeAddTimeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MeleeAddTimeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public MeleeAddTimeReq() {
        clear();
    }

    public MeleeAddTimeReq clear() {
        this.roomId = 0;
        this.startSeq = 0L;
        this.addTime = 0;
        // Invalidates the cached size so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.startSeq != 0L) {
            output.writeUInt64(2, this.startSeq);
        }
        if (this.addTime != 0) {
            output.writeUInt32(3, this.addTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each field costs one tag byte plus its varint. For example, roomId 300 needs 2 varint
        // bytes, since 300 is 9 bits wide, giving 3 in total.
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.startSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startSeq);
        }
        if (this.addTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.addTime);
        }
        return size;
    }

    @Override
    public MeleeAddTimeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.startSeq = input.readUInt64();
                    break;
                }
                case 24: {
                    this.addTime = input.readUInt32();
                    break;
                }
                default: {
                    // Skips fields this message does not define; they are not kept.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts from a cleared instance; data missing a field leaves it at zero.
     */
    public static MeleeAddTimeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MeleeAddTimeReq(), data);
    }

    public static MeleeAddTimeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MeleeAddTimeReq().mergeFrom(input);
    }
}
