/*
 * Encodes and decodes three scalar values, a seat type, a start sequence and a guess sequence, as
 * protobuf nano fields 1 to 3. Each field is written only when it is non-zero, so after a round
 * trip a zero value and an absent one look the same. writeTo and computeSerializedSize test the
 * same conditions in the same field order, so the reported size matches the bytes written.
 * mergeFrom reads fields in any order until the input ends.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 你画我猜送礼透传 */
public final class GuessGiftTransParam extends MessageNano {
    private static volatile GuessGiftTransParam[] _emptyArray;
    public int seatType;
    /**
     * Unsigned 64-bit on the wire but held in a signed long, so values at or above 2^63 read back
     * as negative numbers while the bits round-trip unchanged.
     */
    public long startSeq;
    /**
     * Read and written as uint32 but held in a signed int, so a negative value is sent as its
     * unsigned 32-bit form; for example, -1 travels as 4294967295.
     */
    public int guessSeq;

    public static GuessGiftTransParam[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GuessGiftTransParam[0];
                }
            }
        }
        return _emptyArray;
    }

    public GuessGiftTransParam() {
        clear();
    }

    public GuessGiftTransParam clear() {
        this.seatType = 0;
        this.startSeq = 0L;
        this.guessSeq = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seatType != 0) {
            // Written as int32, so a negative seatType costs a 10-byte varint. With its tag byte,
            // -1 here takes 11 bytes.
            output.writeInt32(1, this.seatType);
        }
        if (this.startSeq != 0L) {
            output.writeUInt64(2, this.startSeq);
        }
        if (this.guessSeq != 0) {
            output.writeUInt32(3, this.guessSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seatType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.seatType);
        }
        if (this.startSeq != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startSeq);
        }
        if (this.guessSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.guessSeq);
        }
        return size;
    }

    @Override
    public GuessGiftTransParam mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints (field << 3 | 0). A duplicate
                // field overwrites the earlier value, so the last one wins.
                case 8: {
                    this.seatType = input.readInt32();
                    break;
                }
                case 16: {
                    this.startSeq = input.readUInt64();
                    break;
                }
                case 24: {
                    this.guessSeq = input.readUInt32();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static GuessGiftTransParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GuessGiftTransParam(), data);
    }

    public static GuessGiftTransParam parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GuessGiftTransParam().mergeFrom(input);
    }
}
