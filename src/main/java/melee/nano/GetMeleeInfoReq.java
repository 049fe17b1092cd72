/*
 * A protobuf nano request with three uint32 fields, roomId, meleeBasicinfoReq and meleeScoreReq,
 * numbered 1 to 3. Zero values are left off the wire and parse back as zero, so to a reader zero
 * and absent look the same. Serialization, size computation and parsing all key off the same field
 * numbers. Adding a field means changing all three methods together.
 */
package melee.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetMeleeInfoReq extends MessageNano {
    private static volatile GetMeleeInfoReq[] _emptyArray;
    public int roomId;
    /**
     * Sent as a plain uint32; the code gives it no range or meaning beyond zero being omitted.
     */
    public int meleeBasicinfoReq;
    public int meleeScoreReq;

    public static GetMeleeInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetMeleeInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetMeleeInfoReq() {
        clear();
    }

    public GetMeleeInfoReq clear() {
        this.roomId = 0;
        this.meleeBasicinfoReq = 0;
        this.meleeScoreReq = 0;
        // Forces the serialized size to be recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each guard must match the one in computeSerializedSize, or a length prefix written by an
        // enclosing message would disagree with the bytes that follow.
        if (this.roomId != 0) {
            output.writeUInt32(1, this.roomId);
        }
        if (this.meleeBasicinfoReq != 0) {
            output.writeUInt32(2, this.meleeBasicinfoReq);
        }
        if (this.meleeScoreReq != 0) {
            output.writeUInt32(3, this.meleeScoreReq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
        }
        if (this.meleeBasicinfoReq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.meleeBasicinfoReq);
        }
        if (this.meleeScoreReq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.meleeScoreReq);
        }
        return size;
    }

    @Override
    public GetMeleeInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0); likewise, 16 and 24 are fields 2 and
                // 3.
                case 8: {
                    this.roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.meleeBasicinfoReq = input.readUInt32();
                    break;
                }
                case 24: {
                    this.meleeScoreReq = input.readUInt32();
                    break;
                }
                default: {
                    // Unrecognised fields are skipped and lost. An end-group tag stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GetMeleeInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Starts from a cleared instance, so fields missing from data keep their zero defaults.
        return MessageNano.mergeFrom(new GetMeleeInfoReq(), data);
    }

    public static GetMeleeInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetMeleeInfoReq().mergeFrom(input);
    }
}
