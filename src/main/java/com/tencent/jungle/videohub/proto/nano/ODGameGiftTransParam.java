/*
 * Encodes a seat type and a start sequence as protobuf fields 1 and 2, omitting either when it is
 * zero. writeTo and computeSerializedSize apply identical conditions, so the size computed
 * beforehand equals the bytes emitted. mergeFrom reverses the mapping by tag.
 */
package com.tencent.jungle.videohub.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** 送礼透传 */
public final class ODGameGiftTransParam extends MessageNano {
    private static volatile ODGameGiftTransParam[] _emptyArray;
    /**
     * Sent as int32, so a negative value is sign-extended and takes ten bytes on the wire rather
     * than five.
     */
    public int seatType;
    /**
     * Sent as uint64; values above Long.MAX_VALUE appear negative in Java but round-trip
     * unchanged.
     */
    public long startSeq;

    public static ODGameGiftTransParam[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ODGameGiftTransParam[0];
                }
            }
        }
        return _emptyArray;
    }

    public ODGameGiftTransParam() {
        clear();
    }

    public ODGameGiftTransParam clear() {
        this.seatType = 0;
        this.startSeq = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seatType != 0) {
            output.writeInt32(1, this.seatType);
        }
        if (this.startSeq != 0L) {
            // The comparison is with 0L, so any negative long, i.e. a large unsigned value, is
            // still written.
            output.writeUInt64(2, this.startSeq);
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
        return size;
    }

    @Override
    public ODGameGiftTransParam mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.seatType = input.readInt32();
                    break;
                }
                // Tag 16 is field 2 with varint wire type (2 << 3 | 0); if the field repeats, the
                // last value stays.
                case 16: {
                    this.startSeq = input.readUInt64();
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

    /**
     * Malformed or truncated bytes surface as InvalidProtocolBufferNanoException from
     * MessageNano.mergeFrom.
     */
    public static ODGameGiftTransParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ODGameGiftTransParam(), data);
    }

    /**
     * Reads until end of input or an end-group tag, so the stream must hold only this message.
     */
    public static ODGameGiftTransParam parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ODGameGiftTransParam().mergeFrom(input);
    }
}
